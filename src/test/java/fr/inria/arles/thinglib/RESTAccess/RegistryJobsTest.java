/*
 * Robolectric tests that drive the app's home screen and check what its background jobs leave in
 * the registry that TestPhone serves on this machine. Each test starts from a phone with a fix
 * near Paris, launched with the default settings. Each test ends by tapping Disable if the app is
 * still enabled. registered() reads back only this device's entries, and enable() taps Enable and
 * then waits for all four of them. Tests also write to the registry directly through
 * TestPhone.registry, as another user would. Because the jobs run asynchronously, tests poll with
 * waitFor, which settles the phone for up to about 10 s.
 */
package fr.inria.arles.thinglib.RESTAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.TestPhone;

import java.util.concurrent.Callable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The jobs that talk to the registry, with the app pointed at the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistryJobsTest {
	private TestPhone phone;
	private MainActivity home;

	@Before
	public void launch() throws Exception {
		phone = new TestPhone();
		// The fix is fed before launch so a location is available when Enable registers; the first
		// test expects 48.85 to appear in the registered services.
		phone.feedLocation(48.85, 2.35);
		home = phone.launchWith();
	}

	@After
	public void disable() {
		// This runs after every test, including failed ones, so no test leaves this device's
		// services registered for the next.
		phone.disable(home);
	}

	/** This device's services in the registry, under the four concepts the app registers. */
	static JSONArray registered() throws Exception {
		// A null form makes this a GET. The reply's "value" array holds the Paris services of
		// every device under the four concepts.
		JSONArray all = (JSONArray) ((JSONObject) new JSONParser().parse(TestPhone.registry(
				"execute_lookup_query?global_region=Paris&concept=noiselevel&concept=location&concept=messaging&concept=user_location",
				null))).get("value");
		JSONArray mine = new JSONArray();
		// Keeping only entries whose DeviceId is this app's id means services registered by other
		// devices, such as devA and devB below, are never counted.
		for (Object s : all)
			if (MainActivity.UNIQUE_ID.equals(((JSONObject) s).get("DeviceId")))
				mine.add(s);
		return mine;
	}

	private void enable() throws Exception {
		home.findViewById(R.id.BTN_Enable).performClick();
		// Lets the work queued by the click run before polling starts.
		phone.pump();
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Four is one service per concept in the lookup.
				return registered().size() == 4;
			}
		});
	}

	@Test
	public void enableRegistersTheFourServicesAndDisableRemovesThem() throws Exception {
		enable();
		assertEquals("Enabled", ((TextView) home.findViewById(R.id.TV_Status)).getText().toString());
		String services = registered().toJSONString();
		// The quotes make each name match a whole JSON string, so "noiselevel" is not satisfied by
		// the text inside "getnoiselevel".
		for (String name : new String[] { "\"getnoiselevel\"", "\"message\"", "\"noiselevel\"", "\"location\"",
				"\"messaging\"", "\"user_location\"", "48.85" })
			assertTrue(name + " in " + services, services.contains(name));

		home.findViewById(R.id.BTN_Disable).performClick();
		phone.pump();
		// There is no polling here, so removal must be finished by the end of the single pump.
		assertEquals(0, registered().size());
		assertEquals("Disabled", ((TextView) home.findViewById(R.id.TV_Status)).getText().toString());
	}

	@Test
	public void refreshShowsOneMapLinePerDevice() throws Exception {
		// The placeholders are device_id, name, concept, coordinateX and an address suffix. Each
		// service gets its own address so remove_service can delete it.
		String form = "device_id=%s&name=%s&type=t&accuracy=0.9&sensor=s&range=1.0&global_region=Paris&concept=%s"
				+ "&dataType=d&coordinateX=%s&coordinateY=2.5&unit=&estimated_path=&expiry_date=100000&address=http://a/%s";
		// devA gets two services at 48.5 and devB gets one at 47.5, so the map should show two
		// lines, one per device.
		TestPhone.registry("register_service", String.format(form, "devA", "getnoiselevel", "noiselevel", "48.5", "1"));
		TestPhone.registry("register_service", String.format(form, "devA", "getlocation", "location", "48.5", "2"));
		TestPhone.registry("register_service", String.format(form, "devB", "getlocation", "location", "47.5", "3"));
		try {
			// The options handler is called directly with a fake menu item, so no real menu has to
			// be shown.
			home.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_option));
			// The map fragment's view is a TextView that the refresh fills in later, which is why
			// it is polled.
			final TextView map = (TextView) home.getSupportFragmentManager().findFragmentById(R.id.map).getView();
			phone.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return map.getText().toString().split("\n").length == 2;
				}
			});
			String lines = map.getText().toString();
			assertTrue(lines, lines.contains("Services provided | 1) getnoiselevel  2) getlocation   | 48.5, 2.5"));
			assertTrue(lines, lines.contains("Services provided | 1) getlocation   | 47.5, 2.5"));
		} finally {
			// Cleanup runs even if an assertion fails, because every test in this class loader
			// shares the same registry.
			for (String address : new String[] { "1", "2", "3" })
				TestPhone.registry("remove_service", "address=http://a/" + address);
		}
	}

	@Test
	public void mailInTheMailboxBecomesANotification() throws Exception {
		enable();
		// The form is URL-encoded, so each "+" decodes to a space and the text becomes "Half price
		// today".
		TestPhone.registry("send_message", "device_id=" + MainActivity.UNIQUE_ID + "&message=Half+price+today");
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getAllNotifications().size() == 1;
			}
		});
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Promotional content", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Half price today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The test expects the mailbox to be empty once the notification is shown, so delivering
		// the message also takes it out of the mailbox.
		assertTrue(TestPhone.registry("get_messages?device_id=" + MainActivity.UNIQUE_ID, null).contains("[]"));

		phone.openNewestNotification();
		assertEquals(ShowMessage.class, phone.front().getClass());
		assertEquals("Half price today", ((TextView) phone.front().findViewById(R.id._TV_Msg)).getText().toString());
		phone.back();
	}

	@Test
	public void locationUpdateMovesTheDeviceServices() throws Exception {
		enable();
		// The user opens the settings and comes back: the home screen stops and starts again.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.settings_option));
		phone.pump();
		phone.back();
		phone.feedLocation(45.5, 5.5);
		phone.pump();
		// The update job runs synchronously on the test thread, so the registry already holds the
		// new fix when it is read back.
		new UpdateLocationToRegistry().run();
		for (Object s : registered()) {
			assertEquals(45.5, ((JSONObject) s).get("coordinateX"));
			assertEquals(5.5, ((JSONObject) s).get("coordinateY"));
		}
	}

	@Test
	public void connectivityChangesUnregisterAndRegisterAgain() throws Exception {
		enable();
		// Losing the network must empty this device's entries, and getting it back must restore
		// all four; each step is polled separately.
		phone.setNetworkConnected(false);
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return registered().isEmpty();
			}
		});
		phone.setNetworkConnected(true);
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return registered().size() == 4;
			}
		});
	}
}
