/*
 * Produces integer readings from a counter that moves forward by a set step and goes back to 0
 * once it passes a set maximum. Each synchronous getData call reports the current counter and then
 * advances it. The asynchronous variant hands that same response to the listener. The step and the
 * maximum are kept both in int fields and in a parameter map, and setParameter updates both so
 * getParameters matches what the counter uses. cancelCurrentTask only resets the counter.
 */
package fr.inria.arles.thinglib.devices;

import fr.inria.arles.thinglib.datatypes.DefaultIntegerData;
import fr.inria.arles.thinglib.datatypes.SensorData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple sensor that returns an increasing integer, starting at 0, until it exceeds the maximum, when it goes back to 0.
 */
public class DummySensor implements Sensor {
	protected final SensorInfo mSensorInfo;

	public final String PARAM_MAX = "maximum";
	public final String PARAM_INCREMENT = "increment amount";
	protected int mCounter = 0;
	protected int mIncrement = 1;
	protected int mMax = 1000;
	protected final HashMap<String, Object> mParameters;

	public DummySensor(SensorInfo sensorInfo) {
		mSensorInfo = sensorInfo;
		mParameters = new HashMap<String, Object>(2);
		mParameters.put(PARAM_MAX, mMax);
		mParameters.put(PARAM_INCREMENT, mIncrement);
	}

	@Override
	public SensorInfo getSensorInfo() {
		return mSensorInfo;
	}

	@Override
	public void getData(final SensorListener handler) {
		// The listener is called on the caller's thread before this method returns, and it
		// advances the counter like the synchronous call.
		handler.onNewResponse(getData());
	}


	@Override
    public SensorResponse getData() {
        // Milliseconds multiplied by one million, so the timestamp is in nanoseconds.
        long timeStamp = System.currentTimeMillis() * 1000000;
        SensorData payload = new DefaultIntegerData(mCounter, timeStamp);
        SensorResponse output = new SensorResponse(mSensorInfo, payload);
        // The reported value is read before advancing. For example, with max 1000 and increment
        // 300 the readings are 0, 300, 600, 900, and then 1200 > 1000 resets to 0.
        mCounter += mIncrement;
        if (mCounter > mMax) mCounter = 0;
        return output;
	}

	@Override
	public boolean hasFreshData() {
        return true;
	}

	@Override
	public void cancelCurrentTask() {
        mCounter = 0;
	}

	@Override
	public boolean isSensing() {
        return false;
	}

	@Override
	public Object getParameter(String name) throws ParameterErrorException {
        if (name.equals(PARAM_MAX) || name.equals(PARAM_INCREMENT)) {
            return mParameters.get(name);
        }
        else throw new ParameterErrorException(String.format("No such parameter: %s", name));
	}

	@Override
	public void setParameter(String name, Object value) throws ParameterErrorException {
        int intValue;

        try {
            // Unboxes through Integer. A Long, String or null fails here and is reported as a
            // ParameterErrorException.
            intValue = (int) value;
        }
        catch (Exception e) {
            throw new ParameterErrorException(String.format("Parameter %s is not an Integer.", name));
        }

        if (name.equals(PARAM_MAX)) {
            if (intValue > 0) mMax = intValue;
            else throw new ParameterErrorException(String.format("Parameter %s=%d is negative or zero.", name, intValue));
        }
        else if (name.equals(PARAM_INCREMENT)) {
            if (intValue > 0) mIncrement = intValue;
            else throw new ParameterErrorException(String.format("Parameter %s=%d is negative or zero.", name, intValue));
        }
        else throw new ParameterErrorException(String.format("No such parameter: %s", name));

        // Only reached for a known name with a positive value, because every other branch throws
        // first, so the map never holds a rejected value.
        mParameters.put(name, intValue);
	}

	@Override
	public Map<String, Object> getParameters() {
		return Collections.unmodifiableMap(mParameters);
	}
}
