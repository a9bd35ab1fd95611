/*
 * Concrete three-component double reading that supplies UID and interface strings and round-trips
 * through a four-element string array ordered timestamp, x, y, z; JSON handling comes from
 * Double3dData.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDouble3dData extends Double3dData {

    protected static final String UID = "org.ow2.choreos.sensordata.3d-double";
    protected static final String INTERFACE = "org.ow2.choreos.sensordata.3d-double";
    private static final long serialVersionUID = 8205724392915403983L;

    public DefaultDouble3dData(JSONObject j) {
	super(j);
    }

    public DefaultDouble3dData(double x, double y, double z, long t) {
	super(x, y, z, t);
    }

    // Array order matches toStringArray: timestamp, x, y, z
    @Override
    public SensorData fromStringArray(String[] sa) {
	// Parsing throws NumberFormatException on non-numeric text and ArrayIndexOutOfBoundsException
	// for arrays shorter than four; {"1000","1.0","2.0","3.0"} gives x 1.0, y 2.0, z 3.0 at 1000.
	return new DefaultDouble3dData(Double.parseDouble(sa[1]),
		Double.parseDouble(sa[2]), Double.parseDouble(sa[3]),
		Long.parseLong(sa[0]));
    }

    @Override
    public String[] toStringArray() {
	// Must keep the same order as fromStringArray and getComponentNames, or a round trip would
	// swap the timestamp with a coordinate.
	String[] s = { Long.toString(this.timestamp), Double.toString(this.x),
		Double.toString(this.y), Double.toString(this.z) };
	return s;
    }

    @Override
    public String[] getComponentNames() {
	// Position i names element i of toStringArray.
	String[] s = { "timestamp", "x", "y", "z" };
	return s;
    }

    @Override
    public boolean isFresh() {
	return true;
    }

    @Override
    public String toString() {
	return "x:" + Double.toString(x) + " y:" + Double.toString(y) + " z:"
		+ Double.toString(z) + " timestamp:" + Long.toString(timestamp);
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
