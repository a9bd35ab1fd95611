/*
 * Android service whose bound clients get a new MagnetometerSensorInfo, serialized by
 * SensorService.
 */
package fr.inria.arles.thinglib.devices.android;

import fr.inria.arles.thinglib.devices.SensorInfo;

public class MagnetometerService extends SensorService {
	
	public MagnetometerService() {
		super();
	}
	
	@Override
	public SensorInfo getSensorInfo() {
		return new MagnetometerSensorInfo();
	}
}
