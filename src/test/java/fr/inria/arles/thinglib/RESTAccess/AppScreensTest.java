/*
 * Robolectric checks of the app's screens. Most tests launch MainActivity through TestPhone, then
 * read its views, open the settings menu, or check the static addresses and flags it sets from
 * saved preferences; ShowMessage is built directly from its intent.
 */
package fr.inria.arles.thinglib.RESTAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.TestPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	/**
	 * The cast fails if the view with that id is not a TextView.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeScreenShowsDisabledStatusAndDeviceId() throws Exception {
		MainActivity home = new TestPhone().launchWith();
		assertEquals("Disabled", text(home, R.id.TV_Status));
		// The cast needs the title bar's background to be a ColorDrawable; argb(255, 217, 29, 22)
		// is the colour expected while disabled.
		assertEquals(Color.argb(255, 217, 29, 22), ((ColorDrawable) home.findViewById(R.id.titleBar).getBackground()).getColor());
		// ANDROID_ID is null on this host, so the id is the SHA-1 of "null".
		assertEquals("2be88ca4242c76e8253ac62474851065032d6833", text(home, R.id.ET_DeviceID));
		// The shown id and MainActivity's static field must agree.
		assertEquals(MainActivity.UNIQUE_ID, text(home, R.id.ET_DeviceID));
	}

	@Test
	public void settingsMenuOpensTheFourPreferences() throws Exception {
		TestPhone phone = new TestPhone();
		MainActivity home = phone.launchWith();
		assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.settings_option)));
		// The menu only requests the activity; pump brings SettingsActivity to the front.
		phone.pump();
		PreferenceActivity settings = (PreferenceActivity) phone.front();
		assertEquals(SettingsActivity.class, settings.getClass());
		for (String key : new String[] { "RegistryIP", "ProxyIP", "WebsocketActive", "userTypeSelection" })
			assertEquals(key, settings.getPreferenceScreen().findPreference(key).getKey());
		phone.back();
		assertEquals(home, phone.front());
	}

	@Test
	public void savedSettingsApplyWhenMainActivityIsCreated() throws Exception {
		new TestPhone().launchWith("ProxyIP", "http://127.0.0.2:9000", "WebsocketActive", "true",
				"userTypeSelection", "driver");
		try {
			// RegistryIP is not given, so the registry URL takes TestPhone's default host with the
			// REST path appended.
			assertEquals(TestPhone.registryHost() + "/RegistryManager/rest/", Static_Addresses.REGISTRY_URL);
			assertEquals("http://127.0.0.2:9000/PhoneServicesProxy/", Static_Addresses.PROXY_URL);
			// The WebSocket URL keeps the proxy's host but uses port 8887, so 9000 from ProxyIP
			// becomes 8887.
			assertEquals("http://127.0.0.2:8887", Static_Addresses.PROXY_WEBSOCKET_URL);
			assertTrue(MainActivity.WebSocket_Switch);
			assertEquals("driver", MainActivity.user_type);
		} finally {
			// Relaunching with no settings lets MainActivity set its static fields again, so later
			// tests in this JVM don't inherit these values.
			new TestPhone().launchWith();
		}
	}

	@Test
	public void showMessageShowsTheNotificationText() {
		Intent intent = new Intent().putExtra("NotificationMessage", "50% off today");
		ShowMessage screen = Robolectric.buildActivity(ShowMessage.class, intent).setup().get();
		assertEquals("50% off today", text(screen, R.id._TV_Msg));
	}
}
