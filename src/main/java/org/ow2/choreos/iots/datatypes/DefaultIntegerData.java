/*
 * Concrete integer reading that adds a UID and interface string to IntegerData and rebuilds itself
 * from the timestamp-then-value array that IntegerData.toStringArray writes.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultIntegerData extends IntegerData {

    protected static final String UID = "org.ow2.choreos.sensordata.integer";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.integer";

    private static final long serialVersionUID = -6067451962406761846L;

    public DefaultIntegerData(JSONObject j) {
	super(j);
    }

    public DefaultIntegerData(int value, long timestamp) {
	super(value, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Integer.parseInt rejects decimals and values outside the int range with
	// NumberFormatException, so {"1000","7"} works but {"1000","7.0"} throws.
	return new DefaultIntegerData(Integer.parseInt(sa[1]),
		Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "timestamp", "value" };
	return s;
    }

    @Override
    public boolean isFresh() {
	// Always true, regardless of the timestamp.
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
