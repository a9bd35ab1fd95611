/*
 * Service that answers bound clients with a new OrientationSensorInfo on each request.
 */
package fr.inria.arles.thinglib.devices.android;

import fr.inria.arles.thinglib.devices.SensorInfo;

public class OrientationService extends SensorService {

	public OrientationService() {
		super();
	}
	
	@Override
	public SensorInfo getSensorInfo() {
		return new OrientationSensorInfo();
	}
}
