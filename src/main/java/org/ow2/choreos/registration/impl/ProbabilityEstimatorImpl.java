package org.ow2.choreos.registration.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ow2.choreos.iots.common.Circle;
import org.ow2.choreos.iots.common.DensityPerType;
import org.ow2.choreos.iots.common.Sensor;
import org.ow2.choreos.iots.common.SubstituteSensorSet;
import org.ow2.choreos.registration.interfaces.ProbabilityEstimator;

/**
 * Coverage model: the chance that at least one node of density d lies in area A is 1 - e^(-dA).
 * The state is set by generateNewThresholdRandomWalk, so call it before the other methods.
 */
public class ProbabilityEstimatorImpl implements ProbabilityEstimator {

	double myNumberOfLocations;

	HashMap<String, Double> myNumberOfServices;

	ArrayList<DensityPerType> myPDistPerTypeList;

	Sensor myPhoneSensor;

	double myThreshold;

	DensityPerType pdt;

	DensityPerType phoneSensorDist;

	public double probCvgOneLocWithSub;

	double neighbors;

	public double probabilityAllLocsNoSub;

	boolean coverageWithSub = false;
	
	public double finalProb;

	public double finalProbabilityWithSub;

	public double finalProbabilityWithNoSub = 1;

	public double newThresholdNoSub; // with no Sub coverage, new threshold for
										// the device

	public double getProbOfCoverageAtOneLocWithSub(
			Map<Integer, SubstituteSensorSet> setsOfSubSensors, double area) {
		double probabilityAllSets = 1;
		double probabilityForOneType;

		// get the probability of coverage per set of sensors
		for (Map.Entry<Integer, SubstituteSensorSet> entry : setsOfSubSensors
				.entrySet()) {
			double probabilityPerSetTypes = 1;
			SubstituteSensorSet setOfSensors = entry.getValue();

			for (Iterator<String> itr = setOfSensors.getAllConcepts()
					.iterator(); itr.hasNext();) {
				String concept = itr.next();
				// don't check the phone sensor, it is already done without sub
				if (concept.equals(myPhoneSensor.getSensorMeasuredConcept()))
				{
					probabilityPerSetTypes = 0; // should be multiplied by zero,
												// to get probabilityPerSet-
												// Types zero!
					break; // to get out of this for loop
				}

				pdt = getDistributionOfType(concept);
				// calculate the probability for each type
				probabilityForOneType = getProbabilityValuePerType(
						pdt.getDensity(), area);
				probabilityPerSetTypes *= probabilityForOneType;
			}

			// A set covers only if all its concepts do, and probabilityAllSets is the chance that
			// no set covers. A set holding the phone concept gives 0 and leaves the product
			// unchanged. A set with no concepts keeps 1, which forces the result below to 1.
			probabilityAllSets *= (1 - probabilityPerSetTypes);
		}

		phoneSensorDist = getDistributionOfType(myPhoneSensor
				.getSensorMeasuredConcept());
		// Covered if the phone type or any whole substitute set is present. Example: phone 0.5 and
		// one set at 0.6 gives 1 - 0.5 * 0.4 = 0.8. An empty map gives the phone-only probability.
		probCvgOneLocWithSub = 1
				- ((1 - getProbabilityValuePerType(
						phoneSensorDist.getDensity(), area)) * (probabilityAllSets));

		return probCvgOneLocWithSub;
	}

	public double getProbabilityValuePerType(double densityPerType, double area) {
		// probability that at least one node of this density lies in the area
		return 1 - Math.exp(-densityPerType * area);

	}

	public double getCoverageProbabilityAllLocs(DensityPerType pdist,
			double coverageArea) {
		/* here we assume that we do coverage without substitution */
		probabilityAllLocsNoSub = Math.pow(
				getProbabilityValuePerType(pdist.getDensity(), coverageArea),
				myNumberOfLocations);
		return probabilityAllLocsNoSub;
	}

	public double getCoverageProbabilityAllLocs(
			Map<Integer, SubstituteSensorSet> setsOfSubSensors, double area) {

		// we assume that we do the coverage with subs because the phone
		// sensor's density is less than the requirement threshold
		double probabilityAllLocsWithSub = Math.pow(
				getProbOfCoverageAtOneLocWithSub(setsOfSubSensors, area),
				myNumberOfLocations);

		return probabilityAllLocsWithSub;
	}

	public double getFinalProbability(double coverageArea,
			Map<Integer, SubstituteSensorSet> setsOfSubSensors)
			throws IOException {
		
		DensityPerType phoneTypeDist = getDistributionOfType(myPhoneSensor
				.getSensorMeasuredConcept());
		finalProbabilityWithNoSub = getCoverageProbabilityAllLocs(
				phoneTypeDist, coverageArea);

		// set the newThreshold
		
		newThresholdNoSub = generateNewThresholdNoSub(finalProbabilityWithNoSub);
		
		// Substitutes are used only when the phone type alone falls short of the threshold.
		// coverageWithSub records which branch was taken.
		if (finalProbabilityWithNoSub < myThreshold) {
			// then do coverage with sub
			coverageWithSub = true;
			finalProbabilityWithSub = getCoverageProbabilityAllLocs(
					setsOfSubSensors, coverageArea);

		} else {
			// do coverage with no substitute
			coverageWithSub = false;

		}
		
		double prob;
		if (!coverageWithSub) {
			prob = finalProbabilityWithNoSub;
		} else {
			prob = finalProbabilityWithSub;
		}
		return prob;
	}

	public DensityPerType getDistributionOfType(String concept) {

		// An unknown concept yields a zero-density entry, so its coverage probability is 0 rather
		// than failing. An empty list returns concept "" with density 0.
		DensityPerType distribution = new DensityPerType("", 0);

		for (Iterator<DensityPerType> itr = myPDistPerTypeList.iterator(); itr
				.hasNext();) {
			DensityPerType dist = itr.next();
			if (dist.getConcept().equals(concept)) {
				distribution = dist;
				break;
			} else {
				distribution = new DensityPerType(concept, 0);
			}
		}	
		return distribution;
	}

	@Override
	public double generateNewThresholdRandomWalk(
			ArrayList<DensityPerType> pDistPerTypeList, Sensor phoneSensor,
			double numberOfLocations, double threshold,
			Map<Integer, SubstituteSensorSet> setsOfSubSensors)
			throws IOException {
		myThreshold = threshold;
		myPDistPerTypeList = pDistPerTypeList;
		myPhoneSensor = phoneSensor;
		myNumberOfLocations = numberOfLocations;

		double radius = phoneSensor.getSensorRange();
		Circle coverageCircle = new Circle(radius);
		// The coverage area is the disk whose radius is the phone sensor range.
		double newArea = coverageCircle.getArea();

		// get the probability of actual coverage
		double probabilityOfActualCoverage = getFinalProbability(newArea, setsOfSubSensors);

		// Example: threshold 0.9 and actual 0.5 gives 1 - 0.1/0.5 = 0.8. An actual value above the
		// threshold gives a negative result, and an actual value of 1 divides by zero.
		double newThresholdRW = 1 - (((1 - myThreshold) / (1 - probabilityOfActualCoverage)));

        finalProb = probabilityOfActualCoverage;

		return newThresholdRW;
	}

	/**
	 * Same formula as the random-walk threshold, applied to the no-substitute probability. It is
	 * only stored, never returned by getFinalProbability.
	 */
	public double generateNewThresholdNoSub(double probVal) {
		double newThreshold = 1 - (((1 - myThreshold) / (1 - probVal)));
		return newThreshold;
	}

}
