/*
 * Detects falls from the platform orientation sensor. getData registers a listener that fills
 * three per-axis buffers of 50 samples. When a window is full, statistics are computed, and if any
 * axis variance exceeds the threshold, a response with the three variances and the window's start
 * time is stored and passed to the handler. The counter then resets while the listener stays
 * registered, so windows repeat until cancelCurrentTask unregisters it.
 */
package fr.inria.arles.thinglib.devices.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.format.Time;

import fr.inria.arles.thinglib.datatypes.DefaultDouble3dData;
import fr.inria.arles.thinglib.devices.IntervalSensor;
import fr.inria.arles.thinglib.devices.ParameterErrorException;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorListener;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.math.InvalidDataRangeException;
import fr.inria.arles.thinglib.math.SimpleStatistics;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.util.Map;

public class FallSensor implements IntervalSensor
{
	/**
	 * Compared strictly, so a variance of exactly 0.5 on every axis is not a fall.
	 */
	private final double FALL_THRESHOLD = 0.5;
	/**
	 * Fixed window size; the arguments of setSensingInterval do not change it.
	 */
	private final int MAX_SAMPLES = 50;
	private final SensorInfo mSensorInfo;
	SensorListener mSensorListener;
	long mFreshnessMargin;
	SensorResponse mLatestSensorResponse;
	boolean mIsRunning;
	int mSensingPeriod;
	SensorManager mSensorManager;
	int mCurrNumOfSamples;
	SimpleStatistics mX;
	SimpleStatistics mY;
	SimpleStatistics mZ;
	/**
	 * Wall-clock time of the current window's first sample; -1 until the first sample arrives,
	 * then used as the response timestamp.
	 */
	long mT;
	double[] mXbuff;
	double[] mYbuff;
	double[] mZbuff;
	
	private final SensorEventListener mSensorEventListener = new SensorEventListener() 
	{
		public void onSensorChanged(SensorEvent event)
		{
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) 
			{
				// Because the counter resets on reaching 50, the write index stays within 0..49.
				if (mCurrNumOfSamples < MAX_SAMPLES)
				{
					if (mCurrNumOfSamples == 0)
					{
						mT = System.currentTimeMillis();
					}
					mXbuff[mCurrNumOfSamples] = event.values[0];
					mYbuff[mCurrNumOfSamples] = event.values[1];
					mZbuff[mCurrNumOfSamples] = event.values[2];
					
					mCurrNumOfSamples++;
					if (mCurrNumOfSamples == MAX_SAMPLES)
					{
						// The counter is 50 here, so the statistics cover the whole buffer.
						computeStatistics();
						// A window without a fall sends nothing and leaves mLatestSensorResponse
						// as it was.
						if (isFall())
							prepareDataAndCallHandler();
						mCurrNumOfSamples = 0; //just collect since it will not stop
					}
				}
			}
		}
		
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};
	
	public FallSensor(OuterScopeWrapper scope, SensorInfo sensorInfo)
	{
		Context context = (Context)scope.getContents();
		mIsRunning = false;
		mSensorInfo = sensorInfo;
		mFreshnessMargin = 3000;
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		mX = new SimpleStatistics();
		mY = new SimpleStatistics();
		mZ = new SimpleStatistics();
		mT = -1;
		// Both arguments are ignored; the call allocates the buffers and hands them to mX, mY and
		// mZ, so it must come after those are created.
		setSensingInterval(-1, -1);
	}
	
	@Override
	public void cancelCurrentTask() 
	{
		if (mIsRunning)
			stopDataCollection();
	}

	@Override
	public boolean isSensing()
	{
		return mIsRunning;
	}

	@Override
	public SensorResponse getData()
	{
		return mLatestSensorResponse;
	}
	
	@Override
	public void getData(SensorListener handler)
	{
		mSensorListener = handler;
		// Each call replaces the handler, which then receives every later fall. Calling it again
		// re-registers the same listener and restarts the current window.
		triggerDataCollection();
	}

	@Override
	public void setSensingInterval(long sensingPeriod, int totalNumberOfSamples)
	{
		// Both arguments are ignored; the rate is always the platform's game-delay constant, which
		// is a rate hint, not a period in milliseconds.
		mSensingPeriod = SensorManager.SENSOR_DELAY_GAME;
		afterSetSensingInterval();
	}

	@Override
	public boolean hasFreshData()
	{
		Time time = new Time();
		time.setToNow();
		// Not fresh before the first reported fall, because mLatestSensorResponse stays null until then.
		return mLatestSensorResponse != null && (mLatestSensorResponse.payload.timestamp > (time.toMillis(false) - mFreshnessMargin));
	}

	@Override
	public Object getParameter(String key) throws ParameterErrorException
	{
		throw new ParameterErrorException("This class has no parameters!");
	}

	@Override
	public Map<String, Object> getParameters()
	{
		// Returns null rather than an empty map, so callers must check for null.
		return null;
	}

	@Override
	public void setParameter(String key, Object value)
			throws ParameterErrorException
	{
		throw new ParameterErrorException("This class has no parameters!");
	}

	@Override
	public SensorInfo getSensorInfo()
	{
		return mSensorInfo;
	}
	
	protected void afterSetSensingInterval()
	{
		//allocates the per-axis sample buffers used for the statistics
		mXbuff = new double[MAX_SAMPLES];
		mYbuff = new double[MAX_SAMPLES];
		mZbuff = new double[MAX_SAMPLES];
		mX.setData(mXbuff);
		mY.setData(mYbuff);
		mZ.setData(mZbuff);
	}
	
	private void triggerDataCollection()
	{
		mIsRunning = true;
		mCurrNumOfSamples = 0;
		mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), mSensingPeriod);
	}

	private void computeStatistics()
	{
		try 
		{
			// An InvalidDataRangeException is swallowed, and the means are computed anyway.
			mX.setValidDataRange(mCurrNumOfSamples);
			mY.setValidDataRange(mCurrNumOfSamples);
			mZ.setValidDataRange(mCurrNumOfSamples);
		} 
		catch (InvalidDataRangeException e) { }

		mX.calculateMean();
		mY.calculateMean();
		mZ.calculateMean();
	}
	
	private boolean isFall()
	{
		//check if any of the axes' variance are above the threshold
		//if so then a fall has occurred
		boolean ret = false;
		// Stops at the first axis above the threshold; variances of 0.2, 0.7 and 0.1 return true
		// at Y without reading Z.
		if (mX.getVariance() > FALL_THRESHOLD)
		{
			ret = true;
		}
		else if (mY.getVariance() > FALL_THRESHOLD)
		{
			ret = true;
		}
		else if (mZ.getVariance() > FALL_THRESHOLD)
		{
			ret = true;
		}
		
		return ret;
	}
	
	private void stopDataCollection()
	{
		mSensorManager.unregisterListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
		// The flag is cleared only here, and cancelCurrentTask calls this only while the flag is
		// set.
		mIsRunning = false;
	}

	private void prepareDataAndCallHandler()
	{
		// The payload holds the three variances, not orientation angles, stamped with the window's
		// start time mT.
		mLatestSensorResponse = new SensorResponse(mSensorInfo, new DefaultDouble3dData(mX.getVariance(), 
																					     mY.getVariance(), 
																					     mZ.getVariance(), 
																						 mT));
		// getData assigns the handler before registering the listener, so the handler is set
		// before any fall can be reported.
		mSensorListener.onNewResponse(mLatestSensorResponse);
	}
}
