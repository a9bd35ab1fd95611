/*
 * Wraps a map from sensor type to measured concept and lists its keys, its values, or one entry by
 * position. All three methods walk the same map, so for an unchanged map their orders match.
 */
package org.ow2.choreos.iots.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubstituteSensorSet {

	ArrayList < String > setOfSubSensors = new ArrayList<String>();
	ArrayList < String > setOfConcepts = new ArrayList<String>();
	HashMap < String, String > subSets = new HashMap<String, String>();	
	
	// This class has to accept an HashMap as an input and works on it.
	public SubstituteSensorSet(HashMap < String, String > subSensors) {
		// Keeps the caller's map itself, so later changes to it are seen here; the initial empty
		// map is dropped.
		subSets = subSensors;
	}
	
	public ArrayList < String > getAllSensorTypes()
	{
		setOfSubSensors = new ArrayList < String > ( );
		for (Map.Entry < String, String > entry : subSets.entrySet()) {
			setOfSubSensors.add(entry.getKey().toString());
	    }
		return(setOfSubSensors); 
	}
		
	public ArrayList < String > getAllConcepts()
	{
		setOfConcepts = new ArrayList < String > ( );
		for (Map.Entry < String, String > entry : subSets.entrySet()) {
			setOfConcepts.add(entry.getValue().toString());
	    }
		return(setOfConcepts);
	}
	
	// index is 1-based
	public ArrayList < String > getGetSensorAndConcept( int index )
	{
		// Counting starts at 1: index 2 yields [key, value] of the second entry, while 0 or past
		// the end yields an empty list.
		int i = 0;
		ArrayList < String > sensorAndConcept = new ArrayList < String > ( );
		for (Map.Entry < String, String > entry : subSets.entrySet()) {
			i++;
			if (i==index)
			{
				sensorAndConcept.add(entry.getKey());
				sensorAndConcept.add(entry.getValue());
			}
	    }
		return(sensorAndConcept);
	}
	
}
