package fr.inria.arles.thinglib.devices;

/**
 * Sensors with {@code IntervalSensorInfo} must be {@code IntervalSensors}.
 */
public abstract class IntervalSensorInfo extends SensorInfo {
    /**
     * Default, safe period between collection
     */
    public static final long preferredSensingPeriod = -1;

    /**
     * Default, safe number of data collections per packet
     */
    public static final int preferredNumberOfSamples = -1;

	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4603241141866000878L;
}
