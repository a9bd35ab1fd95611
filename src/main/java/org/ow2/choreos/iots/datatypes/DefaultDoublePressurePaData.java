/*
 * Scalar double reading labelled as pressure, with the value component named "pa" and
 * DefaultDoubleData's timestamp-then-value array layout.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDoublePressurePaData extends DefaultDoubleData {

    protected static final String UID = "org.ow2.choreos.sensordata.double.pascal.pressure";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.double.pascal.pressure";

    private static final long serialVersionUID = -3889806809081793607L;

    public DefaultDoublePressurePaData(JSONObject j) {
	super(j);
    }

    public DefaultDoublePressurePaData(double noiselevel_dB, long timestamp) {
	super(noiselevel_dB, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Building this class rather than relying on the inherited version keeps the subclass type
	// through a string-array round trip; {"1000","101325"} gives 101325.0 at 1000.
	return new DefaultDoublePressurePaData(Double.parseDouble(sa[1]),
		Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "pa" };
	return s;
    }

    @Override
    public String getUid() {
	// Overridden because the static UID field is hidden, not overridden, in Java.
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
