/*
 * Carries a location as a two-dimensional double pair, with latitude stored as x and longitude as
 * y. It adds named getters and its own identifiers on top of the parent's parsing and freshness.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultDouble2dLocationData extends DefaultDouble2dData {
	protected static final String INTERFACE = "org.ow2.choreos..sensordata.2d-double.location";
	protected static final String UID = "org.ow2.choreos.sensordata.2d-double.location";
	private static final long serialVersionUID = -127661348591111955L;
	
	
	/**
	 * Latitude becomes x and longitude becomes y in the parent.
	 */
	public DefaultDouble2dLocationData(double latitude, double longitude, long timestamp) {
		super(latitude, longitude, timestamp);
	}
		
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Same column order as the parent: sa[0] latitude, sa[1] longitude, sa[2] timestamp.
		return new DefaultDouble2dLocationData(Double.parseDouble(sa[0]), Double.parseDouble(sa[1]), Long.parseLong(sa[2]));
	}

	@Override
	public String[] getComponentNames() {
		String[] s = {"latitude", "longitude", "timestamp"};
		return s;
	}
	
	@Override
	public String getUid() {	
		return UID;
	}
	
	
	//========================================================================
	//       Getter Methods
	//========================================================================

	public double getLatitude() {
		// Reads back the x component set from latitude in the constructor.
		return super.getX();
	}
	
	public double getLongitude() {
		return super.getY();
	}
	
}
