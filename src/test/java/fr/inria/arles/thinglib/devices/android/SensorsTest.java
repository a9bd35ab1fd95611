/*
 * Robolectric tests of the Android sensor drivers. Each driver is obtained from its SensorInfo
 * through an OuterScopeWrapper on the test application, and it passes its SensorResponses to a
 * listener that queues them. Building a TestPhone in the constructor clears the drivers'
 * singletons, so no driver keeps system services from an earlier test. next() idles the main
 * looper and sleeps 20 ms, up to 250 times (about 5 s), until a response arrives. It returns that
 * response, or null if none came. Hardware is simulated with Robolectric shadows: sensors are
 * added to the SensorManager shadow, events come from SensorEventBuilder, and audio comes from a
 * ShadowAudioRecord source provider.
 */
package fr.inria.arles.thinglib.devices.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.os.Looper;

import fr.inria.arles.thinglib.TestPhone;
import fr.inria.arles.thinglib.datatypes.DefaultDouble3dData;
import fr.inria.arles.thinglib.datatypes.DefaultDouble4dLocationData;
import fr.inria.arles.thinglib.datatypes.DefaultDoubleNoiseLevelData;
import fr.inria.arles.thinglib.datatypes.DefaultIntegerData;
import fr.inria.arles.thinglib.devices.DummySensor;
import fr.inria.arles.thinglib.devices.DummySensorInfo;
import fr.inria.arles.thinglib.devices.IntervalSensor;
import fr.inria.arles.thinglib.devices.ParameterErrorException;
import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorListener;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final OuterScopeWrapper scope = new OuterScopeWrapper(app);
	private final LinkedBlockingQueue<SensorResponse> responses = new LinkedBlockingQueue<SensorResponse>();
	private final SensorListener listener = new SensorListener() {
		@Override
		public void onNewResponse(SensorResponse response) {
			responses.add(response);
		}
	};

	public SensorsTest() {
		new TestPhone(); // a fresh phone: no driver kept from an earlier test
	}

	private SensorResponse next() throws InterruptedException {
		for (int i = 0; i < 250 && responses.isEmpty(); i++) {
			// Idling runs whatever has been posted to the main looper, so responses delivered
			// there reach the queue.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return responses.poll();
	}

	private Sensor sensorOf(SensorInfo info) {
		return info.getSensorInstance(scope);
	}

	@Test
	public void counterCountsWrapsAndRejectsBadParameters() throws Exception {
		DummySensor counter = (DummySensor) new DummySensorInfo().getSensorInstance(scope);
		counter.setParameter(counter.PARAM_INCREMENT, 3);
		counter.setParameter(counter.PARAM_MAX, 10);
		// With an increment of 3 the values are 0, 3, 6 and 9. The next step would pass the max of
		// 10, so it wraps back to 0.
		int[] expected = { 0, 3, 6, 9, 0 };
		for (int value : expected)
			assertEquals(value, ((DefaultIntegerData) counter.getData().payload).getValue());
		// A max of 0, a negative increment, a value of the wrong type and an unknown name must
		// each throw ParameterErrorException.
		Object[][] bad = { { counter.PARAM_MAX, 0 }, { counter.PARAM_INCREMENT, -1 }, { counter.PARAM_MAX, "ten" },
				{ "speed", 1 } };
		for (Object[] parameter : bad) {
			try {
				counter.setParameter((String) parameter[0], parameter[1]);
				fail("accepted " + parameter[0] + "=" + parameter[1]);
			} catch (ParameterErrorException expectedError) {
			}
		}
		// The rejected settings leave the max at the 10 set earlier.
		assertEquals(10, counter.getParameter(counter.PARAM_MAX));
	}

	@Test
	public void inertialSensorsReportTheMeanOfTheirSamples() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		SensorInfo[] infos = { new AccelerometerSensorInfo(), new MagnetometerSensorInfo(), new OrientationSensorInfo() };
		int[] types = { android.hardware.Sensor.TYPE_ACCELEROMETER, android.hardware.Sensor.TYPE_MAGNETIC_FIELD,
				android.hardware.Sensor.TYPE_ORIENTATION };
		for (int i = 0; i < infos.length; i++) {
			android.hardware.Sensor device = ShadowSensor.newInstance(types[i]);
			shadowOf(sm).addSensor(device);
			IntervalSensor sensor = (IntervalSensor) sensorOf(infos[i]);
			assertFalse(sensor.hasFreshData());
			sensor.setSensingInterval(0, 2);
			long start = System.currentTimeMillis();
			sensor.getData(listener);
			// Event timestamps are taken from elapsedRealtimeNanos, while the reading's timestamp
			// is expected in wall-clock milliseconds between start and now.
			long sinceBoot = android.os.SystemClock.elapsedRealtimeNanos();
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(device, new float[] { 1, 2, 3 }).setTimestamp(sinceBoot).build());
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(device, new float[] { 3, 4, 9 }).setTimestamp(sinceBoot + 1).build());
			DefaultDouble3dData mean = (DefaultDouble3dData) next().payload;
			// The mean of (1, 2, 3) and (3, 4, 9) is (2, 3, 6). The timestamp part of toString is
			// cut off before comparing.
			assertEquals(infos[i].getUid(), "x:2.0 y:3.0 z:6.0", mean.toString().replaceAll(" timestamp:.*", ""));
			assertTrue(mean.timestamp >= start && mean.timestamp <= System.currentTimeMillis());
			assertTrue(sensor.hasFreshData());
		}
	}

	@Test
	public void fallDetectorReportsOnlyWindowsThatVaryPastTheThreshold() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		android.hardware.Sensor orientation = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(orientation);
		Sensor detector = sensorOf(new FallSensorInfo());
		assertTrue(detector instanceof FallSensor);
		assertFalse(detector.hasFreshData());
		detector.getData(listener);
		for (int i = 0; i < 50; i++) // steady: no fall
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 90, 1, 1 }).build());
		// Fifty identical events vary by nothing, so no response is expected. The queue is polled
		// without waiting because events are delivered on this thread.
		assertNull(responses.poll());
		// x takes 0 and 10 twenty-five times each, so the mean is 5 and every squared deviation is
		// 25. That gives 1250 / (50 − 1) = 25 × 50 / 49 ≈ 25.51, while the constant y has a
		// variance of 0.
		for (int i = 0; i < 50; i++) // x jumps between 0 and 10
			shadowOf(sm).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(orientation, new float[] { i % 2 * 10, 1, 1 }).build());
		DefaultDouble3dData variances = (DefaultDouble3dData) responses.poll().payload;
		assertEquals(25 * 50 / 49.0, variances.getX(), 1e-9);
		assertEquals(0, variances.getY(), 0);
		assertTrue(detector.hasFreshData());
	}

	@Test
	public void locationReportsOneFixAs4dData() throws Exception {
		Sensor location = sensorOf(new LocationSensorInfo());
		assertFalse(location.hasFreshData());
		location.getData(listener);
		shadowOf(Looper.getMainLooper()).idle();
		TestPhone phone = new TestPhone();
		// The fix fed here answers the request already pending from getData.
		phone.feedLocation(43.6, 7.05);
		DefaultDouble4dLocationData fix = (DefaultDouble4dLocationData) next().payload;
		assertEquals(43.6, fix.getLatitude(), 0);
		assertEquals(7.05, fix.getLongitude(), 0);
		phone.feedLocation(44.0, 8.0);
		shadowOf(Looper.getMainLooper()).idle();
		// A second fix gives no second response: one getData call yields exactly one fix.
		assertNull(responses.poll());
	}

	@Test
	public void soundReportsTheLevelOfItsSamplesOrTheReadError() throws Exception {
		final LinkedBlockingQueue<Integer> rates = new LinkedBlockingQueue<Integer>();
		final int[] read = { 0 };
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
				// Records the sample rate the driver opens AudioRecord with, which is expected to
				// be 8000.
				rates.add(record.getSampleRate());
				return new ShadowAudioRecord.AudioRecordSource() {
					public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
						for (int i = 0; i < size; i++)
							buffer[offset + i] = (short) (i % 2 == 0 ? 1000 : -1000);
						read[0] += size;
						return size;
					}
				};
			}
		});
		Sensor sound = sensorOf(new SoundSensorInfo());
		sound.getData(listener);
		DefaultDoubleNoiseLevelData level = (DefaultDoubleNoiseLevelData) next().payload;
		assertEquals(10 * Math.log10(1e6 / (32768.0 * 32768.0)) + 0.6, level.getNoiseLevel(), 1e-4);
		assertEquals(8000, (int) rates.poll());
		// One reading consumes 1024 samples in total.
		assertEquals(1024, read[0]);

		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
				return new ShadowAudioRecord.AudioRecordSource() {
					public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
						// Every read fails, and the driver reports the error code as the response
						// status.
						return AudioRecord.ERROR_DEAD_OBJECT;
					}
				};
			}
		});
		sound.getData(listener);
		assertEquals(AudioRecord.ERROR_DEAD_OBJECT, next().status);
	}

	@Test
	public void decibelFormula() {
		// 10 × log10(1e6 / 32768²) = 10 × (6 − 9.031) = −30.309, and adding 0.6 gives −29.709.
		assertEquals(-29.709, SoundSensor.calculatePowerDb(new short[] { 1000, -1000 }, 0, 2), 1e-3);
		// Full-scale samples have a mean square of about 32768², so the ratio is about 1, the log
		// is 0, and only the 0.6 offset remains.
		assertEquals(0.6, SoundSensor.calculatePowerDb(new short[] { -32768, 32767, -32768, 32767 }, 0, 4), 1e-3);
		// A constant signal counts as zero power, so the mean is removed before squaring, and
		// log10 of 0 gives negative infinity.
		assertEquals(Double.NEGATIVE_INFINITY, SoundSensor.calculatePowerDb(new short[] { 5, 5, 5 }, 0, 3), 0);
	}
}
