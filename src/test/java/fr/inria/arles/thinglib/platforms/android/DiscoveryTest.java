/*
 * Robolectric tests of sensor discovery through a Mediator client of the daemon. connectedClient
 * builds a set-up Activity, wraps it in a Mediator that reports to a RecordingListener, connects,
 * and then idles the main looper so the work queued by connect runs before any assertion. The
 * tests read what the listener recorded and what the Mediator answers: the discovered sensor uids,
 * a second discovery on demand, and the discovery state when no plugin service resolves.
 */
package fr.inria.arles.thinglib.platforms.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import fr.inria.arles.thinglib.RecordingListener;
import fr.inria.arles.thinglib.devices.SensorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

	private static Mediator connectedClient(RecordingListener listener) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Mediator mediator = new Mediator(activity, listener);
		mediator.connect();
		// idle() runs the tasks already posted to the main looper; the assertions read what those
		// tasks report, so every caller relies on this step.
		shadowOf(Looper.getMainLooper()).idle();
		return mediator;
	}

	@Test
	public void daemonDiscoversTheSensorsOfTheEightPlugins() throws Exception {
		RecordingListener listener = new RecordingListener();
		connectedClient(listener);

		// A TreeSet drops repeated uids and ignores arrival order, so eight plugins can match
		// these seven uids.
		TreeSet<String> uids = new TreeSet<String>();
		for (SensorInfo info : listener.sensors)
			uids.add(info.getUid());
		// CounterService and DummySensorService give one and the same sensor.
		assertEquals(new TreeSet<String>(Arrays.asList("fr.inria.arles.sensor.accelerometer",
				"fr.inria.arles.sensor.dummysensor", "fr.inria.arles.sensor.location",
				"fr.inria.arles.sensor.magnetometer", "fr.inria.arles.sensor.orientation",
				"fr.inria.arles.sensor.simpleFallDetector", "fr.inria.arles.sensor.soundAmplitude")), uids);
		// Exactly one connection state change is recorded, and it is 1, the value MediatorApiTest
		// reads as connected.
		assertEquals(Arrays.asList(1), listener.connectionStates);
	}

	@Test
	public void clientsRediscoveryReportsTheSensorsAgain() throws Exception {
		RecordingListener listener = new RecordingListener();
		Mediator mediator = connectedClient(listener);
		// A fresh list counts only the second discovery; keeping the old one would give 7 + 7 =
		// 14.
		listener.sensors = new ArrayList<SensorInfo>();
		mediator.discoverSensors();
		shadowOf(Looper.getMainLooper()).idle();
		// Seven, the same number of distinct uids the first discovery reports.
		assertEquals(7, listener.sensors.size());
	}

	@Test
	public void discoveryWithoutPluginsEnds() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Every service that resolves the plugin intent is removed from the shadow package
		// manager, so discovery has nothing to bind.
		for (ResolveInfo plugin : pm.queryIntentServices(new Intent(Daemon.PLUGIN_INTENT_STRING), 0))
			shadowOf(pm).removeService(new android.content.ComponentName(plugin.serviceInfo.packageName,
					plugin.serviceInfo.name));
		Mediator mediator = connectedClient(new RecordingListener());
		// With no plugin the discovery still reaches state 2, the state this test takes as ended.
		assertEquals(2, mediator.getDiscoveryState());
		assertFalse(mediator.getSensorInfos().iterator().hasNext());
	}
}
