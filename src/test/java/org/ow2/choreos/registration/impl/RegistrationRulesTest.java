/*
 * Tests of the registration rules: refusing a field left empty, the random decision at
 * probabilities 0 and 1, densities as counts over a region's area, the threshold from sensor-range
 * coverage, and the zero or null results when counts are missing or the registry can't be reached.
 */
package org.ow2.choreos.registration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.ow2.choreos.choreosiotsmanager.impl.ThingsRegistrationManagerImpl;
import org.ow2.choreos.iots.common.DensityPerType;
import org.ow2.choreos.iots.common.Location;
import org.ow2.choreos.iots.common.Sensor;
import org.ow2.choreos.iots.common.Service;
import org.ow2.choreos.iots.common.SubstituteSensorSet;

public class RegistrationRulesTest {

	@Test
	public void anEmptyFieldRefusesTheRegistrationBeforeAnyRegistryIsAsked() throws Exception {
		ThingsRegistrationManagerImpl manager = new ThingsRegistrationManagerImpl();
		// Each row leaves one of the five text fields empty in turn.
		String[][] cases = { { "", "t", "s", "c", "a" }, { "n", "", "s", "c", "a" }, { "n", "t", "", "c", "a" },
				{ "n", "t", "s", "", "a" }, { "n", "t", "s", "c", "" } };
		for (String[] f : cases) {
			assertFalse(manager.executeRegistrationQuery("dev", f[0], f[1], 0.9, f[2], f[3], 1, 1, f[4], "d", 0, 0,
					new ArrayList<Location>(), ""));
			assertFalse(manager.executeUnRegistrationQuery("dev", f[0], f[1], 0.9, f[2], f[3], 1, 1, f[4], "d", 0, 0, ""));
		}
	}

	@Test
	public void decisionFollowsTheProbability() {
		// The decision is random, so it is repeated; only 0 and 1 give a fixed answer.
		for (int i = 0; i < 20; i++) {
			assertFalse(RegistrationEstimatorImpl.generateRegDec(0.0));
			assertTrue(RegistrationEstimatorImpl.generateRegDec(1.0));
		}
	}

	@Test
	public void densitiesAreCountsOverTheRegionArea() {
		HashMap<String, Double> counts = new HashMap<String, Double>();
		counts.put("noiselevel", 1771.5);
		// 1771.5 services over Paris's 1771500 gives 0.001.
		DensityPerType density = RegistrationEstimatorImpl.getDensities(counts, new Location("Paris")).get(0);
		assertEquals("noiselevel", density.getConcept());
		assertEquals(0.001, density.getDensity(), 1e-12);
		assertNull(RegistrationEstimatorImpl.getDensities(null, new Location("Paris")));
		// A region outside the table keeps the area it was given.
		assertEquals(0.5, RegistrationEstimatorImpl.getDensities(counts, new Location("Tokyo", 3543.0)).get(0).getDensity(), 1e-12);
	}

	@Test
	public void thresholdFromTheCoverageOfTheSensorRange() throws Exception {
		// A single substitute set holding only the sensor itself.
		Map<Integer, SubstituteSensorSet> sets = new HashMap<Integer, SubstituteSensorSet>();
		HashMap<String, String> self = new HashMap<String, String>();
		self.put("noiselevel_sensor", "noiselevel");
		sets.put(1, new SubstituteSensorSet(self));
		ProbabilityEstimatorImpl estimator = new ProbabilityEstimatorImpl();
		// density 0.1 over a disk of radius 1: coverage 1 - e^(-0.1 pi)
		double coverage = 1 - Math.exp(-0.1 * Math.PI);
		double threshold = estimator.generateNewThresholdRandomWalk(
				new ArrayList<DensityPerType>(Arrays.asList(new DensityPerType("noiselevel", 0.1))),
				new Sensor("noiselevel_sensor", "noiselevel", 1.0), 1, 0.9, sets);
		assertEquals(coverage, estimator.finalProb, 1e-12);
		// 1 - 0.1 / 0.7304 is about 0.8631.
		assertEquals(1 - 0.1 / (1 - coverage), threshold, 1e-12);
		// A threshold of 1 always registers, as the app asks.
		assertEquals(1.0, estimator.generateNewThresholdRandomWalk(new ArrayList<DensityPerType>(),
				new Sensor("noiselevel_sensor", "noiselevel", 1.0), 1, 1.0, sets), 0);
	}

	@Test
	public void noCountsGiveAZeroProbability() throws Exception {
		Service service = new Service("dev", "getnoiselevel", "noiselevel_service", 0.95, "noiselevel_sensor",
				"noiselevel", 1.0, 1.0, "http://a", "d", 0, 0, "db");
		// No sets and null counts give 0.
		assertEquals(0.0, RegistrationEstimatorImpl.generateRegProbVal(new HashMap<Integer, SubstituteSensorSet>(), null,
				1, 1.0, new Location("Paris"), service), 0);
		// Port 1 on loopback has no server, so the count request answers null.
		assertNull(RegistrationEstimatorImpl.requestNumberOfNodes("http://127.0.0.1:1/none/",
				new ArrayList<String>(Arrays.asList("noiselevel")), "Paris", "dev"));
	}
}
