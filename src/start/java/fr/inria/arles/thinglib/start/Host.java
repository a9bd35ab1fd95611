package fr.inria.arles.thinglib.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.RESTAccess.MainActivity;
import fr.inria.arles.thinglib.RESTAccess.MediatorService;
import fr.inria.arles.thinglib.RESTAccess.SchedulerService;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Does the phone's part that Robolectric leaves to its caller: runs the services the app starts
 * and destroys those it stops, shows the activities it starts, idles the main looper, and feeds the
 * phone's devices (a GPS fix, microphone samples, the network). Used by the start example and by
 * the tests.
 */
public class Host {
	/** The services the app starts with startService (MainActivity's). */
	private static final List<String> STARTED_SERVICES = Arrays.asList(MediatorService.class.getName(),
			SchedulerService.class.getName());
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
	private int startId = 0;
	private Location gps;

	/** Saves settings as the Settings screen would: WebsocketActive as a boolean, the rest as text. */
	public void saveSettings(Map<String, String> settings) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (Map.Entry<String, String> e : settings.entrySet()) {
			if (e.getKey().equals("WebsocketActive"))
				editor.putBoolean(e.getKey(), Boolean.parseBoolean(e.getValue()));
			else
				editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}

	/** Launches MainActivity as the launcher does. */
	public MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, MainActivity.class.getName());
		show(launcher);
		pump();
		return (MainActivity) front();
	}

	public Activity front() {
		return screens.isEmpty() ? null : screens.peek().get();
	}

	/** Runs what the app posted, started or stopped, until nothing more is pending. */
	@SuppressWarnings("unchecked")
	public void pump() {
		if (gps != null && System.currentTimeMillis() - gps.getTime() >= 1000)
			reportPosition();
		boolean busy = true;
		while (busy) {
			busy = false;
			Intent intent;
			// Services first: a start requested before work was posted runs before that work.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				// Robolectric records bindService intents here too, and runs those services itself.
				String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
				if (!STARTED_SERVICES.contains(name))
					continue;
				ServiceController<? extends Service> service = services.get(name);
				if (service == null) {
					try {
						service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
					services.put(name, service);
				}
				service.startCommand(0, ++startId);
				busy = true;
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
				if (service != null)
					service.destroy();
				busy = true;
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (front() != null && (intent = shadowOf(front()).getNextStartedActivity()) != null) {
				show(intent);
				busy = true;
			}
		}
	}

	/** Pumps for the given time, letting background work post its results. */
	public void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			pump();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		pump();
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) {
		if (!screens.isEmpty())
			screens.peek().pause().stop();
		try {
			screens.push(Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The Back key: the screen in front finishes and the one below comes back. */
	public void back() {
		if (screens.size() < 2)
			return;
		screens.pop().pause().stop().destroy();
		screens.peek().restart().resume();
		pump();
	}

	/** Taps the newest notification. */
	public void openNewestNotification() throws Exception {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		if (all.isEmpty())
			return;
		show(shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent());
		pump();
	}

	/**
	 * Puts the phone at that position. Like a GPS, it reports the position at once and then every
	 * second (from pump), and it stays as the last known location.
	 */
	public void feedLocation(double latitude, double longitude) {
		gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(latitude);
		gps.setLongitude(longitude);
		reportPosition();
	}

	/** Reports the position on the GPS and on the network provider, as a phone's fix reaches both. */
	private void reportPosition() {
		gps.setTime(System.currentTimeMillis());
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location fix = new Location(gps);
			fix.setProvider(provider);
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		}
	}

	/**
	 * The phone's network goes down or comes back: the active (mobile) network becomes disconnected
	 * or connected, and the CONNECTIVITY_ACTION broadcast carries that network info.
	 */
	public void setNetworkConnected(boolean connected) {
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_MOBILE, 0, true, state);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
	}

	/** Microphone samples alternating between +amplitude and -amplitude. */
	public static void feedNoise(final int amplitude) {
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			@Override
			public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
				return new ShadowAudioRecord.AudioRecordSource() {
					@Override
					public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
						for (int i = 0; i < size; i++)
							buffer[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
						return size;
					}
				};
			}
		});
	}

	/** What the screen in front shows, and the notifications. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		Activity activity = front();
		out.append("== ").append(activity.getClass().getSimpleName()).append('\n');
		View titleBar = activity.findViewById(R.id.titleBar);
		if (titleBar != null && titleBar.getBackground() instanceof ColorDrawable)
			out.append("title bar colour: ")
					.append(String.format("#%06X", ((ColorDrawable) titleBar.getBackground()).getColor() & 0xFFFFFF)).append('\n');
		if (activity instanceof PreferenceActivity)
			describe(((PreferenceActivity) activity).getPreferenceScreen(), out, "");
		else
			describe(activity.getWindow().getDecorView(), out);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText())
					.append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out);
	}

	private static void describe(PreferenceGroup group, StringBuilder out, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			out.append(indent).append(p.getTitle());
			if (p.getKey() != null)
				out.append(" (").append(p.getKey()).append(" = ")
						.append(PreferenceManager.getDefaultSharedPreferences(p.getContext()).getAll().get(p.getKey()))
						.append("): ").append(p.getSummary());
			out.append('\n');
			if (p instanceof PreferenceGroup)
				describe((PreferenceGroup) p, out, indent + "  ");
		}
	}
}
