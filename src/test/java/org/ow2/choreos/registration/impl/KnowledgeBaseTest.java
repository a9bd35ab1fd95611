/*
 * Robolectric tests of SubstituteSetsGeneratorImpl, which loads a knowledge base into a static
 * Jena model and answers the substitute sensor sets for a sensor and concept. The first test
 * checks the loaded model and the set for noiselevel; the second adds a formula to a copy of the
 * model, swaps it in for one call and puts the loaded model back in a finally block so later tests
 * see it unchanged.
 */
package org.ow2.choreos.registration.impl;

import static org.junit.Assert.assertEquals;

import fr.inria.arles.thinglib.RESTAccess.MainActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ow2.choreos.iots.common.SubstituteSensorSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {

	@Test
	public void knowledgeBaseLoadsAndGivesTheSetsOfNoiseLevelSensor() {
		// AppBaseContext is a static set to the Robolectric application before initialize is
		// called.
		MainActivity.AppBaseContext = RuntimeEnvironment.getApplication();
		SubstituteSetsGeneratorImpl generator = new SubstituteSetsGeneratorImpl();
		generator.initialize();
		// A Jena model's size is its count of statements, three once loaded.
		assertEquals(3, SubstituteSetsGeneratorImpl.model.size());
		// Sets are keyed by integer; key 1 is the first.
		Map<Integer, SubstituteSensorSet> sets = generator.getSubstitutionSets("noiselevel_sensor", "noiselevel");
		// No formula computes noiselevel, so the only set is the sensor itself.
		assertEquals(Arrays.asList("noiselevel_sensor"), sets.get(1).getAllSensorTypes());
		assertEquals(Arrays.asList("noiselevel"), sets.get(1).getAllConcepts());
	}

	/**
	 * Adds one statement whose subject, property and object are all resources in the Sensors
	 * namespace.
	 */
	private static void fact(Model model, String subject, String property, String object) {
		String ns = SubstituteSetsGeneratorImpl.Sensors_NAMESPACE;
		model.add(model.createResource(ns + subject), model.createProperty(ns + property), model.createResource(ns + object));
	}

	@Test
	public void eachCallGivesOnlyTheSetsOfItsSensor() {
		MainActivity.AppBaseContext = RuntimeEnvironment.getApplication();
		SubstituteSetsGeneratorImpl generator = new SubstituteSetsGeneratorImpl();
		generator.initialize();
		Model kb = SubstituteSetsGeneratorImpl.model;
		// A copy, so the added facts leave the loaded model as it is.
		Model withFormula = ModelFactory.createDefaultModel().add(kb);
		// A formula computes the noise level from the pressure a microphone measures.
		fact(withFormula, "noisemeter", "measures_concept", "noiselevel");
		fact(withFormula, "dbFormula", "computes_concept", "noiselevel");
		fact(withFormula, "dbFormula", "has_input", "pressureInput");
		fact(withFormula, "pressureInput", "physical_concept", "pressure");
		fact(withFormula, "microphone", "measures_concept", "pressure");
		SubstituteSetsGeneratorImpl.model = withFormula;
		try {
			Map<Integer, SubstituteSensorSet> sets = generator.getSubstitutionSets("noisemeter", "noiselevel");
			// noisemeter's first set is the microphone, reached through the formula's pressure
			// input.
			assertEquals(Arrays.asList("microphone"), sets.get(1).getAllSensorTypes());
			assertEquals(2, sets.size());
			// A location query still gives one set, so noisemeter's formula does not carry over
			// into it.
			assertEquals(1, generator.getSubstitutionSets("location_sensor", "location").size());
		} finally {
			SubstituteSetsGeneratorImpl.model = kb;
		}
	}
}
