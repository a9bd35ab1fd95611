/*
 * Removes the same four services that RegisterTask registers by calling executeUnRegistrationQuery
 * on the calling thread, then logs the four results. Unlike RegisterTask, it sends no path and
 * does not stop the ring dialog. An IOException in any call skips the calls after it and all
 * logging.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import java.io.IOException;

import org.ow2.choreos.choreosiotsmanager.impl.ThingsRegistrationManagerImpl;
import org.ow2.choreos.iots.common.Constants;

public class UnRegisterTask implements Runnable {
	private static final String TAG = "UnRegisterTask";
	@Override
	public void run() {

		ThingsRegistrationManagerImpl cm=new ThingsRegistrationManagerImpl();
		
		try {
			
			// The noise and plain location calls pass 0 for the coordinates, so they work without
			// a location fix. The noise call's eighth argument is 0.9, whereas RegisterTask passes
			// 1.0.
			boolean noiseRegistered = cm.executeUnRegistrationQuery(MainActivity.UNIQUE_ID,
					"getnoiselevel",
					"noiselevel_service", 
					0.95,
					"noiselevel_sensor",
					"noiselevel",
					1.0,
					0.9, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/getnoiselevel", 
					Constants.DOUBLENOISE,
					0,
					0,
					"db");
			
			boolean locationRegistered = cm.executeUnRegistrationQuery(MainActivity.UNIQUE_ID,
					"getlocation",
					"location_service", 
					0.95,
					"location_sensor",
					"location",
					1.0,
					1.0, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/getlocation", 
					Constants.DOUBLE2DLOCATION,
					0,
					0,
					""
					);
			
			// From this call on, MainActivity.myLocation is read, so it must be non-null here even
			// though the earlier calls never use it.
			boolean messagingRegistered = cm.executeUnRegistrationQuery(MainActivity.UNIQUE_ID,
					"message",
					"push_service", 
					0.95,
					"no_physical_sensor",
					"messaging",
					1.0,
					1.0, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/pushmessage", 
					Constants.DOUBLE2DLOCATION,
					MainActivity.myLocation.getLatitude(),
					MainActivity.myLocation.getLongitude(),
					""
					);
			
			// The sensor kind here is "no_physical_sensor", while RegisterTask registers this
			// service with "location_sensor".
			boolean userTypeLocationRegistered = cm.executeUnRegistrationQuery(MainActivity.UNIQUE_ID,
					"getlocation",
					"location_service", 
					0.95,
					"no_physical_sensor",
					MainActivity.user_type+"_location",
					1.0,
					1.0, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/getlocation", 
					Constants.DOUBLE2DLOCATION,
					MainActivity.myLocation.getLatitude(),
					MainActivity.myLocation.getLongitude(),
					"");
			
			Log.i(TAG, "Un-Registering noise service...: "+noiseRegistered);
			Log.i(TAG, "Un-Registering location service...: "+locationRegistered);
			Log.i(TAG, "Un-Registering messaging service...: "+messagingRegistered);
			Log.i(TAG, "Un-Registering user type location service...: "+userTypeLocationRegistered);
			
		} catch (IOException e) {
			Log.e(TAG, "Exception thrown during registration: "+e.toString());
		}
		
	}


	

	
}
