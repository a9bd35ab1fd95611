/*
 * Scalar double reading labelled as a Celsius temperature, naming its value component "degreeC"
 * and sharing DefaultDoubleData's timestamp-then-value layout and JSON form.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDoubleTemperatureCelsiusData extends DefaultDoubleData {

    protected static final String UID = "org.ow2.choreos.sensordata.double.celsius.temperature";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.double.celsius.temperature";

    private static final long serialVersionUID = -3889806809081793607L;

    public DefaultDoubleTemperatureCelsiusData(JSONObject j) {
	super(j);
    }

    public DefaultDoubleTemperatureCelsiusData(double noiselevel_dB,
	    long timestamp) {
	super(noiselevel_dB, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Yields this class so a round trip keeps the unit type; {"1000","-3.5"} gives -3.5 at 1000,
	// and Double.parseDouble accepts the leading minus.
	return new DefaultDoubleTemperatureCelsiusData(
		Double.parseDouble(sa[1]), Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "degreeC" };
	return s;
    }

    @Override
    public String getUid() {
	return UID;
    }

    public double getNoiseLevel() {
	// Returns the stored reading, identical to getValue.
	return super.getValue();
    }

    @Override
    public JSONObject serializeAsJSON() {
	JSONObject ret = super.serializeAsJSON();
	return ret;
    }
}
