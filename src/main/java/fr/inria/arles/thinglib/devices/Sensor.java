package fr.inria.arles.thinglib.devices;

import java.util.Map;

/**
 * Driver contract. The listener form of getData may call the handler before it returns, as
 * DummySensor does. The handler must therefore not rely on running after the request call.
 * Parameter names are the keys returned by getParameters.
 */
public interface Sensor {
    /**
     * Same value as SensorResponse.SUCCESS.
     */
    public static final int SENSING_SUCCESS = 0;

    /**
     * Gets a reference to the underlying sensor info.
     *
     * @return The {@code SensorInfo} for this sensor.
     */
    public SensorInfo getSensorInfo();

    /**
     * <p>
     *     Requests a {@code SensorResponse} for the request defined by the {@code SensorInfo} used for this objects
     *     construction.
     * </p><p>
     *     This is a potentially-blocking request.  If the data has arrived in the driver's buffer by the time this
     *     method is called, the execution will be very quick as the data is immediately returned.  If not, this method
     *     will block until data has been collected, or the sensor's response times out.
     * </p>
     *
     * @return A {@code SensorResponse} for the sensor.
     */
    public SensorResponse getData();

    /**
     * <p>
     *     Requests a {@code SensorResponse} for the request defined by the {@code SensorInfo} used for this objects
     *     construction, delivering it to the given {@code handler}.
     * </p>
     */
    public void getData(final SensorListener handler);

	/**
	 * Determines if this sensor has collected data that has not been read.
	 *
	 * @return {@code true} if data has been collected but not read; otherwise {@code false}.
	 */
	public boolean hasFreshData();

	/**
	 * Requests that the current sensing execution be cancelled.
	 */
	public void cancelCurrentTask();

    /**
     * Determines if this sensor is attempting to collect new data.
     *
     * @return {@code true} if the sensor is attempting to collect new data; otherwise, {@code false}.
     */
    public boolean isSensing();

    /**
     * <p>
     *     Requests the current value for this parameter.  A {@code ParameterErrorException} will be thrown if
     *     {@code parameter} cannot be recognised.
     * </p><p>
     *     This method should never block and return the immediate value of the {@code parameter}.
     * </p>
     *
     * @param parameter The name of the parameter to retrieve.
     * @return The value of the parameter
     * @throws fr.inria.arles.thinglib.devices.ParameterErrorException
     */
    public Object getParameter(String parameter) throws ParameterErrorException;

    /**
     * <p>
     *     Sets the value for this parameter.  A {@code ParameterErrorException} will be thrown if
     *     {@code parameter} cannot be recognised, or the {@code value} cannot be set for it.
     * </p><p>
     *     This method should never block and ensure that this parameter value is successfully set for subsequent
     *     retrieval.
     * </p>
     *
     * @param parameter The name of the parameter to set the value of.
     * @param value The new value for this parameter.
     * @throws fr.inria.arles.thinglib.devices.ParameterErrorException
     */
    public void setParameter(String parameter, Object value) throws ParameterErrorException;

    /**
     * <p>
     *     Requests a Dictionary (Java Map) containing all of this sensor's configuration parameters.
     * </p><p>
     *     This method should never block.
     * </p>
     *
     * @return A Dictionary of all the parameters.
     */
    public Map<String, Object> getParameters();
}
