/*
 * Drives the platform orientation sensor by handing Sensor.TYPE_ORIENTATION to InertialSensor,
 * which does the sensing work.
 */
package fr.inria.arles.thinglib.devices.android;

import android.hardware.Sensor;

import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class OrientationSensor extends InertialSensor {

	public OrientationSensor(OuterScopeWrapper c, SensorInfo sensorInfo) {
		super(c, sensorInfo, Sensor.TYPE_ORIENTATION);
	}

	
}
