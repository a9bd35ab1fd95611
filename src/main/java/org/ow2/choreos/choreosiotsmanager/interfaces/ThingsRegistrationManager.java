/*
 * Declares a boolean registration call that takes a device service's descriptive fields,
 * coordinates, estimated path and unit; the implementation's unregistration method is not part of
 * this contract.
 */
package org.ow2.choreos.choreosiotsmanager.interfaces;

import java.io.IOException;
import java.util.ArrayList;

import org.ow2.choreos.iots.common.Location;

public interface ThingsRegistrationManager {

	boolean executeRegistrationQuery(String deviceId, String serviceName, String serviceType, double serviceAccuracy, String sensorType, String physicalConcept, double range, double threshold, String serviceAddress, String dataType, double locationCoordinateX, double locationCoordinateY, ArrayList<Location> path, String unit) throws IOException;
}
