/*
 * Scalar double reading labelled as a noise level, reusing DefaultDoubleData's
 * timestamp-then-value layout and renaming the value component "db".
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDoubleNoiseLevelData extends DefaultDoubleData {

    protected static final String UID = "org.ow2.choreos.sensordata.double.noiselevel";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.double.noiselevel";

    private static final long serialVersionUID = -3889806809081793607L;

    public DefaultDoubleNoiseLevelData(JSONObject j) {
	super(j);
    }

    public DefaultDoubleNoiseLevelData(double noiselevel_dB, long timestamp) {
	super(noiselevel_dB, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Returns a DefaultDoubleNoiseLevelData, so a round trip keeps this type instead of falling
	// back to DefaultDoubleData: {"1000","63.2"} gives 63.2 at 1000.
	return new DefaultDoubleNoiseLevelData(Double.parseDouble(sa[1]),
		Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "db" };
	return s;
    }

    @Override
    public String getUid() {
	return UID;
    }

    public double getNoiseLevel() {
	// Same number as getValue.
	return super.getValue();
    }

    @Override
    public JSONObject serializeAsJSON() {
	JSONObject ret = super.serializeAsJSON();
	return ret;
    }
}
