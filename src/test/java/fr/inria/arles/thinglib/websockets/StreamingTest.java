/*
 * Robolectric tests of location streaming over WebSockets, both from the device's own server and
 * from the device to a proxy server. Before each test a free port is put into
 * Static_Addresses.WS_SERVER_PORT and a TestPhone is given a fixed location; enable launches
 * MainActivity with the given settings and clicks Enable, and the After step disables it again.
 * Java-WebSocket clients keep every text frame in a queue that the test polls through
 * TestPhone.waitFor. Each test ends with the Disable button and checks that the port or the client
 * has closed.
 */
package fr.inria.arles.thinglib.websockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.RESTAccess.MainActivity;
import fr.inria.arles.thinglib.RESTAccess.MediatorService;
import fr.inria.arles.thinglib.RESTAccess.Static_Addresses;
import fr.inria.arles.thinglib.TestPhone;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.RegistryProxyStandIn;

/** Streaming of the location over WebSockets: the device's server, and its client to the proxy. */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {
	private TestPhone phone;
	/**
	 * Set by enable and read by the After step; each test calls enable before anything else.
	 */
	private MainActivity home;

	/** A WebSocket client of the test, keeping what it receives. */
	private static class Listener extends WebSocketClient {
		/**
		 * A thread-safe queue, because Java-WebSocket calls onMessage on its own thread while the
		 * test thread reads.
		 */
		final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

		Listener(int port) {
			super(URI.create("ws://127.0.0.1:" + port));
		}

		/**
		 * Only messages matter here, so open, close and error do nothing.
		 */
		public void onOpen(ServerHandshake handshake) {
		}

		public void onMessage(String message) {
			received.add(message);
		}

		public void onClose(int code, String reason, boolean remote) {
		}

		public void onError(Exception ex) {
		}
	}

	@Before
	public void freePort() throws Exception {
		// Binding port 0 lets the system pick a free port; it is closed again so the device's
		// server can bind it.
		ServerSocket free = new ServerSocket(0);
		Static_Addresses.WS_SERVER_PORT = free.getLocalPort();
		free.close();
		phone = new TestPhone();
		// The location is fed before the app starts, so every streamed message carries 43.6, 7.05.
		phone.feedLocation(43.6, 7.05);
	}

	@After
	public void disable() {
		phone.disable(home);
	}

	private void enable(String... settings) throws Exception {
		home = phone.launchWith(settings);
		home.findViewById(R.id.BTN_Enable).performClick();
		phone.settle(1000);
	}

	private static void assertLocationMessage(String message) throws Exception {
		// Each message is a JSON object whose sensorDataResponse member holds the fields; latitude
		// and longitude are compared as text.
		JSONObject data = new JSONObject(message).getJSONObject("sensorDataResponse");
		assertEquals(MainActivity.UNIQUE_ID, data.getString("deviceID"));
		assertEquals("fr.inria.arles.sensor.location", data.getString("serviceName"));
		assertEquals("43.6", data.getString("latitude"));
		assertEquals("7.05", data.getString("longitude"));
		assertTrue(data.getLong("timestamp") > 0);
		assertEquals("org.ow2.choreos.sensordata.4d-double.location", data.getString("dataType"));
	}

	/**
	 * A connection refused means nothing listens; any other I/O error propagates and fails the
	 * test.
	 */
	private static boolean portOpen(int port) throws Exception {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (ConnectException e) {
			return false;
		}
	}

	@Test
	public void clientsOfTheDeviceServerGetTheLocationAtTheirPeriod() throws Exception {
		enable("WebsocketActive", "true");
		final Listener streamed = new Listener(Static_Addresses.WS_SERVER_PORT);
		final Listener watching = new Listener(Static_Addresses.WS_SERVER_PORT);
		assertTrue(streamed.connectBlocking());
		assertTrue(watching.connectBlocking());
		// Only streamed sends text, "200", and only streamed is waited on; watching stays
		// connected without sending.
		streamed.send("200");
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return streamed.received.size() >= 3;
			}
		});
		assertLocationMessage(streamed.received.poll());

		// One client leaving does not stop the stream of the other.
		watching.closeBlocking();
		phone.settle(300);
		// Clearing first makes the next wait count only messages sent after watching left.
		streamed.received.clear();
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return streamed.received.size() >= 2;
			}
		});
		streamed.closeBlocking();
		// Once the last client has closed, the controller must stop sensing.
		phone.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !MediatorService.getController().IsSensing();
			}
		});

		home.findViewById(R.id.BTN_Disable).performClick();
		phone.pump();
		// After Disable the server's port refuses connections.
		assertFalse(portOpen(Static_Addresses.WS_SERVER_PORT));
	}

	@Test
	public void deviceStreamsToTheProxyWhenItOpensItsPort() throws Exception {
		final RegistryProxyStandIn proxy = new RegistryProxyStandIn(0, 8887, 200);
		proxy.start();
		try {
			// ProxyIP points the device at the local server started above.
			enable("WebsocketActive", "true", "ProxyIP", "http://127.0.0.1:" + proxy.getPort());
			phone.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return proxy.streamedMessages().size() >= 3;
				}
			});
			// The proxy gets the same message format as the device's own clients.
			assertLocationMessage(proxy.streamedMessages().get(0));
			WebSocket_Client client = MainActivity.Get_WebSocket_Client();
			assertNotNull(client);
			assertTrue(client.Is_Streaming());

			home.findViewById(R.id.BTN_Disable).performClick();
			phone.pump();
			// Up to 100 polls of 20 ms, about 2 s, for the client to stop streaming.
			for (int i = 0; i < 100 && client.Is_Streaming(); i++)
				Thread.sleep(20);
			assertFalse(client.Is_Streaming());
			assertTrue(client.isClosed());
		} finally {
			proxy.stop();
		}
	}

	@Test
	public void withoutTheSettingNoServerAndNoProxy() throws Exception {
		RegistryProxyStandIn proxy = new RegistryProxyStandIn(0, 8887, 200);
		proxy.start();
		try {
			// Without the WebsocketActive setting, neither the server nor the proxy stream may
			// start, even after a longer settle.
			enable("ProxyIP", "http://127.0.0.1:" + proxy.getPort());
			phone.settle(1500);
			assertFalse(portOpen(Static_Addresses.WS_SERVER_PORT));
			List<String> streamed = proxy.streamedMessages();
			// The list is the failure message, so a failure shows what did arrive.
			assertTrue(streamed.toString(), streamed.isEmpty());
		} finally {
			proxy.stop();
		}
	}
}
