/*
 * Proxy side of streaming. The constructor connects at once, and each text message from the proxy
 * starts the controller's sensing and sets the streaming flag, which onClose clears. Readings then
 * leave through SendMessageToServer while the link is open.
 */
package fr.inria.arles.thinglib.websockets;

import android.util.Log;

import fr.inria.arles.thinglib.RESTAccess.MediatorService;
import fr.inria.arles.thinglib.RESTAccess.Static_Addresses;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * The device's connection to the proxy's WebSocket port. The proxy sends a streaming period in
 * milliseconds; from then until the connection closes the device streams its readings to it.
 */
public class WebSocket_Client extends WebSocketClient
{
	private static final String TAG = "WebSocket_Client";
	/**
	 * Volatile because the library's connection thread writes it and other threads read it through
	 * Is_Streaming.
	 */
	private volatile boolean streaming = false;

	public WebSocket_Client()
	{
		super(URI.create(Static_Addresses.PROXY_WEBSOCKET_URL));
		// connect() returns before the handshake finishes, and onOpen follows later on the
		// client's own thread.
		connect();
	}

	@Override
	public void onOpen(ServerHandshake handshake)
	{
		Log.i(TAG, "Connected to proxy " + Static_Addresses.PROXY_WEBSOCKET_URL);
	}

	@Override
	public void onMessage(String message)
	{
		Log.i(TAG, "Streaming period requested by proxy: " + message);
		// The message must be a bare integer once trimmed, so " 500\n" gives 500. Other text
		// throws before the flag is set.
		MediatorService.getController().startSensing(Integer.parseInt(message.trim()));
		streaming = true;
	}

	@Override
	public void onClose(int code, String reason, boolean remote)
	{
		Log.i(TAG, "Connection to proxy closed: " + reason);
		streaming = false;
	}

	@Override
	public void onError(Exception ex)
	{
		Log.e(TAG, "WebSocket client error: " + ex);
	}

	public boolean Is_Streaming()
	{
		return streaming;
	}

	public void SendMessageToServer(JSONObject message)
	{
		// Sending is skipped while the link is not open, so readings made before onOpen or after a
		// close are dropped.
		if (isOpen())
		{
			send(message.toString());
		}
	}

	public void CloseConnection()
	{
		close();
	}
}
