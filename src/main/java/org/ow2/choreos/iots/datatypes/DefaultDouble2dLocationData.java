/*
 * Treats a 2D double reading as a geographic position, storing latitude in x and longitude in y,
 * and labels the array components with those names.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;

public class DefaultDouble2dLocationData extends DefaultDouble2dData {

    private static final long serialVersionUID = -127661348591111955L;

    protected static final String UID = "org.ow2.choreos.sensordata.2d-double.location";
    protected static final String INTERFACE = "org.ow2.choreos..sensordata.2d-double.location";

    public DefaultDouble2dLocationData(JSONObject j) {
	super(j);
    }

    public DefaultDouble2dLocationData(double latitude, double longitude,
	    long timestamp) {
	super(latitude, longitude, timestamp);
    }

    @Override
    public SensorData fromStringArray(String[] sa) {
	// Same x, y, timestamp order as the parent: {"45.0","7.5","1000"} gives latitude 45.0,
	// longitude 7.5.
	return new DefaultDouble2dLocationData(Double.parseDouble(sa[0]),
		Double.parseDouble(sa[1]), Long.parseLong(sa[2]));
    }

    @Override
    public String[] getComponentNames() {
	String[] s = { "latitude", "longitude", "timestamp" };
	return s;
    }

    /**
     * UID is a static field, which Java hides rather than overrides, so this override is what
     * makes getUid return the location UID.
     */
    @Override
    public String getUid() {
	return UID;
    }

    public double getLatitude() {
	return super.getX();
    }

    public double getLongitude() {
	return super.getY();
    }

    @Override
    public JSONObject serializeAsJSON() {
	JSONObject ret = super.serializeAsJSON();
	return ret;
    }
}
