/*
 * Stand-in for the registry (RegistryManager's REST interface) and for the phone-services proxy,
 * neither of which can be had here. A small working replacement that serves, in memory, only what
 * the app calls:
 *   /RegistryManager/rest/  register_service, remove_service, find_number_of_services,
 *                           execute_lookup_query, updatedevice, get_messages, and send_message
 *                           (which stands for the registry's other users: it puts mail in a box);
 *   /PhoneServicesProxy/    startws: 1 when the proxy's own WebSocket port is open, else 0. On that
 *                           port it sends each device that connects the streaming period in
 *                           milliseconds and prints every message the device sends.
 * Start (README): mvn -q compile exec:java -Dexec.mainClass=standins.RegistryProxyStandIn
 *                 -Dexec.args="[port] [--ws-port N | --no-ws] [--period MS]"
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class RegistryProxyStandIn {

	private static final String REGISTRY = "/RegistryManager/rest/";
	private static final String PROXY = "/PhoneServicesProxy/";

	private final HttpServer http;
	private final ProxySocket proxySocket;
	private final List<Map<String, String>> services = new ArrayList<Map<String, String>>();
	private final Map<String, List<String>> mailboxes = new HashMap<String, List<String>>();
	private final List<String> streamed = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * @param port the HTTP port (0: a free one)
	 * @param wsPort the proxy's WebSocket port, or -1 to run without it
	 * @param periodMs the streaming period sent to each device that connects there
	 */
	public RegistryProxyStandIn(int port, int wsPort, int periodMs) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(REGISTRY, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveRegistry(exchange);
			}
		});
		http.createContext(PROXY, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean startws = exchange.getRequestURI().getPath().equals(PROXY + "startws");
				reply(exchange, startws ? 200 : 404, startws ? (proxySocket != null ? "1" : "0") : "unknown");
			}
		});
		proxySocket = wsPort < 0 ? null : new ProxySocket(wsPort, periodMs);
	}

	public void start() {
		http.start();
		if (proxySocket != null)
			proxySocket.start();
	}

	public void stop() throws Exception {
		http.stop(0);
		if (proxySocket != null)
			proxySocket.stop(1000);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The messages devices streamed to the proxy's WebSocket port, oldest first. */
	public List<String> streamedMessages() {
		return streamed;
	}

	private void serveRegistry(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(REGISTRY.length());
		Map<String, List<String>> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod()))
			params.putAll(parse(readBody(exchange.getRequestBody())));
		String answer;
		synchronized (this) {
			answer = answer(call, params);
		}
		reply(exchange, answer == null ? 404 : 200, answer == null ? "unknown call " + call : answer);
	}

	@SuppressWarnings("unchecked")
	private String answer(String call, Map<String, List<String>> params) {
		if (call.equals("register_service")) {
			Map<String, String> service = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> p : params.entrySet())
				service.put(p.getKey(), p.getValue().get(0));
			removeWhere("address", service.get("address"), service.get("concept"));
			services.add(service);
			System.out.println("registry: registered " + service.get("name") + " (" + service.get("concept")
					+ ") of " + service.get("device_id"));
			return "true";
		}
		if (call.equals("remove_service")) {
			boolean removed = removeWhere("address", first(params, "address"), null);
			System.out.println("registry: removed " + first(params, "address") + ": " + removed);
			return Boolean.toString(removed);
		}
		if (call.equals("find_number_of_services")) {
			JSONObject counts = new JSONObject();
			for (String concept : values(params, "concept"))
				counts.put(concept, (double) inRegion(first(params, "global_region"), concept).size());
			return value(counts);
		}
		if (call.equals("execute_lookup_query")) {
			JSONArray found = new JSONArray();
			for (String concept : values(params, "concept"))
				for (Map<String, String> s : inRegion(first(params, "global_region"), concept))
					found.add(describe(s));
			return value(found);
		}
		if (call.equals("updatedevice")) {
			for (Map<String, String> s : services)
				if (s.get("device_id").equals(first(params, "deviceID"))) {
					s.put("coordinateX", first(params, "location_x"));
					s.put("coordinateY", first(params, "location_y"));
				}
			return "true";
		}
		if (call.equals("get_messages")) {
			List<String> box = mailboxes.remove(first(params, "device_id"));
			JSONArray messages = new JSONArray();
			if (box != null)
				messages.addAll(box);
			return value(messages);
		}
		if (call.equals("send_message")) {
			String device = first(params, "device_id");
			if (!mailboxes.containsKey(device))
				mailboxes.put(device, new ArrayList<String>());
			mailboxes.get(device).add(first(params, "message"));
			return "true";
		}
		return null;
	}

	/** Removes the services with that key's value (and that concept, unless null). */
	private boolean removeWhere(String key, String value, String concept) {
		boolean removed = false;
		for (Iterator<Map<String, String>> it = services.iterator(); it.hasNext();) {
			Map<String, String> s = it.next();
			if (s.get(key).equals(value) && (concept == null || s.get("concept").equals(concept))) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	private List<Map<String, String>> inRegion(String region, String concept) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : services)
			if (s.get("global_region").equals(region) && s.get("concept").equals(concept))
				found.add(s);
		return found;
	}

	/** A stored service under the keys of ServiceDescription's JSON form. */
	@SuppressWarnings("unchecked")
	private static JSONObject describe(Map<String, String> s) {
		JSONObject json = new JSONObject();
		json.put("DeviceId", s.get("device_id"));
		for (String key : Arrays.asList("name", "address", "type", "sensor", "concept", "dataType", "unit",
				"global_region", "estimated_path"))
			json.put(key, s.get(key));
		for (String key : Arrays.asList("accuracy", "range", "coordinateX", "coordinateY"))
			json.put(key, Double.valueOf(s.get(key)));
		return json;
	}

	@SuppressWarnings("unchecked")
	private static String value(Object value) {
		JSONObject answer = new JSONObject();
		answer.put("value", value);
		return answer.toJSONString();
	}

	private static String first(Map<String, List<String>> params, String key) {
		List<String> v = params.get(key);
		return v == null ? "" : v.get(0);
	}

	private static List<String> values(Map<String, List<String>> params, String key) {
		List<String> v = params.get(key);
		return v == null ? Collections.<String>emptyList() : v;
	}

	private static Map<String, List<String>> parse(String form) throws IOException {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		if (form == null || form.isEmpty())
			return params;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!params.containsKey(key))
				params.put(key, new ArrayList<String>());
			params.get(key).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		return body.toString("UTF-8");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The proxy's WebSocket port: gives each device the period, and prints what it streams. */
	private class ProxySocket extends WebSocketServer {
		private final int periodMs;

		ProxySocket(int port, int periodMs) {
			super(new InetSocketAddress(port));
			this.periodMs = periodMs;
			setReuseAddr(true);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			System.out.println("proxy: device connected, streaming period " + periodMs + " ms");
			conn.send(Integer.toString(periodMs));
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			streamed.add(message);
			System.out.println("proxy: " + message);
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			System.out.println("proxy: device disconnected");
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			System.out.println("proxy: " + ex);
		}

		@Override
		public void onStart() {
			System.out.println("proxy: WebSocket port " + getPort() + " open");
		}
	}

	public static void main(String[] args) throws Exception {
		int port = 8080, wsPort = 8887, period = 1000;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--no-ws"))
				wsPort = -1;
			else if (args[i].equals("--ws-port"))
				wsPort = Integer.parseInt(args[++i]);
			else if (args[i].equals("--period"))
				period = Integer.parseInt(args[++i]);
			else
				port = Integer.parseInt(args[i]);
		}
		RegistryProxyStandIn standIn = new RegistryProxyStandIn(port, wsPort, period);
		standIn.start();
		System.out.println("registry and proxy stand-in on http://127.0.0.1:" + standIn.getPort()
				+ (wsPort < 0 ? ", without the proxy's WebSocket port" : ", proxy WebSocket port " + wsPort));
		Thread.currentThread().join();
	}
}
