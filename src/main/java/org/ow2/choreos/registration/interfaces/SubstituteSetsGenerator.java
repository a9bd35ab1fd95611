/*
 * Declares knowledge-base loading and substitute-set lookup; in SubstituteSetsGeneratorImpl,
 * initialize must run before getSubstitutionSets, which queries the loaded model.
 */
package org.ow2.choreos.registration.interfaces;

import java.util.Map;

import org.ow2.choreos.iots.common.SubstituteSensorSet;

public interface SubstituteSetsGenerator {
	public void initialize();
	public Map<Integer, SubstituteSensorSet> getSubstitutionSets(String sensorType, String measuredConcept);
}
