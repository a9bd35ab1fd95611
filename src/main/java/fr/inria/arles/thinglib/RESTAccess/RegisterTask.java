/*
 * Registers this device's noise, location, push-message and user-type location services with the
 * registry through ThingsRegistrationManagerImpl, all on the calling thread. A single five-point
 * path, derived from MainActivity.myLocation, is built first and shared by all four registration
 * calls. Each call's endpoint URL is PROXY_URL plus the device id plus a route that
 * RestletServerResource also serves. The results are logged, and then the ring dialog is stopped.
 * MainActivity.myLocation must be non-null, or the NullPointerException escapes the IOException
 * handler and stopRingDialog is skipped.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.ow2.choreos.choreosiotsmanager.impl.ThingsRegistrationManagerImpl;
import org.ow2.choreos.iots.common.Constants;
import org.ow2.choreos.iots.common.Location;

public class RegisterTask implements Runnable {
	private static final String TAG = "RegisterTask";
	@Override
	public void run() {

		ThingsRegistrationManagerImpl cm=new ThingsRegistrationManagerImpl();
		
		try {			
			
			ArrayList<Location> path = new ArrayList<Location>();
			
			// fake path
			long timeNow = new Date().getTime();
			// Every point is offset from the same base fix, with timestamps in milliseconds after
			// timeNow. For example, the second point is 0.001 degrees north and east of the base
			// and 500 ms later, and the last point is 3500 ms after the first.
			path.add(new Location(MainActivity.myLocation.getLatitude(), MainActivity.myLocation.getLongitude(), timeNow ) );
			path.add(new Location(MainActivity.myLocation.getLatitude()+0.001, MainActivity.myLocation.getLongitude()+0.001, timeNow+500 ) );
			path.add(new Location(MainActivity.myLocation.getLatitude()+0.002, MainActivity.myLocation.getLongitude()+0.004, timeNow+1500 ) );
			path.add(new Location(MainActivity.myLocation.getLatitude()+0.005, MainActivity.myLocation.getLongitude()+0.002, timeNow+2500 ) );
			path.add(new Location(MainActivity.myLocation.getLatitude()+0.004, MainActivity.myLocation.getLongitude()+0.001, timeNow+3500 ) );
			
			
			// The endpoint suffix "/getnoiselevel" matches the route that RestletServerResource
			// attaches to SoundRestletResource, so the proxy URL leads back to this phone's
			// server.
			boolean noiseRegistered = cm.executeRegistrationQuery(MainActivity.UNIQUE_ID,
					"getnoiselevel",
					"noiselevel_service", 
					0.95,
					"noiselevel_sensor",
					"noiselevel",
					1.0,
					1.0, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/getnoiselevel", 
					Constants.DOUBLENOISE,
					MainActivity.myLocation.getLatitude(),
					MainActivity.myLocation.getLongitude(),
					path,
					"db");
			
			boolean locationRegistered = cm.executeRegistrationQuery(MainActivity.UNIQUE_ID,
					"getlocation",
					"location_service", 
					0.95,
					"location_sensor",
					"location",
					1.0,
					1.0, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/getlocation", 
					Constants.DOUBLE2DLOCATION,
					MainActivity.myLocation.getLatitude(),
					MainActivity.myLocation.getLongitude(),
					path,
					"");
			
			// This uses the "/pushmessage" route, which is served by MessagingRestletResource, and
			// it reuses the 2D-location data type constant.
			boolean pushMessageRegistered = cm.executeRegistrationQuery(MainActivity.UNIQUE_ID,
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
					path,
					"");
			
			//register the user_type as a location service...
			boolean userTypeLocationRegistered = cm.executeRegistrationQuery(MainActivity.UNIQUE_ID,
					"getlocation",
					"location_service", 
					0.95,
					"location_sensor",
					MainActivity.user_type+"_location",
					1.0,
					1.0, 
					Static_Addresses.PROXY_URL+MainActivity.UNIQUE_ID+"/getlocation", 
					Constants.DOUBLE2DLOCATION,
					MainActivity.myLocation.getLatitude(),
					MainActivity.myLocation.getLongitude(),
					path,
					"");
					
			
			// Results are logged only after all four calls return. An IOException in any call
			// skips the calls after it and all four log lines.
			Log.i(TAG, "Registering noise service...: "+noiseRegistered);
			Log.i(TAG, "Registering location service...: "+locationRegistered);
			Log.i(TAG, "Registering push message service...: "+pushMessageRegistered);
			Log.i(TAG, "Registering user type location service...: "+userTypeLocationRegistered);
			
		} catch (IOException e) {
			Log.e(TAG, "Exception thrown during registration: "+e.toString());
		}
		
		// This runs after the IOException handler, so the dialog closes whether or not
		// registration succeeded.
		MainActivity.stopRingDialog();
	}


}
