/*
 * Concrete two-component double reading that supplies its UID and interface string and rebuilds
 * itself from the x, y, timestamp array that Double2dData.toStringArray produces.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDouble2dData extends Double2dData {

    protected static final String UID = "org.ow2.choreos.sensordata.2d-double";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.2d-double";

    private static final long serialVersionUID = 6816725778574595671L;

    public DefaultDouble2dData(JSONObject j) {
	super(j);
    }

    public DefaultDouble2dData(double x, double y, long t) {
	super(x, y, t);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Unlike the scalar types, the timestamp sits last: {"1.5","2.0","1000"} gives x 1.5, y 2.0,
	// timestamp 1000.
	return new DefaultDouble2dData(Double.parseDouble(sa[0]), Double.parseDouble(sa[1]), Long.parseLong(sa[2]));
    }

    @Override
    public String[] getComponentNames() {
	// Names follow the same x, y, timestamp order as the array.
	String[] s = { "x", "y", "timestamp" };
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

}
