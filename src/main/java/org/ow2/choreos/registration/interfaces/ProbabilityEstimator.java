/*
 * Declares an estimator that combines per-type sensor densities, a sensor, an area of interest, an
 * original threshold and numbered substitute sensor sets into a new threshold value.
 */
package org.ow2.choreos.registration.interfaces;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.ow2.choreos.iots.common.DensityPerType;
import org.ow2.choreos.iots.common.Sensor;
import org.ow2.choreos.iots.common.SubstituteSensorSet;

public interface ProbabilityEstimator {
	public double generateNewThresholdRandomWalk(ArrayList<DensityPerType> typeDensities, Sensor sensor, double areaOfInterest, double originalThres, Map<Integer, SubstituteSensorSet> mySubstituteSets) throws IOException;
}
