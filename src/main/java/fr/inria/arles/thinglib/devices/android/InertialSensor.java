/*
 * Base class for one-shot sampling of a platform motion sensor whose type a subclass supplies.
 * getData registers a listener that records mMaxSamples readings of three axes, then unregisters,
 * computes per-axis means and hands the handler a response with the three means and the first
 * sample's time. Each request yields exactly one response and stops. The sample count comes from
 * setSensingInterval, which also reallocates the buffers.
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

public abstract class InertialSensor implements IntervalSensor
{
	private final SensorInfo mSensorInfo;
	SensorListener mSensorListener;
	long mFreshnessMargin;
	/**
	 * Samples per request, never below 1.
	 */
	int mMaxSamples;
	SensorResponse mLatestSensorResponse;
	boolean mIsRunning;
	int mSensingPeriod;
	SensorManager mSensorManager;
	int mCurrNumOfSamples;
	SimpleStatistics mX;
	SimpleStatistics mY;
	SimpleStatistics mZ;
	long mT;
	double[] mXbuff;
	double[] mYbuff;
	double[] mZbuff;
	Context mContext;
	/**
	 * Platform sensor type, used to filter events and to register and unregister the listener.
	 */
	private final int mSensorType;
	
	private final SensorEventListener mSensorEventListener = new SensorEventListener() 
	{
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			// Events from sensors of other types are ignored.
			if (event.sensor.getType() == mSensorType) 
			{
				// Once a window completes, this blocks further writes until triggerDataCollection
				// resets the counter.
				if (mCurrNumOfSamples < mMaxSamples)
				{
					if (mCurrNumOfSamples == 0)
					{
						mT = System.currentTimeMillis();
					}
					mXbuff[mCurrNumOfSamples] = event.values[0];
					mYbuff[mCurrNumOfSamples] = event.values[1];
					mZbuff[mCurrNumOfSamples] = event.values[2];
					
					mCurrNumOfSamples++;
					if (mCurrNumOfSamples == mMaxSamples)
					{
						// Unregistering before the handler runs means isSensing is already false
						// there, and a getData call from inside the handler starts a fresh
						// request.
						stopDataCollection();
						computeStatistics();
						prepareDataAndCallHandler();
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};
	
	public InertialSensor(OuterScopeWrapper scope, SensorInfo sensorInfo, int sensorType)
	{
		mContext = (Context)scope.getContents();
		mIsRunning = false;
		mSensorInfo = sensorInfo;
		mSensorType = sensorType;
		mFreshnessMargin = 3000;
		mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		mX = new SimpleStatistics();
		mY = new SimpleStatistics();
		mZ = new SimpleStatistics();
		mT = -1;
		// With -1 the sample count becomes 1, so by default each request returns a single reading.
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
		triggerDataCollection();
	}

	@Override
	public void setSensingInterval(long sensingPeriod, int totalNumberOfSamples)
	{
		//at least one sample is always collected
		mMaxSamples = totalNumberOfSamples > 0 ? totalNumberOfSamples : 1;
		// sensingPeriod is ignored; the rate is always the game-delay constant.
		mSensingPeriod = SensorManager.SENSOR_DELAY_GAME;
		afterSetSensingInterval();
	}

	@Override
	public boolean hasFreshData()
	{
		Time time = new Time();
		time.setToNow();
		// Not fresh before a prior response, because mLatestSensorResponse stays null until the first
		// window completes.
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
		//allocates the per-axis sample buffers based on
		//parameters set by setSensingInterval()
		mXbuff = new double[mMaxSamples];
		mYbuff = new double[mMaxSamples];
		mZbuff = new double[mMaxSamples];
		mX.setData(mXbuff);
		mY.setData(mYbuff);
		mZ.setData(mZbuff);
	}
	
	private void triggerDataCollection()
	{
		mIsRunning = true;
		mCurrNumOfSamples = 0;
		// The counter resets before registering, so stale counts cannot shorten the new window.
		mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(mSensorType), mSensingPeriod);
	}

	private void computeStatistics()
	{
		try 
		{
			// The counter equals mMaxSamples here, so the full buffers are used.
			mX.setValidDataRange(mCurrNumOfSamples);
			mY.setValidDataRange(mCurrNumOfSamples);
			mZ.setValidDataRange(mCurrNumOfSamples);
		} 
		catch (InvalidDataRangeException e) { }

		mX.calculateMean();
		mY.calculateMean();
		mZ.calculateMean();
	}
	
	private void stopDataCollection()
	{
		mSensorManager.unregisterListener(mSensorEventListener, mSensorManager.getDefaultSensor(mSensorType));
		mIsRunning = false;
	}

	private void prepareDataAndCallHandler()
	{
		// Carries the per-axis means, stamped with the first sample's time mT.
		mLatestSensorResponse = new SensorResponse(mSensorInfo, new DefaultDouble3dData(mX.getMean(), 
																					    mY.getMean(), 
																						mZ.getMean(), 
																						mT));
		// Goes to the handler set by the most recent getData call.
		mSensorListener.onNewResponse(mLatestSensorResponse);
	}
}
