/*
 * Concrete Boolean reading tagged with its own UID and interface string; it rebuilds itself from
 * the two-element array that BooleanData.toStringArray writes, and it always reports itself fresh.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultBooleanData extends BooleanData {

    protected static final String UID = "org.ow2.choreos.sensordata.boolean";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.boolean";
    private static final long serialVersionUID = -6067451962406761846L;

    public DefaultBooleanData(JSONObject j) {
	super(j);
    }

    public DefaultBooleanData(Boolean value, long timestamp) {
	super(value, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Reads index 0 as the timestamp and index 1 as the value, matching toStringArray;
	// Boolean.parseBoolean yields false for any text other than "true" in any case, so
	// {"1000","yes"} gives false at 1000.
	return new DefaultBooleanData(Boolean.parseBoolean(sa[1]), Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "value" };
	return s;
    }

    @Override
    public boolean isFresh() {
	return true;
    }

    @Override
    public SensorData copy() {
	// Returns this same instance, so callers share the object.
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

    @Override
    public String toString() {
	return this.value.toString();
    }

}
