/*
 * Checks CoverageProbability.getValue on space-separated argument strings for each distribution
 * constant, its zero result for an unknown name, and the short names
 * Distribution.checkAndSubDistribution gives the constants.
 */
package org.ow2.choreos.distributions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Runs the kernel stand-in as .ci/run installs it (README). */
public class CoverageProbabilityTest {

	/**
	 * Same order as shortNames in distributionNamesMapToShortNames, which pairs them by index.
	 */
	private static final String[] NAMES = { Constants.BINORMALDISTRIBUTION, Constants.POISSONDISTRIBUTION,
			Constants.CHISQUAREDISTRIBUTION, Constants.GAUCHYDISTRIBUTION, Constants.STUDENTTDISTRIBUTION };

	@Test
	public void valueIsWhatTheKernelPrintsForEachDistribution() {
		// 2 points, their 4 values, 4 more parameters, then the distribution (token 2*2+5).
		for (String name : NAMES)
			assertEquals(name, 0.5, CoverageProbability.getValue("2 0.1 0.2 0.3 0.4 4 1 1 100 " + name), 0);
		// One point: tokens 1.0, 5, 5, 4, 1, 1, 100 put the name at token 7, that is 2*1+5.
		assertEquals(0.5, CoverageProbability.getValue("1.0 5 5 4 1 1 100 " + Constants.POISSONDISTRIBUTION), 0);
	}

	@Test
	public void unknownDistributionGivesZero() {
		// A name that is none of the constants gives 0.
		assertEquals(0, CoverageProbability.getValue("2 0.1 0.2 0.3 0.4 4 1 1 100 UNIFORM"), 0);
	}

	@Test
	public void distributionNamesMapToShortNames() {
		String[] shortNames = { "binormal", "poisson", "chisquared", "gauchy", "studentt" };
		for (int i = 0; i < NAMES.length; i++)
			assertEquals(shortNames[i], Distribution.checkAndSubDistribution(NAMES[i]));
		// Text that isn't one of the constants maps to null.
		assertNull(Distribution.checkAndSubDistribution("CHISQUAREDISTRIBUTION"));
	}
}
