/*
 * Drives one Mediator client through the whole daemon API against Robolectric's shadow sensor
 * framework, then checks that several clients sharing one Activity keep their own state. The first
 * test connects, checks the sensor list and uid matching, enables the counter sensor and senses
 * once, periodically, then event-based with the fall detector fed by synthetic orientation events.
 * Results arrive on other threads, so the test waits on the listener's blocking batch queue with a
 * timeout. The second test connects, disconnects and reconnects clients in an order that must
 * leave the remaining one its enabled sensor and its batches.
 */
package fr.inria.arles.thinglib.platforms.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;

import fr.inria.arles.thinglib.RecordingListener;
import fr.inria.arles.thinglib.TestPhone;
import fr.inria.arles.thinglib.core.Worker;
import fr.inria.arles.thinglib.datatypes.DefaultDouble3dData;
import fr.inria.arles.thinglib.datatypes.DefaultIntegerData;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A Mediator client of its own, using the daemon's sensors through the Mediator API. */
@RunWith(RobolectricTestRunner.class)
public class MediatorApiTest {

	/**
	 * Reads the first response of a batch as an integer payload; a poll that timed out gives null
	 * and fails here with an exception.
	 */
	private static int value(List<SensorResponse> batch) {
		return ((DefaultIntegerData) batch.get(0).payload).getValue();
	}

	@Test
	public void clientSensesThroughTheDaemon() throws Exception {
		new TestPhone();
		RecordingListener listener = new RecordingListener();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// A shadow orientation sensor registered with the SensorManager;
		// sendSensorEventToListeners later reaches the listeners registered on it.
		android.hardware.Sensor orientation = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(orientation);
		Mediator mediator = new Mediator(activity, listener);
		// The daemon is not running until connect and the idle below.
		assertFalse(mediator.isDaemonRunning());
		mediator.connect();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mediator.getConnectionState());
		assertTrue(mediator.isDaemonRunning());

		// getSensorInfos is only iterable, so its size is counted by hand.
		int count = 0;
		for (SensorInfo info : mediator.getSensorInfos())
			count++;
		assertEquals(7, count);
		// A lookup by the counter uid answers the dummysensor entry, the shared sensor
		// DiscoveryTest notes.
		SensorInfo counter = mediator.getMatchingSensor("fr.inria.arles.sensor.counter");
		assertEquals("fr.inria.arles.sensor.dummysensor", counter.getUid());
		assertEquals(1, mediator.getMatchingSensors("fr.inria.arles.sensor.fallDetector").length);

		mediator.setSensorEnabled(counter, true);
		assertTrue(mediator.isSensorEnabled(counter));
		// The counter values follow one another over the calls: this batch carries 0,
		// getSensorResponse then gives 1, and the periodic batches 2 and 3.
		mediator.senseImmediately(60000);
		assertEquals(0, value(listener.batches.poll(5, TimeUnit.SECONDS)));
		assertEquals(1, ((DefaultIntegerData) mediator.getSensorResponse(counter).payload).getValue());
		mediator.stopSensing();
		assertFalse(mediator.isSensing());

		mediator.sensePeriodically(50, 60000);
		assertEquals(2, value(listener.batches.poll(5, TimeUnit.SECONDS)));
		assertEquals(3, value(listener.batches.poll(5, TimeUnit.SECONDS)));
		mediator.abortSensing();
		// The last recorded sensing state, after abortSensing, is STATE_STOPPED.
		assertEquals(Worker.STATE_STOPPED, (int) listener.sensingStates.get(listener.sensingStates.size() - 1));
		// The pause lets any late counter batch arrive before the clear, so the fall-detector poll
		// below can't take a stale one.
		Thread.sleep(100);
		listener.batches.clear();
		mediator.setSensorEnabled(counter, false);
		assertFalse(mediator.isSensorEnabled(counter));

		SensorInfo fall = mediator.getMatchingSensor("fr.inria.arles.sensor.fallDetector");
		mediator.setSensorEnabled(fall, true);
		mediator.senseEventBased();
		assertTrue(mediator.isRunning());
		// Fifty events whose second value alternates 0, 10, 0, 10 (i % 2 * 10); the fall detector
		// must then report a payload with y above 0.5.
		for (int i = 0; i < 50; i++)
			shadowOf(sm).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(orientation, new float[] { 1, i % 2 * 10, 1 }).build());
		List<SensorResponse> fallen = listener.batches.poll(5, TimeUnit.SECONDS);
		assertEquals(fall, fallen.get(0).sensorInfo);
		assertTrue(((DefaultDouble3dData) fallen.get(0).payload).getY() > 0.5);
		mediator.stopSensing();
		mediator.disconnect();
	}

	/**
	 * Clients a and b connect together; a leaves and c joins, and b must keep its enabled counter
	 * and still get batches.
	 */
	@Test
	public void aNewClientLeavesAConnectedClientItsWorker() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingListener listenerB = new RecordingListener();
		Mediator a = new Mediator(activity, new RecordingListener());
		Mediator b = new Mediator(activity, listenerB);
		// c has no listener, so its sensing state is read by polling.
		Mediator c = new Mediator(activity);
		a.connect();
		b.connect();
		shadowOf(Looper.getMainLooper()).idle();
		SensorInfo counter = b.getMatchingSensor("fr.inria.arles.sensor.counter");
		b.setSensorEnabled(counter, true);
		a.disconnect();
		c.connect();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(b.isSensorEnabled(counter));
		b.senseImmediately(60000);
		assertEquals(counter, listenerB.batches.poll(5, TimeUnit.SECONDS).get(0).sensorInfo);
		// C has no listener, yet keeps the sensing state the daemon reports.
		c.setSensorEnabled(counter, true);
		c.sensePeriodically(1000, 60000);
		// Polls every 20 ms, 250 times at most, about 5 s, until c reports waiting for timer or
		// event.
		for (int i = 0; i < 250 && c.getSensingState() != Worker.STATE_WAITING_FOR_TIMER_OR_EVENT; i++)
			Thread.sleep(20);
		assertEquals(Worker.STATE_WAITING_FOR_TIMER_OR_EVENT, c.getSensingState());
		c.stopSensing();
		c.disconnect();
		b.disconnect();
		// After disconnect the connection state is -1.
		assertEquals(-1, b.getConnectionState());
	}
}
