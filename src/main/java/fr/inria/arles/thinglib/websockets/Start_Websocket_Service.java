package fr.inria.arles.thinglib.websockets;

import fr.inria.arles.thinglib.RESTAccess.MainActivity;

/**
 * Starts the device's WebSocket server built by MainActivity's Enable.
 */
public class Start_Websocket_Service implements Runnable
{
	@Override
	public void run()
	{
		MainActivity.Get_WebSocket_Server().start();
	}
}
