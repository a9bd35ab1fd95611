package org.ow2.choreos.iots.common;

public class Sensor {
	
	// Sensor class indicates: 
	// Type (e.g. temperature), 
	// Physical Concept which is measured (e.g air or watter), Sensor's Range (e.g. "Specific Room" or something like a "radius" as a Double

	private String sensorType;
	private String myConcept;
	private double myRadius;
	
	/**
	 * Values are stored as given. Nothing checks the radius, so zero or negative ranges reach
	 * getSensorRange unchanged.
	 */
	public Sensor(String type, String concept, double radius) {
		sensorType = type;
		myConcept = concept;
		myRadius = radius;
	}

	public String getSensorType() {
		return sensorType;
	}

	public String getSensorMeasuredConcept() {
		return myConcept;
	}

	public double getSensorRange() {
		return myRadius;
	}
}
