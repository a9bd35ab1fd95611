package fr.inria.arles.thinglib.devices;

/**
 * Intended to be passed along with a SensorInfo to a SensorService, in order to make a request for a sensor-response to be delivered asynchronously.
 * Must override {@code onNewResponse} to define a handler for the requested SensorResponse.
 */
public abstract class SensorListener{
	/**
	 * Called whenver a new SensorResponse is found to match the request for a desired sensor's response.
	 * @param response The relevant SensorResponse for the desired sensor.
	 */
	public abstract void onNewResponse(SensorResponse response);
}
