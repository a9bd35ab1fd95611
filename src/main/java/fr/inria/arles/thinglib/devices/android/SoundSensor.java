package fr.inria.arles.thinglib.devices.android;

import android.text.format.Time;
import android.util.Log;

import fr.inria.arles.thinglib.datatypes.DefaultDoubleNoiseLevelData;
import fr.inria.arles.thinglib.devices.IntervalSensor;
import fr.inria.arles.thinglib.devices.ParameterErrorException;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorListener;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.util.Map;

/**
 * Sensor driver measuring the ambient sound level.
 *
 */
public class SoundSensor implements IntervalSensor {
	private static final String TAG = "SoundSensor";
	private static final int NOT_VALID_FUNCTION = -1;
	SensorInfo mSensorInfo;
	
	private final static float FUDGE = 0.6f;	
	private final static float MAX_16_BIT = 32768;
	/**
	 * The power of a full-scale 16-bit sample, used as the 0 dB reference.
	 */
	private final static float MAX_16_BIT_SQUARE = MAX_16_BIT * MAX_16_BIT;

	long mFreshnessMargin = 10*1000; // we consider data fresh for the last 10 Seconds.
	
	int readError = 0;
	long mCurrentTimeStamp;

	AudioReader mAudioReader;
	int mSampleRate, mNumSamples;

	SensorListener mHandler;
	SensorResponse mLatestSensorResponse;
	
	double mCurrentSound;

	/**
	 * This driver reads in data asynchronously through an AudioReader.
	 * @param c Outer scope wrapping the Context to be used.
	 * @param sensorInfo SensorInfo that we wish to provide control for.
	 */
	public SoundSensor(OuterScopeWrapper c, SensorInfo sensorInfo) {
		mAudioReader = new AudioReader();
		mSensorInfo = sensorInfo;
		mSampleRate = 8000;
		mNumSamples = 1024;
		
	}

	@Override
	public SensorInfo getSensorInfo() {
		return mSensorInfo;
	}
	
	@Override
	public void setSensingInterval(long periodInMicroSeconds, int totalNumberOfSamples) {
		
	}

	@Override
	public SensorResponse getData() {
		// Only the asynchronous getData(SensorListener) is supported.
		Log.e(TAG, "getData() is not a valid function for SoundSensor Driver");

		// Status NOT_VALID_FUNCTION with zeroed data marks the call as unsupported.
		return new SensorResponse(mSensorInfo, NOT_VALID_FUNCTION, 
				new DefaultDoubleNoiseLevelData(0, 0));
	}

	@Override
	public void getData(SensorListener handler) {		
		// Only the latest handler is kept. Both callbacks read this field, so results from an
		// earlier reader also go here.
		mHandler = handler;

		AudioReader.Listener audioListener = new AudioReader.Listener() {				
			@Override
			public void onReadError(int error) {
				Log.e(TAG, "AudioReader.Listener onReadError()");

				readError = error;

				// Send data to the callback
				mLatestSensorResponse = new SensorResponse(mSensorInfo, readError, new DefaultDoubleNoiseLevelData(-1, -1));
				mHandler.onNewResponse(mLatestSensorResponse);
			}

			@Override
			public void onReadComplete(short [] buffer) {
				Log.e(TAG, "AudioReader.Listener onReadComplete()");

				mCurrentSound = processAudio(buffer);

				mCurrentTimeStamp = System.currentTimeMillis();

				// Send data to the callback
				mLatestSensorResponse = new SensorResponse(mSensorInfo, new DefaultDoubleNoiseLevelData(mCurrentSound, mCurrentTimeStamp));
				mHandler.onNewResponse(mLatestSensorResponse);
			}
		};
		mAudioReader.startReader(mSampleRate, mNumSamples, audioListener);
	}

	@Override
	public boolean hasFreshData() {
		Time time = new Time();
		time.setToNow();
		// Before the first reading the timestamp is 0, so this is false.
		return mCurrentTimeStamp > (time.toMillis(false)-mFreshnessMargin);
	}

	@Override
	public void cancelCurrentTask() {
		Log.e(TAG, "cancelCurrentTask()");
		stopDataCollection();
	}
	
	@Override
	public boolean isSensing() {
		// Reports true whether or not the reader is running.
		return true;
	}

	
	@Override
	public Object getParameter(String parameterName)
			throws ParameterErrorException {
		throw new ParameterErrorException("This class has no parameters!");
	}

	@Override
	public void setParameter(String parameterName, Object value)
			throws ParameterErrorException {
		throw new ParameterErrorException("This class has no parameters!");
	}

	@Override
	public Map<String, Object> getParameters() {
		// Returns null, not an empty map.
		return null;
	}


	private void stopDataCollection() {
		mAudioReader.stopReader();
	}

	private final double processAudio(short [] buffer) {
		synchronized (buffer) {
			// we will calculate noise power to get the result.
			return calculatePowerDb(buffer, 0, buffer.length);
		}
	}


	/**
	 * Needs off + samples within sdata. Example: {1000, -1000} gives variance 1,000,000 and
	 * 10*log10(1e6/32768²) ≈ -30.31, so the result is ≈ -29.71. All-equal samples give negative
	 * infinity, and samples of 0 gives NaN.
	 */
	public static final double calculatePowerDb(short[] sdata, int off, int samples) {
		double sum = 0;
		double sqsum = 0;
		for (int i = 0; i < samples; i++) {
			final long v = sdata[off + i];

			// Accumulate sum.
			sum += v;
			// Accumulate square sum.
			sqsum += v * v;
		}
		// Variance of the samples, expressed in dB relative to the 16-bit full scale.
		double power = (sqsum - sum * sum / samples) / (samples);
	
		return 10 * Math.log10(power / MAX_16_BIT_SQUARE) + FUDGE;
	}	
}
