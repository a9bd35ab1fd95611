/*
 * Boolean reading with the same fields and array layout as DefaultBooleanData but its own
 * ".display" UID and interface string, so getUid and getInterface return values distinct from
 * DefaultBooleanData's.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultBooleanDisplayData extends BooleanData {

    private static final long serialVersionUID = -6067451962406761846L;
    protected static final String UID = "org.ow2.choreos.sensordata.boolean.display";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.boolean.display";

    public DefaultBooleanDisplayData(JSONObject j) {
	super(j);
    }

    public DefaultBooleanDisplayData(Boolean value, long timestamp) {
	super(value, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Index 0 is the timestamp and index 1 the value, as BooleanData.toStringArray writes them; a
	// non-numeric timestamp throws NumberFormatException.
	return new DefaultBooleanDisplayData(Boolean.parseBoolean(sa[1]), Long.parseLong(sa[0]));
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
	// Prints only the value, e.g. "true", without the timestamp.
	return this.value.toString();
    }

}
