/*
 * Listens on the given port on all interfaces. Each text message restarts the controller's sensing
 * with the new period, and any client closing calls stopSensing even while others stay connected.
 * SendResponce broadcasts a reading to every open connection.
 */
package fr.inria.arles.thinglib.websockets;

import android.util.Log;

import fr.inria.arles.thinglib.RESTAccess.MediatorService;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

/**
 * The device's WebSocket server. A client sends a streaming period in milliseconds and then
 * receives the location readings; when it closes, sensing may stop.
 */
public class WebSocket_Server extends WebSocketServer
{
	private static final String TAG = "WebSocket_Server";

	public WebSocket_Server(int port) throws UnknownHostException
	{
		super(new InetSocketAddress(port));
		// Address reuse lets a new server bind a port still held in TIME_WAIT after an earlier
		// stop.
		setReuseAddr(true);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake)
	{
		Log.i(TAG, "Client connected: " + conn.getRemoteSocketAddress());
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote)
	{
		Log.i(TAG, "Client disconnected: " + reason);
		MediatorService.getController().stopSensing();
	}

	@Override
	public void onMessage(WebSocket conn, String message)
	{
		Log.i(TAG, "Streaming period requested: " + message);
		// " 1000 " gives 1000 ms. Non-numeric text throws before startSensing, so sensing keeps
		// its previous state.
		MediatorService.getController().startSensing(Integer.parseInt(message.trim()));
	}

	@Override
	public void onError(WebSocket conn, Exception ex)
	{
		Log.e(TAG, "WebSocket server error: " + ex);
	}

	@Override
	public void onStart()
	{
		Log.i(TAG, "WebSocket server started on port " + getPort());
	}

	public void SendResponce(JSONObject response)
	{
		String text = response.toString();
		// The JSON is serialised once and the same text goes to each connection; connections that
		// are no longer open are skipped.
		for (WebSocket conn : connections())
		{
			if (conn.isOpen())
			{
				conn.send(text);
			}
		}
	}
}
