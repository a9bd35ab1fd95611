/*
 * Tests RestRegistryImpl against real HTTP servers on loopback ports. The first test registers,
 * counts and removes a service through a RegistryProxyStandIn started on its own port; the second
 * uses the JDK's HttpServer answering "false" to everything, then the same port after it stops, to
 * check the refusals. The service helper builds one noise-level service in the Paris region with a
 * one-point path.
 */
package org.ow2.choreos.registryclient.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.ow2.choreos.iots.common.Location;
import org.ow2.choreos.iots.common.Service;

import standins.RegistryProxyStandIn;

public class RestRegistryImplTest {

	/**
	 * Every call builds a new Service, so registration and removal use equal but separate objects.
	 */
	private static Service service(String address) {
		Service s = new Service("dev", "getnoiselevel", "noiselevel_service", 0.95, "noiselevel_sensor", "noiselevel",
				1.0, 1.0, address, "d", 48.8, 2.3, "db");
		s.setGlobalRegion(new Location("Paris"));
		s.setEstimatedPath(new ArrayList<Location>(Arrays.asList(new Location(48.8, 2.3, 5))));
		return s;
	}

	@Test
	public void registersCountsAndRemovesThroughTheRegistry() throws Exception {
		RegistryProxyStandIn registry = new RegistryProxyStandIn(0, -1, 1000);
		registry.start();
		try {
			RestRegistryImpl client = new RestRegistryImpl("http://127.0.0.1:" + registry.getPort() + "/RegistryManager/rest/");
			ArrayList<String> concepts = new ArrayList<String>(Arrays.asList("noiselevel", "location"));
			// Before any registration the count for noiselevel is 0.
			assertEquals(0.0, client.findNumberOfServicesReq(concepts, "Paris", "dev").get("noiselevel"), 0);
			assertTrue(client.registerServiceReq(service("http://phone/getnoiselevel")));
			HashMap<String, Double> counts = client.findNumberOfServicesReq(concepts, "Paris", "dev");
			assertEquals(1.0, counts.get("noiselevel"), 0);
			assertEquals(0.0, counts.get("location"), 0);
			// removeServiceReq's effect is checked only through the count falling back to 0.
			client.removeServiceReq(service("http://phone/getnoiselevel"));
			assertEquals(0.0, client.findNumberOfServicesReq(concepts, "Paris", "dev").get("noiselevel"), 0);
		} finally {
			registry.stop();
		}
	}

	@Test
	public void aRegistryThatAnswersFalseOrNothingRefuses() throws Exception {
		// Port 0 lets the system choose; every path answers 200 with the body "false".
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "false".getBytes("UTF-8");
				// The content length is the body's byte count, so the response is sent in fixed
				// length.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		refusing.start();
		int port = refusing.getAddress().getPort();
		try {
			assertFalse(new RestRegistryImpl("http://127.0.0.1:" + port + "/").registerServiceReq(service("http://phone/x")));
		} finally {
			// stop(0) closes at once, without waiting for exchanges.
			refusing.stop(0);
		}
		// Nothing listens there any more.
		RestRegistryImpl gone = new RestRegistryImpl("http://127.0.0.1:" + port + "/");
		// With nothing listening, registration gives false and the count request null.
		assertFalse(gone.registerServiceReq(service("http://phone/x")));
		assertNull(gone.findNumberOfServicesReq(new ArrayList<String>(Arrays.asList("noiselevel")), "Paris", "dev"));
	}
}
