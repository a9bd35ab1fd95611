/*
 * Gives SensorService a new AccelerometerSensorInfo each time getSensorInfo is called.
 */
package fr.inria.arles.thinglib.devices.android;

import fr.inria.arles.thinglib.devices.SensorInfo;

public class AccelerometerService extends SensorService {

    @Override
    public SensorInfo getSensorInfo() {
        return new AccelerometerSensorInfo();
    }
}
