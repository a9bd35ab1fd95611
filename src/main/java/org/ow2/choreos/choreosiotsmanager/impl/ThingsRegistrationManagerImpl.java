/*
 * Checks that the descriptive fields of a device-hosted service are non-empty and then asks a new
 * RegistrationEstimatorImpl to register or unregister it. Both methods run the same checks in the
 * same order. At the first empty field they print which one it was and return false without
 * building a Service. Registration also attaches the caller's estimated path to the Service before
 * calling registerMe; unregistration sets no path. No state is kept between calls, since each call
 * builds its own estimator and Service.
 */
package org.ow2.choreos.choreosiotsmanager.impl;

import java.io.IOException;
import java.util.ArrayList;

import org.ow2.choreos.choreosiotsmanager.interfaces.ThingsRegistrationManager;
import org.ow2.choreos.iots.common.Location;
import org.ow2.choreos.iots.common.Service;
import org.ow2.choreos.registration.impl.RegistrationEstimatorImpl;

public class ThingsRegistrationManagerImpl implements ThingsRegistrationManager {

	@Override
	public boolean executeRegistrationQuery(String deviceId,
			String serviceName, String serviceType,
			double serviceAccuracy, String sensorType,
			String physicalConcept, double range,
			double threshold,
			String serviceAddress, String dataType, double locationCoordinateX, double locationCoordinateY, ArrayList<Location> path, String unit)
			throws IOException {

		boolean result = false;

        // Each check calls equals("") on the argument, so a null string here throws
        // NullPointerException instead of returning false. deviceId, dataType and unit are never
        // checked, so empty values for them pass through to the Service.
        if (serviceName.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: serviceName is empty");
            result = false;
        }else if (serviceType.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: serviceType is empty");
            result = false;
        }else if (sensorType.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: sensorType is empty");
            result = false;
        }else if (physicalConcept.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: physicalConcept is empty");
            result = false;
        }else if (serviceAddress.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: serviceAddress is empty");
            result = false;
        }

		else {
		    // A fresh estimator per call means nothing is shared between two registrations made
		    // through this class.
		    RegistrationEstimatorImpl myRegEst = new RegistrationEstimatorImpl();
		    
			Service phoneService = new Service(deviceId, serviceName, serviceType, serviceAccuracy,sensorType, physicalConcept, range, threshold, serviceAddress, dataType, locationCoordinateX, locationCoordinateY, unit);
            // The path is attached only on this registration route and must be set before
            // registerMe so that the estimator sees it.
            phoneService.setEstimatedPath(path);
            // The outcome is exactly what registerMe reports; a false from it is indistinguishable
            // from a failed field check.
            result = myRegEst.registerMe(phoneService);				
		}

		return result;
	}

	public boolean executeUnRegistrationQuery(String deviceId,
			String serviceName, String serviceType,
			double serviceAccuracy, String sensorType,
			String physicalConcept, double range,
			double threshold,
			String serviceAddress, String dataType, double locationCoordinateX, double locationCoordinateY, String unit)
			throws IOException {

		// Same validation chain as registration. Its messages carry the registration method's
		// name, so log lines from the two methods share one prefix.
		boolean result = false;

        if (serviceName.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: serviceName is empty");
            result = false;
        }else if (serviceType.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: serviceType is empty");
            result = false;
        }else if (sensorType.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: sensorType is empty");
            result = false;
        }else if (physicalConcept.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: physicalConcept is empty");
            result = false;
        }else if (serviceAddress.equals("")) {
            System.out.println("ThingsRegistrationManagerImpl.executeRegistrationQuery: serviceAddress is empty");
            result = false;
        }

		else {
		    RegistrationEstimatorImpl myRegEst = new RegistrationEstimatorImpl();			
			// The same thirteen descriptive values are used as at registration, but no estimated
			// path is set before unRegisterMe.
			Service phoneService = new Service(deviceId, serviceName, serviceType, serviceAccuracy,sensorType, physicalConcept, range, threshold, serviceAddress, dataType, locationCoordinateX, locationCoordinateY, unit);
            result = myRegEst.unRegisterMe(phoneService);				
		}

		return result;
	}


}
