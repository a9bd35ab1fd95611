/*
 * Specialises the shared inertial-sensor wrapper for the accelerometer by passing Android's
 * accelerometer type constant to InertialSensor.
 */
package fr.inria.arles.thinglib.devices.android;

import android.hardware.Sensor;

import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

/**
 * Wrapper for the Android Accelerometer.
 */
public class AccelerometerSensor extends InertialSensor {
	public AccelerometerSensor(OuterScopeWrapper context, SensorInfo info){
        super(context, info, Sensor.TYPE_ACCELEROMETER);
	}
}
