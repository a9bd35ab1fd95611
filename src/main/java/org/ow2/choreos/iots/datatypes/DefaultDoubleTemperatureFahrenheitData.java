/*
 * Scalar double reading labelled as a Fahrenheit temperature, naming its value component
 * "degreeF"; its layout and JSON form come from DefaultDoubleData and DoubleData.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDoubleTemperatureFahrenheitData extends DefaultDoubleData {

    protected static final String UID = "org.ow2.choreos.sensordata.double.fahrenheit.temperature";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.double.fahrenheit.temperature";

    private static final long serialVersionUID = -3889806809081793607L;

    public DefaultDoubleTemperatureFahrenheitData(JSONObject j) {
	super(j);
    }

    public DefaultDoubleTemperatureFahrenheitData(double noiselevel_dB,
	    long timestamp) {
	super(noiselevel_dB, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Rebuilds this class from {timestamp, value}; {"1000","98.6"} gives 98.6 at 1000, while a
	// missing index 1 throws ArrayIndexOutOfBoundsException.
	return new DefaultDoubleTemperatureFahrenheitData(
		Double.parseDouble(sa[1]), Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "degreeF" };
	return s;
    }

    @Override
    public String getUid() {
	// The class's own UID is reached only through this override, since static fields are hidden
	// rather than overridden.
	return UID;
    }

    public double getNoiseLevel() {
	return super.getValue();
    }

    @Override
    public JSONObject serializeAsJSON() {
	JSONObject ret = super.serializeAsJSON();
	return ret;
    }
}
