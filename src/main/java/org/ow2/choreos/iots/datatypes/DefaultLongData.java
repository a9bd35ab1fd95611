/*
 * Concrete long reading that adds a UID and interface string to LongData and rebuilds itself from
 * a timestamp-then-value string array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultLongData extends LongData {

    private static final long serialVersionUID = -2532635367118000720L;

    protected static final String UID = "org.ow2.choreos.sensordata.long";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.long";

    public DefaultLongData(JSONObject j) {
	super(j);
    }

    public DefaultLongData(long value, long timestamp) {
	super(value, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Both elements parse as long: index 1 is the value and index 0 the timestamp, so
	// {"1000","42"} gives 42 at 1000.
	return new DefaultLongData(Long.parseLong(sa[1]),
		Long.parseLong(sa[0]));
    }

    @Override
    public String[] getComponentNames() {
	// Names match the order fromStringArray reads.
	String[] s = { "timestamp", "value" };
	return s;
    }

    @Override
    public boolean isFresh() {
	return true;
    }

    @Override
    public SensorData copy() {
	// Returns this instance itself, not a new object.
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
