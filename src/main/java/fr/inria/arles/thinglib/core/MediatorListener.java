package fr.inria.arles.thinglib.core;

import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorResponse;

public abstract class MediatorListener extends Thread {
    /**
     * Called when the connection with the daemon changes.
     */
    abstract public void onConnectionStateChanged(int newState);

    /**
     * Called when the state of the daemon's device discovery has changed.
     */
    abstract public void onDiscoveryStateChanged(int newState);

    /**
     * Called when the state of the daemon's data acquisition has changed.
     */
    abstract public void onSensingStateChanged(int newState);

    /**
     * Called when data arrives from the daemon.
     */
    abstract public void onNewData(Iterable<SensorResponse> sensorResponses);

    /**
     * Called when the daemon's devices change.
     */
    abstract public void onSensorsChanged(Iterable<SensorInfo> sensorInfos);
}
