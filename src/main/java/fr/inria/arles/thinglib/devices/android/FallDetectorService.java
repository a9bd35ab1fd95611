/*
 * Gives SensorService a new FallSensorInfo each time getSensorInfo is called.
 */
package fr.inria.arles.thinglib.devices.android;

import fr.inria.arles.thinglib.devices.SensorInfo;

public class FallDetectorService extends SensorService {

    @Override
    public SensorInfo getSensorInfo() {
        return new FallSensorInfo();
    }
}
