/*
 * Decides on the device side whether a phone service registers with the registry. registerMe
 * builds substitution sets for the service's sensor and collects their concepts. It then asks the
 * registry for service counts per concept in the region, turns those counts into densities, and
 * has ProbabilityEstimatorImpl derive a probability. A random draw against that probability then
 * chooses between a registration request and a removal request. The helpers are static, and
 * registerMe replaces the static path list on each call.
 */
package org.ow2.choreos.registration.impl;

import android.util.Log;

import fr.inria.arles.thinglib.RESTAccess.Static_Addresses;

import java.io.IOException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ow2.choreos.iots.common.DensityPerType;
import org.ow2.choreos.iots.common.Location;
import org.ow2.choreos.iots.common.Sensor;
import org.ow2.choreos.iots.common.Service;
import org.ow2.choreos.iots.common.SubstituteSensorSet;
import org.ow2.choreos.registration.interfaces.RegistrationEstimator;
import org.ow2.choreos.registration.interfaces.SubstituteSetsGenerator;
import org.ow2.choreos.registryclient.impl.RegistryClientManager;
import org.ow2.choreos.registryclient.interfaces.RegistryClient;

/*
 * This class is the representation of the device side that makes decisions for registration or 
 * update of the device
 */
public class RegistrationEstimatorImpl implements RegistrationEstimator {

    static String TAG = "RegistrationEstimator";
    /**
     * Only "RandomWalk" makes generateRegProbVal call the estimator; any other value leaves the
     * probability at 0.0, so registerMe would then always decide against registering.
     */
    static String MOBILITYMODEL = "RandomWalk";
    static ArrayList<Location> myEstimatedPath;
    public double getCoverageAreaPerNode() {
        return 0.0;
    }

    boolean registered;
    static Statement readStatement;
    static Statement insertStatement;


    @Override
    public boolean registerMe(Service phoneService) throws IOException {
        boolean decision;
        myEstimatedPath = new ArrayList<>();
        // The estimator raises the one-location coverage probability to this power, so with 1 the
        // all-locations value equals the one-location value.
        int numberOfLocations = 1;
        HashMap<String, Double> numberOfNodesPerType;


        // get the required substitutes and the related set of concepts for each substitute
        ArrayList<String> conceptsOfInterest = new ArrayList<>();
        SubstituteSetsGenerator mySetGenerator = new SubstituteSetsGeneratorImpl();
        mySetGenerator.initialize();
        Map<Integer, SubstituteSensorSet> setsOfSubSensors;

        try {
            // A null map throws NullPointerException in the loop below, which the catch turns into
            // a false return. Concepts from every set are flattened into one list, and a concept
            // appearing in several sets is added more than once.
            setsOfSubSensors = mySetGenerator.getSubstitutionSets(phoneService.getTypeOfServiceSensor(), phoneService.getConcept());

            for (Map.Entry<Integer, SubstituteSensorSet> entry : setsOfSubSensors.entrySet()) {
                SubstituteSensorSet setOfSubs = entry.getValue();
                for (int i = 0; i < setOfSubs.getAllConcepts().size(); i++) {
                    conceptsOfInterest.add(setOfSubs.getAllConcepts().get(i));
                }
            }
        } catch (NullPointerException e) {
            System.out.println("RegistrationEstimator.registerMe: getSubstitutionSets returned a null set");
            return false;
        }

        double finalProbVal;
        try {
            // hard code for the moment the global location
            phoneService.setGlobalRegion(new Location("Paris"));

            // A null count map does not reach the catch below: getDensities returns null,
            // generateRegProbVal yields 0.0, and the draw rejects registration. The catch covers
            // null pointers raised elsewhere in these calls.
            numberOfNodesPerType = requestNumberOfNodes(Static_Addresses.REGISTRY_URL, conceptsOfInterest, phoneService.getGlobalRegion().getLocationName(), phoneService.getDeviceId());
            finalProbVal = generateRegProbVal(setsOfSubSensors, numberOfNodesPerType, numberOfLocations, phoneService.getServiceProbThreshold(), phoneService.getGlobalRegion(), phoneService);
        } catch (NullPointerException e) {
            System.out.println("RegistrationEstimator.registerMe: requestNumberOfNodes returned a null result");
            return false;
        }

        // Math.random is in [0, 1), so 0.0 always gives false and a value of 0.3 registers on
        // about 30% of calls.
        decision = generateRegDec(finalProbVal);

        //record in the log
        Log.i(TAG, "Decision for registering the service: " + decision);

        // send registration information to the registry
        if (decision) {
            // A registration the registry refuses makes the decision false.
            decision = sendRegistrationInformation(phoneService, Static_Addresses.REGISTRY_URL);
            // the decision is true -- registering with the registry corresponding to the current location
            Log.i(TAG, "Registering phone service: " + phoneService + " -- To Registry address: " + Static_Addresses.REGISTRY_URL);
        } else {
            // A negative decision still sends a removal request for the service. A
            // NullPointerException while sending it leaves decision false, the value it already
            // has here.
            RegistryClient myReg;
            try {
                myReg = RegistryClientManager.getRegistry(Static_Addresses.REGISTRY_URL);
                myReg.removeServiceReq(phoneService);
            } catch (NullPointerException e) {
                System.out.println("device not registered");
                decision = false;
            }

        }

        return decision;
    }

    // here we send a removeServiceReq with X=0 and Y=0 : how to know which registry we want to unregister from?

    public boolean unRegisterMe(Service phoneService) throws IOException {

        RegistryClient myReg;
        boolean decision;

        //x,y=0 based algorithm
        phoneService.setCoordinateX(0);
        phoneService.setCoordinateY(0);
        // Returns true whenever no NullPointerException occurs while sending the request; the
        // coordinate changes above stay on the caller's Service object.
        try {
            myReg = RegistryClientManager.getRegistry(Static_Addresses.REGISTRY_URL);
            myReg.removeServiceReq(phoneService);
            // the decision is true
            decision = true;
        } catch (NullPointerException e) {
            System.out.println("device not registered");
            decision = false;
        }

        return decision;
    }

    /**
     * Density is the count divided by the region's area: 50 services of a concept over an area of
     * 100 give 0.5 per unit area. A null map gives null, which generateRegProbVal treats as a
     * probability of 0.0.
     */
    public static ArrayList<DensityPerType> getDensities(HashMap<String, Double> numberOfNodesPerType, Location globalLocation) {

        if (numberOfNodesPerType != null) {
            ArrayList<DensityPerType> densities = new ArrayList<>();


            for (Map.Entry<String, Double> entry : numberOfNodesPerType.entrySet()) {
                String sensorType = entry.getKey();
                double sensorDensity = entry.getValue() / globalLocation.getArea();
                DensityPerType poisPerType = new DensityPerType(sensorType, sensorDensity);
                densities.add(poisPerType);
            }


            return densities;
        } else {
            System.out.println("RegistrationEstimator.getDensities:  numberOfNodesPerType is null");
            return null;
        }
    }

    public static boolean generateRegDec(double probVal) {
        boolean decision = false;
        // decide whether to register or not
        double r = Math.random();

        if (r < probVal) {
            decision = true;
        } else {
            decision = false;
        }

        System.out.println("the newThreshold is: " + probVal + " and decision is" + decision);

        return decision;
    }

    /**
     * Returns 1 − (1 − threshold)/(1 − p), where p is the estimator's actual coverage probability.
     * With a threshold of 0.9 and p = 0.5 this gives 1 − 0.1/0.5 = 0.8. With p = 0.95 it gives −1,
     * which no random draw can beat.
     */
    public static double generateRegProbVal(Map<Integer, SubstituteSensorSet> setsOfSubSensors, HashMap<String, Double> numberOfNodesByType, int numberOfLocations, double probThreshold, Location myGlobalLocation, Service ps) throws IOException {

        ArrayList<DensityPerType> densities;
        ProbabilityEstimatorImpl PE;
        double newThreshold = 0.0;


        // The estimator uses the service range as the radius of the coverage circle whose area
        // feeds every per-type probability.
        Sensor phoneSensor = new Sensor(ps.getTypeOfServiceSensor(), ps.getConcept(), ps.getServiceRange());


        try {
            densities = getDensities(numberOfNodesByType, myGlobalLocation);
            PE = new ProbabilityEstimatorImpl();

            if (densities != null) {
                if (MOBILITYMODEL.equals("RandomWalk")) {

                    newThreshold = PE.generateNewThresholdRandomWalk(densities,
                            phoneSensor,
                            numberOfLocations,
                            probThreshold,
                            setsOfSubSensors);
                }


            }
        } catch (NullPointerException e) {
            System.out.println("RegistrationEstimator.generateRegProbVal: getDensities returned a null result");
            newThreshold = 0.0;
        }

        return newThreshold;
    }

    /**
     * The registry's answer becomes registerMe's final decision, so a refused registration reports
     * false.
     */
    public static boolean sendRegistrationInformation(Service ps, String registryAddress) {

        boolean reg = false;

        RegistryClient myReg;

        myReg = RegistryClientManager.getRegistry(registryAddress);
        reg = myReg.registerServiceReq(ps);


        return reg;
    }

    /**
     * Returns null when either getRegistry or findNumberOfServicesReq throws NullPointerException.
     * Otherwise it returns a map from concept to service count, which getDensities divides by the
     * region's area.
     */
    public static HashMap<String, Double> requestNumberOfNodes(String registryAddress, ArrayList<String> myConcepts, String locationOfInterest, String deviceId) {
        HashMap<String, Double> result;
        result = null;

        RegistryClient myReg;

        try {
            myReg = RegistryClientManager.getRegistry(registryAddress);
            try {
                result = myReg.findNumberOfServicesReq(myConcepts, locationOfInterest, deviceId);
            } catch (NullPointerException e) {
                System.out.println("RegistrationEstimatorImpl.requestNumberOfNodes: could not get the number of registered services");
                e.printStackTrace();
            }

        } catch (NullPointerException e) {
            System.out.println("RegistrationEstimator.requestNumberOfNodes: no registry found");
        }

        return result;

    }


}
