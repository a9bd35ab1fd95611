/*
 * Runs the mediator as a started Android service and exposes it to other code through static
 * state. Starting it records the running instance, sets the enabled flag, and builds a fresh
 * Controller whose mediator is started. Destroying it stops the mediator and sensing, then clears
 * all three. Callers read that shared state through the static getters, which return null or false
 * whenever the service is not running.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediatorService extends Service
{
	private static boolean enabled = false;
	private static MediatorService INSTANCE;
	private static final String TAG = MediatorService.class.getSimpleName();
    private static ExecutorService exec = Executors.newSingleThreadExecutor();
    
    static Controller mController;
	    
    @Override
    public IBinder onBind(Intent arg0)
    {
         // Returning null means clients cannot bind; the service can only be started.
         return null;
        
    }
        
    @Override
    public void onCreate()
    {
         super.onCreate();
    }
        
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
         Log.i(TAG, "Starting MediatorService");
         
      	INSTANCE = this;
      	enabled = true;
      	mController = new Controller(this);

      		// start mediator runnable in cached background thread
      	mController.startMed();
      	
        return START_STICKY; //we want this service to continue running until it is explicitly stopped
    }
    
    @Override
    public void onDestroy()
    {
         super.onDestroy();
         Log.i(TAG, "Stopping MediatorService");
         
         // Relies on onStartCommand having run first, since mController is only assigned there.
         mController.stopMed();
         mController.stopSensing();
         
         mController = null;
         
         enabled = false;
         
         INSTANCE = null;
    }
    
    public static boolean isEnabled()
    {
    	return enabled;
    }
    
    public static MediatorService getInstance()
    {
    	return INSTANCE;
    }
    
	public static Controller getController()
	{
		return mController;
	}
}
