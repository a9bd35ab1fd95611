/*
 * Scalar double reading labelled as sound, with the value component named "db" and the
 * timestamp-then-value array layout of DefaultDoubleData.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDoubleSoundData extends DefaultDoubleData {

    protected static final String UID = "org.ow2.choreos.sensordata.double.sound";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.double.sound";

    public DefaultDoubleSoundData(JSONObject j) {
	super(j);
    }

    public DefaultDoubleSoundData(double sound_dB, long timestamp) {
	super(sound_dB, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Keeps the result typed as DefaultDoubleSoundData; index 1 is the value and index 0 the
	// timestamp.
	return new DefaultDoubleSoundData(Double.parseDouble(sa[1]),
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
	// Returns the stored double, as getValue does.
	return super.getValue();
    }

    @Override
    public JSONObject serializeAsJSON() {
	JSONObject ret = super.serializeAsJSON();
	return ret;
    }
}
