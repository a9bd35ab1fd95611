/*
 * Gets one location fix per request from the network provider. getData posts the listener
 * registration to the main thread. The first onLocationChanged call unregisters, stores a response
 * with latitude, longitude, speed, bearing and the fix's own time, and then calls the handler.
 * mIsRunning is shared by the caller, the posted runnable and the callbacks: cancelling clears it,
 * and the runnable checks it before registering.
 */
package fr.inria.arles.thinglib.devices.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import fr.inria.arles.thinglib.datatypes.DefaultDouble4dLocationData;
import fr.inria.arles.thinglib.devices.ParameterErrorException;
import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorListener;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.util.Map;

public class LocationSensor implements Sensor
{
	private static final String TAG = "LOCATION_SENSOR";
	private final SensorInfo mSensorInfo;
	Context mContext;
	LocationManager mLocationManager;
	LocationListener mLocationListener;
	SensorListener mSensorListener;
	SensorResponse mLatestSensorResponse;
	/**
	 * In milliseconds; a fix stamped T counts as fresh while now is before T + 3000. The stamp is
	 * the fix's time, not when it arrived.
	 */
	final long mFreshnessMargin = 3000;
	boolean mIsRunning;
	
	public LocationSensor(OuterScopeWrapper scope, SensorInfo sensorInfo)
	{
		mLocationListener = new LocationListener()
		{
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) 
			{
			}
			@Override
			public void onProviderEnabled(String provider) 
			{
			}
			@Override
			public void onProviderDisabled(String provider) 
			{
			}
			@Override
			public void onLocationChanged(Location location)
			{
				// Unregistering first limits each request to one response; later fixes need a new
				// getData call.
				stopLocationUpdates();
				prepareDataAndCallHandler(location);
			}
		};
		mContext = (Context)scope.getContents();
		mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		mSensorInfo = sensorInfo;
		mIsRunning = false;
	}

	@Override
	public SensorInfo getSensorInfo()
	{
		return mSensorInfo;
	}

	/**
	 * Accepts and discards any key and value.
	 */
	@Override
	public void setParameter(String key, Object value)
			throws ParameterErrorException
	{
	}

	@Override
	public Object getParameter(String key) throws ParameterErrorException
	{
		// Returns null for every key rather than throwing.
		return null;
	}

	@Override
	public Map<String, Object> getParameters()
	{
		return null;
	}

	@Override
	public SensorResponse getData()
	{
		return mLatestSensorResponse;
	}

	@Override
	public boolean hasFreshData()
	{
		Time time = new Time();
		time.setToNow();
		// False until the first fix arrives, because mLatestSensorResponse starts null.
		return mLatestSensorResponse != null && (mLatestSensorResponse.payload.timestamp > (time.toMillis(false) - mFreshnessMargin));
	}

	@Override
	public void getData(final SensorListener handler)
	{
		mSensorListener = handler;
		triggerDataCollection();
	}

	@Override
	public void cancelCurrentTask()
	{
		if (mIsRunning)
			stopLocationUpdates();
	}

	@Override
	public boolean isSensing()
	{
		// Returns false in every state; whether a request is pending is kept in mIsRunning.
		return false;
	}
	
	private void triggerDataCollection()
	{
		// Set before posting, so a cancel before the runnable runs is seen by the check inside it.
		mIsRunning = true;
		//location updates have to be requested on the main thread
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				Log.e(TAG, "handler run");
				// Cancelled before this ran: nothing to register.
				if (!mIsRunning)
					return;
				try
				{
					// A minimum time and distance of 0 ask for updates as often as the provider
					// gives them; only the first is used.
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
				}
				catch (Exception e)
				{
					// If registration fails, no response is delivered and the request ends.
					Log.e(TAG, "Exception when registering location listener: " + e.getMessage());
					mIsRunning = false;
				}
			}
		});
	}

	void prepareDataAndCallHandler(Location location)
	{
		mLatestSensorResponse = new SensorResponse(mSensorInfo, new DefaultDouble4dLocationData(location.getLatitude(), 
																					   		    location.getLongitude(), 
																							    location.getSpeed(),
																							    location.getBearing(), 
																							    location.getTime()));
		mSensorListener.onNewResponse(mLatestSensorResponse);
	}
	
	void stopLocationUpdates()
	{
		try
		{
			// Exceptions are logged and dropped, and the flag is cleared anyway, so a cancel
			// always ends in the not-running state.
			mLocationManager.removeUpdates(mLocationListener);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception when unregistering location listener: " + e.getMessage());
		}
		mIsRunning = false;
	}
}
