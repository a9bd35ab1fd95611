/*
 * produce with a range of 3 over {2, 4, 6, 100} uses only the first three values. That gives max
 * 6, min 2, mean 4 and variance (4 + 0 + 4) / (3 − 1) = 4, the same as a statistics object built
 * from {2, 4, 6}. Ranges of −1 and 4 (past the three values) are refused.
 */
package fr.inria.arles.thinglib.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SimpleStatisticsTest {

	@Test
	public void statisticsOfTheValidRange() throws Exception {
		SimpleStatistics s = SimpleStatistics.produce(new double[] { 2, 4, 6, 100 }, 3);
		assertEquals(6, s.getMax(), 0);
		assertEquals(2, s.getMin(), 0);
		assertEquals(4, s.getMean(), 0);
		assertEquals(4, s.getVariance(), 1e-12);
		assertEquals(4, new SimpleStatistics(new double[] { 2, 4, 6 }).getVariance(), 1e-12);
	}

	@Test
	public void rangesOutsideTheDataAreRefused() {
		double[] data = { 1, 2, 3 };
		for (int range : new int[] { -1, 4 }) {
			try {
				new SimpleStatistics(data, range);
				fail("range " + range + " accepted");
			} catch (InvalidDataRangeException expected) {
			}
		}
	}
}
