package org.ow2.choreos.registration.impl;

import static org.junit.Assert.assertEquals;

import fr.inria.arles.thinglib.RESTAccess.MainActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ow2.choreos.iots.common.SubstituteSensorSet;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {

	@Test
	public void knowledgeBaseLoadsAndGivesTheSetsOfNoiseLevelSensor() {
		MainActivity.AppBaseContext = RuntimeEnvironment.getApplication();
		SubstituteSetsGeneratorImpl generator = new SubstituteSetsGeneratorImpl();
		generator.initialize();
		assertEquals(3, SubstituteSetsGeneratorImpl.model.size());
		Map<Integer, SubstituteSensorSet> sets = generator.getSubstitutionSets("noiselevel_sensor", "noiselevel");
		// No formula computes noiselevel, so the only set is the sensor itself.
		assertEquals(Arrays.asList("noiselevel_sensor"), sets.get(1).getAllSensorTypes());
		assertEquals(Arrays.asList("noiselevel"), sets.get(1).getAllConcepts());
	}
}
