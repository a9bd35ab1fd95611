/*
 * Gives SensorService a fresh DummySensorInfo on each call, so this service serves the counting
 * sensor.
 */
package fr.inria.arles.thinglib.devices.android;

import fr.inria.arles.thinglib.devices.DummySensorInfo;
import fr.inria.arles.thinglib.devices.SensorInfo;

public class CounterService extends SensorService {

    @Override
    public SensorInfo getSensorInfo() {
        return new DummySensorInfo();
    }
}
