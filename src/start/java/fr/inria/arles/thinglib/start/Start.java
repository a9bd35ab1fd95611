package fr.inria.arles.thinglib.start;

import android.widget.Button;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.RESTAccess.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Starts the app on Robolectric, which stands in for the phone, and does the host's part: applies
 * the saved settings given as KEY=VALUE arguments, gives a first GPS fix, launches MainActivity,
 * keeps the main looper running and feeds the devices. It reads a user's actions from standard
 * input, one per line: enable, disable, refresh, settings, back, open, location LAT LON,
 * noise AMPLITUDE, network on|off, quit; after each it prints the screen in front and the
 * notifications.
 * Not a test: README's start command runs it through main().
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("robolectric.bindRealServices", "true");
		System.setProperty("start.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Robolectric's looper thread keeps the JVM alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		settings.put("RegistryIP", "http://127.0.0.1:8080");
		settings.put("ProxyIP", "http://127.0.0.1:8080");
		for (String arg : System.getProperty("start.args", "").split("\n"))
			if (arg.contains("="))
				settings.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));

		Host host = new Host();
		host.saveSettings(settings);
		host.feedLocation(48.8566, 2.3522);
		Host.feedNoise(1000);
		host.launch();
		host.settle(1000);
		System.out.println(host.describe());

		final LinkedBlockingQueue<String> actions = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String line; (line = in.readLine()) != null;)
						actions.add(line.trim());
				} catch (Exception e) {
					System.out.println(e);
				}
				actions.add("quit");
			}
		});
		reader.setDaemon(true);
		reader.start();

		while (true) {
			String line = actions.poll(50, TimeUnit.MILLISECONDS);
			if (line == null) {
				host.pump();
				continue;
			}
			String[] words = line.split("\\s+");
			if (words[0].equals("quit"))
				break;
			System.out.println("> " + line);
			if (!act(host, words))
				System.out.println("actions: enable, disable, refresh, settings, back, open, location LAT LON, noise AMPLITUDE, network on|off, quit");
			host.settle(words[0].equals("enable") ? 3000 : 1500);
			System.out.println(host.describe());
		}
		if (host.front() instanceof MainActivity && fr.inria.arles.thinglib.RESTAccess.MediatorService.isEnabled()) {
			act(host, new String[] { "disable" });
			host.settle(1000);
		}
	}

	private static boolean act(Host host, String[] words) throws Exception {
		switch (words[0]) {
		case "enable":
			return click(host, R.id.BTN_Enable);
		case "disable":
			return click(host, R.id.BTN_Disable);
		case "refresh":
			return menu(host, R.id.refresh_option);
		case "settings":
			return menu(host, R.id.settings_option);
		case "back":
			host.back();
			return true;
		case "open":
			host.openNewestNotification();
			return true;
		case "location":
			host.feedLocation(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
			return true;
		case "noise":
			Host.feedNoise(Integer.parseInt(words[1]));
			return true;
		case "network":
			if (!words[1].matches("on|off"))
				return false;
			host.setNetworkConnected(words[1].equals("on"));
			return true;
		default:
			return false;
		}
	}

	private static boolean click(Host host, int id) {
		Button button = (Button) host.front().findViewById(id);
		return button != null && button.performClick();
	}

	private static boolean menu(Host host, int id) {
		return host.front() instanceof MainActivity && host.front().onOptionsItemSelected(new RoboMenuItem(id));
	}
}
