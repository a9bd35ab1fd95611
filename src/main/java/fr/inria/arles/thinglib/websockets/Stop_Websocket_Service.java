/*
 * Runnable that stops the WebSocket server held by MainActivity, logging any failure instead of
 * letting it escape the thread that runs it.
 */
package fr.inria.arles.thinglib.websockets;

import android.util.Log;

import fr.inria.arles.thinglib.RESTAccess.MainActivity;

/**
 * Stops the device's WebSocket server.
 */
public class Stop_Websocket_Service implements Runnable
{
	@Override
	public void run()
	{
		try
		{
			MainActivity.Get_WebSocket_Server().stop();
		}
		catch (Exception e)
		{
			Log.e("Stop_Websocket_Service", "Stopping the WebSocket server failed: " + e);
		}
	}
}
