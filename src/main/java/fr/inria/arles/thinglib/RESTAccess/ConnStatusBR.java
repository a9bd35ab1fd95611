package fr.inria.arles.thinglib.RESTAccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * This class receives CONNECTIVITY_ACTION from the 
 * ConnectionManager when the connectivity on the device
 * changes. It is used to register and un-register the services
 * when the network comes up or goes down.
 */
public class ConnStatusBR extends BroadcastReceiver
{

	/**
	 * Receives connectivity broadcasts and re-registers or un-registers services. Nothing is
	 * scheduled unless MainActivity.ServicesWasRegistered is true, so network changes before the
	 * user registers have no effect.
	 */
	private static final String TAG = "CONNSTATUSBR";

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.e(TAG, "Inside BR");
		
		//acquire the extras included in the intent
        Bundle extras = intent.getExtras();

        //check if we actually got any extras and check if the Intent.action matches with ours
        if ((extras != null) && (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)))
        {
        	Log.w(TAG, "RECEIVED CONNECTIVITY_ACTION");
        	
        	if (intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_INFO))
        	{
                //get the NetworkInfo class from intent
                NetworkInfo netif = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                
                // Only a CONNECTED state re-registers. Intermediate states such as CONNECTING or
                // DISCONNECTING fall through both branches and do nothing.
                if (netif.getState() == NetworkInfo.State.CONNECTED) 
                {
                    Log.w(TAG,"Connected to "+netif.getTypeName()+" network.");
                    
                    if (MainActivity.ServicesWasRegistered == true)
                    {
                        try
                        {
                            // A zero delay queues the task for the next free executor thread, so
                            // onReceive returns without waiting for registration.
                            SchedulerService.getSchedExecutor().schedule(new RegisterTask(), 0, TimeUnit.MILLISECONDS);
                        } 
                        catch (RejectedExecutionException e) 
                        {
        					// A rejected task is reported and logged but not retried. Registration
        					// then waits for the next connectivity change.
        					Toast.makeText(MainActivity.AppBaseContext, "Exception on registering: " +e.getMessage()
        							, Toast.LENGTH_LONG).show();
        					Log.e(TAG, "Exception on registering: " + e.getMessage());
                        }
        			}
                }
                
                // Only DISCONNECTED triggers un-registration.
                if ((netif.getState()!= NetworkInfo.State.CONNECTED)
                		&& (netif.getState() == NetworkInfo.State.DISCONNECTED))
                {
                	if (MainActivity.ServicesWasRegistered == true)
                	{
                		Log.e(TAG, "Disconnected: Killing poll task");
                		
                		try 
                		{
        					SchedulerService.getSchedExecutor().schedule(new UnRegisterTask(), 0, TimeUnit.MILLISECONDS);
        				}
                		catch (RejectedExecutionException e) 
        				{
        					Toast.makeText(MainActivity.AppBaseContext, "Exception on un-registering: " +e.getMessage()
        							, Toast.LENGTH_LONG).show();
        					Log.e(TAG, "Exception on un-registering: " +e.getMessage());
        				}
                	}
                }
        	}
        }
      }
}
