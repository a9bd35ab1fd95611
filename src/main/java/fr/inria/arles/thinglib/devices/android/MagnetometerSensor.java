/*
 * Binds the inherited sampling to the platform magnetic-field type, so each request returns
 * per-axis means of magnetic-field readings.
 */
package fr.inria.arles.thinglib.devices.android;

import android.hardware.Sensor;

import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class MagnetometerSensor extends InertialSensor
{
	public MagnetometerSensor(OuterScopeWrapper scope, SensorInfo sensorInfo)
	{
		super(scope, sensorInfo, Sensor.TYPE_MAGNETIC_FIELD);
	}
}
