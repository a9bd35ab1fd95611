package fr.inria.arles.thinglib;

import static org.junit.Assert.assertTrue;

import fr.inria.arles.thinglib.RESTAccess.MainActivity;
import fr.inria.arles.thinglib.RESTAccess.MediatorService;
import fr.inria.arles.thinglib.start.Host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standins.RegistryProxyStandIn;

/**
 * The app on the host, with its RegistryIP and ProxyIP set to a registry stand-in on this machine
 * (one per class loader, as the app keeps the first registry address it sees).
 */
public class TestPhone extends Host {
	private static RegistryProxyStandIn registry;

	/**
	 * Each test is a new phone process: the sensor drivers that the infos keep as singletons
	 * would otherwise hold the previous test's system services.
	 */
	public TestPhone() {
		for (String info : new String[] { "Accelerometer", "Fall", "Location", "Magnetometer", "Orientation", "Sound" }) {
			try {
				Field singleton = Class.forName("fr.inria.arles.thinglib.devices.android." + info + "SensorInfo")
						.getDeclaredField("sSingleton");
				singleton.setAccessible(true);
				singleton.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static synchronized String registryHost() throws Exception {
		if (registry == null) {
			registry = new RegistryProxyStandIn(0, -1, 1000);
			registry.start();
		}
		return "http://127.0.0.1:" + registry.getPort();
	}

	/** Saves the default settings, pointed at the stand-in, then the given KEY, VALUE pairs. */
	public MainActivity launchWith(String... keyValues) throws Exception {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		settings.put("RegistryIP", registryHost());
		settings.put("ProxyIP", registryHost());
		settings.put("WebsocketActive", "false");
		settings.put("userTypeSelection", "user");
		for (int i = 0; i < keyValues.length; i += 2)
			settings.put(keyValues[i], keyValues[i + 1]);
		saveSettings(settings);
		return launch();
	}

	/** Keeps the phone running until the condition holds (10 s at most), and checks it. */
	public void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++)
			settle(50);
		assertTrue(condition.call());
	}

	/** Taps Disable if the app is enabled, and lets the services stop. */
	public void disable(MainActivity home) {
		if (MediatorService.isEnabled())
			home.findViewById(R.id.BTN_Disable).performClick();
		pump();
	}

	/** A GET or POST (when form is not null) on the stand-in's registry, as another user would. */
	public static String registry(String call, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(registryHost() + "/RegistryManager/rest/" + call).openConnection();
		if (form != null) {
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		StringBuilder body = new StringBuilder();
		for (String line; (line = in.readLine()) != null;)
			body.append(line);
		in.close();
		return body.toString();
	}
}
