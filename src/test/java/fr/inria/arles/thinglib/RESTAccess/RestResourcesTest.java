/*
 * Robolectric tests for the HTTP server the app runs on port 8182 once it is enabled. Setup feeds
 * a fix and a noise amplitude, launches the app and taps Enable, and the teardown disables it.
 * Requests run on executor threads while the test thread keeps settling the phone, because the app
 * only answers while it runs. send returns the status code, a space and the body. Callers
 * therefore strip the first four characters ("200 ") before parsing the JSON.
 */
package fr.inria.arles.thinglib.RESTAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.TestPhone;

import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Socket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestResourcesTest {
	private TestPhone phone;
	private MainActivity home;

	@Before
	public void enable() throws Exception {
		phone = new TestPhone();
		phone.feedLocation(48.85, 2.35);
		// This amplitude is what produces the -29.709 dB that the noise tests expect.
		TestPhone.feedNoise(1000);
		home = phone.launchWith();
		home.findViewById(R.id.BTN_Enable).performClick();
		// Gives the enable work two seconds to start the server before any request is made.
		phone.settle(2000);
	}

	@After
	public void disable() {
		phone.disable(home);
	}

	/** A request from an HTTP client while the host keeps the phone running. */
	private String request(final String path, final String post) throws Exception {
		ExecutorService client = Executors.newSingleThreadExecutor();
		Future<String> reply = send(client, path, post);
		// Blocking on get() here would stop the phone and the reply would never come, so the test
		// thread settles in 50 ms steps until the future is done.
		while (!reply.isDone())
			phone.settle(50);
		client.shutdown();
		// If the client call failed, for example with a refused connection or an error status that
		// makes getInputStream throw, get() rethrows that failure wrapped in an
		// ExecutionException.
		return reply.get();
	}

	private Future<String> send(ExecutorService client, final String path, final String post) {
		return client.submit(new Callable<String>() {
			public String call() throws Exception {
				HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:8182" + path).openConnection();
				if (post != null) {
					con.setDoOutput(true);
					// Asking for output turns the request into a POST with this body.
					con.getOutputStream().write(post.getBytes("UTF-8"));
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				StringBuilder body = new StringBuilder();
				// readLine drops line breaks, so the body is the lines joined with nothing between
				// them.
				for (String line; (line = in.readLine()) != null;)
					body.append(line);
				// With an empty body this gives just the code and a space, such as "204 ".
				return con.getResponseCode() + " " + body;
			}
		});
	}

	private String log() {
		return ((TextView) home.findViewById(R.id._TV_Log)).getText().toString();
	}

	@Test
	public void getsAnswerFreshReadingsAndLogThem() throws Exception {
		JSONObject noise = new JSONObject(request("/getnoiselevel", null).substring(4)).getJSONObject("sensorDataResponse");
		// Samples of +1000 and -1000: 10 log10(1000^2 / 32768^2) + 0.6
		assertEquals("-29.709", noise.getString("value"));
		assertEquals("org.ow2.choreos.sensordata.double.noiselevel", noise.getString("dataType"));
		// The log is checked by its start, so the newest entry comes first; "-29.70" is a prefix
		// of the logged value.
		assertTrue(log(), log().startsWith("SOUND - -29.70"));

		// The fix is changed just before the request, so the reply must use the current fix rather
		// than the one from setup.
		phone.feedLocation(43.6, 7.05);
		JSONObject location = new JSONObject(request("/getlocation", null).substring(4)).getJSONObject("sensorDataResponse");
		assertEquals("43.6", location.getString("latitude"));
		assertEquals("7.05", location.getString("longitude"));
		assertTrue(log(), log().startsWith("LOCATION - x:43.6 y:7.05"));

		String extended = request("/getextendedlocation", null);
		assertTrue(extended, extended.startsWith("200 "));
		JSONObject ext = new JSONObject(extended.substring(4)).getJSONObject("sensorDataResponse");
		assertEquals("43.6", ext.getString("latitude"));
		assertEquals("NOT DEFINED YET", ext.getString("speed"));
	}

	@Test
	public void overlappingGetsEachGetTheirReading() throws Exception {
		// Two threads keep both requests in flight at the same time.
		ExecutorService clients = Executors.newFixedThreadPool(2);
		long start = System.currentTimeMillis();
		Future<String> noise = send(clients, "/getnoiselevel", null);
		Future<String> location = send(clients, "/getlocation", null);
		while (!noise.isDone() || !location.isDone())
			phone.settle(50);
		clients.shutdown();
		assertTrue(noise.get(), noise.get().contains("\"value\":\"-29.709\""));
		assertTrue(location.get(), location.get().contains("\"latitude\":\"48.85\""));
		assertTrue(System.currentTimeMillis() - start < 9000);
	}

	@Test
	public void pushedMessageRaisesANotificationThatOpensShowMessage() throws Exception {
		// The push returns 204 with no body.
		assertEquals("204 ", request("/pushmessage", "Sale now on"));
		phone.pump();
		phone.openNewestNotification();
		assertEquals(ShowMessage.class, phone.front().getClass());
		assertEquals("Sale now on", ((TextView) phone.front().findViewById(R.id._TV_Msg)).getText().toString());
		phone.back();
	}

	@Test
	public void disableStopsTheRestServer() throws Exception {
		home.findViewById(R.id.BTN_Disable).performClick();
		phone.pump();
		try {
			// Only a ConnectException counts as the port being closed; any other exception fails
			// the test.
			new Socket("127.0.0.1", 8182).close();
			fail("port 8182 still open");
		} catch (ConnectException expected) {
		}
	}
}
