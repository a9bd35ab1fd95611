/*
 * Service whose getSensorInfo builds a new LocationSensorInfo on every call.
 */
package fr.inria.arles.thinglib.devices.android;

import fr.inria.arles.thinglib.devices.SensorInfo;

public class LocationSensorService extends SensorService
{
	public LocationSensorService()
	{
		super();
	}
	
	@Override
	public SensorInfo getSensorInfo() 
	{
		return new LocationSensorInfo();
	}

}
