/*
 * A callback that sensing code uses to deliver a batch of sensor responses.
 */
package fr.inria.arles.thinglib.RESTAccess;

import fr.inria.arles.thinglib.devices.SensorResponse;

public interface ResponseListener {
	void onNewResponse(Iterable<SensorResponse> sensorResponses);
}
