/*
 * Concrete scalar double reading that adds a UID and interface string to DoubleData and rebuilds
 * itself from the timestamp-then-value array that DoubleData.toStringArray writes; the
 * unit-specific subclasses reuse this parsing order.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDoubleData extends DoubleData {
    protected static final String UID = "org.ow2.choreos.sensordata.double";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.double";

    private static final long serialVersionUID = 6927592376981831812L;

    public DefaultDoubleData(JSONObject j) {
	super(j);
    }

    public DefaultDoubleData(double value, long timestamp) {
	super(value, timestamp);

    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Index 1 holds the value and index 0 the timestamp: {"1000","21.5"} gives 21.5 at 1000.
	return new DefaultDoubleData(Double.parseDouble(sa[1]),
		Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "value" };
	return s;
    }

    @Override
    public boolean isFresh() {
	// Constant true; no age check is made.
	return true;
    }

    @Override
    public SensorData copy() {
	return this;
    }

    @Override
    public String getUid() {
	return UID;
    }

    @Override
    public String getInterface() {
	return INTERFACE;
    }

    @Override
    public JSONObject serializeAsJSON() {
	JSONObject ret = super.serializeAsJSON();
	return ret;
    }
}
