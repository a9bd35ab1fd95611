/*
 * Hosts the phone's HTTP server on port 8182 and routes four paths to resource classes. The Server
 * is static and is created by the first constructor call. startRESTLETServer needs at least one
 * instance to have been constructed first; otherwise the null server's NullPointerException is
 * caught and only logged.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import org.restlet.Component;
import org.restlet.Server;
import org.restlet.data.Protocol;
import org.restlet.resource.ServerResource;

public class RestletServerResource extends ServerResource{
	private static final String TAG = "RestletServer";
    private static Component component;
    private static Server server=null;
	

    
    public RestletServerResource()
    { 	
    	if(server==null)
    	{
    		server = new Server(Protocol.HTTP, 8182);
    	}
    }	
    
    public String getServerAddr()
    {
    	return server.getAddress();
    }
    
    
    public static void startRESTLETServer()
    {  		
        try {
        	
        	if(!server.isStarted())
        	{
				// A fresh Component is built on each start, so the routes are attached again after
				// a stop. stopRESTLETServer stops whichever Component was built last.
				component=new Component();
				
			    component.getServers().add(server);
			    component.getDefaultHost().attach("/getlocation", LocationRestletResource.class);
			    component.getDefaultHost().attach("/getextendedlocation", ExtendedLocationRestletResource.class);
			    component.getDefaultHost().attach("/getnoiselevel", SoundRestletResource.class);
			    component.getDefaultHost().attach("/pushmessage", MessagingRestletResource.class);
			    
			    component.start();
			    Log.i(TAG, "Started RESTLET server");
        	}
		} catch (Exception e) {
			Log.e(TAG, "exception: "+e.toString());
		}
    }
    
    public static void stopRESTLETServer()
    {
        try {
        	// The check uses the server's state, so stopping before any start does nothing.
        	if(server.isStarted())
        	{
				component.stop();
			    Log.i(TAG, "Stopped RESTLET server");
        	}
		} catch (Exception e) {
			Log.e(TAG, "exception: "+e.toString());
		}
    }

	

	


	
}
