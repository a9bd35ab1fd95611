/*
 * Tests Worker's sensing rounds through an anonymous Daemon that decodes what the worker sends to
 * its client. Messages with id 8 are read as Integer states and recorded in order. Messages with
 * id 2 are read as a collection of SensorResponse and queued as one batch. counterAnswering builds
 * a DummySensorInfo whose driver calls back a fixed number of times per request. This lets tests
 * model sensors that answer once, more than once, or never. nextBatch waits up to 5 s and returns
 * null if no batch arrives.
 */
package fr.inria.arles.thinglib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.inria.arles.thinglib.datatypes.DefaultIntegerData;
import fr.inria.arles.thinglib.devices.DummySensor;
import fr.inria.arles.thinglib.devices.DummySensorInfo;
import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.devices.SensorListener;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class WorkerTest {
	private final List<Integer> states = new ArrayList<Integer>();
	private final LinkedBlockingQueue<List<SensorResponse>> batches = new LinkedBlockingQueue<List<SensorResponse>>();

	/** A daemon that keeps what the worker sends to its client. */
	private final Daemon daemon = new Daemon() {
		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void sendMessageToClient(int clientId, int msgId, byte[] msgData) {
			try {
				// Any other message id is ignored.
				if (msgId == 8)
					states.add((Integer) Messaging.toObject(msgData));
				if (msgId == 2)
					batches.add(new ArrayList<SensorResponse>((java.util.Collection<SensorResponse>) Messaging.toObject(msgData)));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void discoverSensors() {
		}
	};

	/** A counter whose driver answers each request the given number of times (0: never). */
	private static DummySensorInfo counterAnswering(final int times) {
		return new DummySensorInfo() {
			@Override
			public String getUid() {
				// The answer count is part of the uid so two counters get different uids. Infos
				// compare equal by uid, so both can be enabled on one worker.
				return "counter answering " + times;
			}

			@Override
			public Sensor getSensorInstance(OuterScopeWrapper host) {
				return new DummySensor(this) {
					@Override
					public void getData(SensorListener handler) {
						// Each getData() call advances the counter, so two answers in one round
						// produce the values 0 and 1.
						for (int i = 0; i < times; i++)
							handler.onNewResponse(getData());
					}
				};
			}
		};
	}

	private List<SensorResponse> nextBatch() throws InterruptedException {
		return batches.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void oneAnswerPerSensorPerRoundAndStates() throws Exception {
		Worker worker = new Worker(1, daemon);
		worker.setSensorEnabled(counterAnswering(2));
		worker.senseImmediately(60000);
		List<SensorResponse> batch = nextBatch();
		// The counter answers twice but the batch holds one response: only the first answer (0) is
		// kept.
		assertEquals(1, batch.size());
		assertEquals(0, ((DefaultIntegerData) batch.get(0).payload).getValue());
		// A single round stops the worker, so the next request senses again.
		assertEquals(Arrays.asList(Worker.STATE_SENSING, Worker.STATE_STOPPED), states);
		worker.senseImmediately(60000);
		// The first round's driver already produced 0 and 1, so the next round reads 2.
		assertEquals(2, ((DefaultIntegerData) nextBatch().get(0).payload).getValue());
		worker.kill();
		// mExecutor is reached directly from the same package to check that kill shuts it down.
		assertTrue(worker.mExecutor.isShutdown());
	}

	@Test
	public void anEventBasedSensorDoesNotHoldBackTheRound() throws Exception {
		Worker worker = new Worker(1, daemon);
		worker.setSensorEnabled(counterAnswering(1));
		// The event-based info keeps the default uid, which differs from the counter's, so both
		// sensors are enabled. The batch still arrives with only the counter's response.
		worker.setSensorEnabled(new DummySensorInfo() {
			@Override
			public boolean isEventBased() {
				return true;
			}
		});
		worker.senseImmediately(60000);
		assertEquals(1, nextBatch().size());
		worker.kill();
	}

	@Test
	public void aSensorThatNeverAnswersGetsATimeoutResponse() throws Exception {
		Worker worker = new Worker(1, daemon);
		worker.setSensorEnabled(counterAnswering(0));
		worker.setSensorEnabled(counterAnswering(1));
		// With a 200 ms timeout, the counter that never answers is reported as TIMEOUT with a null
		// payload, next to the other counter's SUCCESS.
		worker.senseImmediately(200);
		List<SensorResponse> batch = nextBatch();
		assertEquals(2, batch.size());
		for (SensorResponse response : batch) {
			if (response.sensorInfo.getUid().equals("counter answering 0")) {
				assertEquals(SensorResponse.TIMEOUT, response.status);
				assertNull(response.payload);
			} else {
				assertEquals(SensorResponse.SUCCESS, response.status);
			}
		}
		worker.kill();
	}

	@Test
	public void periodicRoundsUntilStopped() throws Exception {
		Worker worker = new Worker(1, daemon);
		worker.setSensorEnabled(counterAnswering(1));
		worker.sensePeriodically(150, 50); // each round's timeout comes after all have answered
		for (int expected = 0; expected < 3; expected++)
			assertEquals(expected, ((DefaultIntegerData) nextBatch().get(0).payload).getValue());
		worker.stopSensing();
		assertEquals(Worker.STATE_STOPPED, (int) states.get(states.size() - 1));
		// Waiting longer than a round and then clearing the queue drops anything already sent. An
		// empty 200 ms poll afterwards then shows that stopSensing ended the periodic rounds.
		Thread.sleep(200);
		batches.clear();
		assertNull(batches.poll(200, TimeUnit.MILLISECONDS));
		worker.kill();
	}
}
