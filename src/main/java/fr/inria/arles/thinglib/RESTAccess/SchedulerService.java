/*
 * Android service that records its running instance and owns a shared single-thread scheduled
 * executor. INSTANCE is set only in onStartCommand and cleared in onDestroy, so getInstance
 * returns null outside that window. The executor is independent of the service lifecycle: it
 * exists only between CreateNewThreadPoolExecutor and DestroyThreadPoolExecutor.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class SchedulerService extends Service{
	private static final String TAG = "SchedulerService";
	private static SchedulerService INSTANCE;
	private static ScheduledThreadPoolExecutor sched=null;
	
	static long POLL_DELAY_MILLISEC = 1300;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Starting SchedulerService");
        INSTANCE=this;
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
        Log.i(TAG, "Stopping SchedulerService");
		INSTANCE = null;
		
	}
	
	
	public static SchedulerService getInstance()
	{
		return INSTANCE;
	}
	
	public static ScheduledThreadPoolExecutor getSchedExecutor()
	{
		return sched;
	}
	
	public static void CreateNewThreadPoolExecutor()
	{
		// A repeated call keeps the existing executor, so queued tasks survive it.
		if(sched==null)
    	{
    		sched = new ScheduledThreadPoolExecutor(1);
    	}    		
	}
	
	public static void DestroyThreadPoolExecutor()
	{
		if(sched!=null)
		{
			// shutdownNow interrupts the running task and drops queued ones. Nulling the field
			// afterwards lets the next create call build a new executor.
			sched.shutdownNow();
		}
		sched = null;
	}
	
}
