/*
 * Carries a location reading as four doubles, mapping latitude, longitude, speed and direction
 * onto x, y, z and w. It inherits the timestamp-first string form and adds named getters and its
 * own identifiers.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultDouble4dLocationData extends DefaultDouble4dData {
	protected static final String INTERFACE = "org.ow2.choreos..sensordata.4d-double.location";
	protected static final String UID = "org.ow2.choreos.sensordata.4d-double.location";
	private static final long serialVersionUID = -127441348591121355L;
	
	public DefaultDouble4dLocationData(double latitude, double longitude, double speed, double direction, long timestamp) {
		super(latitude, longitude, speed, direction, timestamp);
	}
		
	@Override
	public SensorData fromStringArray(String[] sa) {
		// sa[0] is the timestamp, and sa[1] to sa[4] are latitude, longitude, speed and direction;
		// a row with fewer than five entries throws.
		return new DefaultDouble4dLocationData(Double.parseDouble(sa[1]), Double.parseDouble(sa[2]),
				Double.parseDouble(sa[3]), Double.parseDouble(sa[4]), Long.parseLong(sa[0]));
	}

	@Override
	public String[] getComponentNames() {
		// Matches the inherited toStringArray order, with location names in place of x, y, z and
		// w.
		String[] s = {"timestamp", "latitude", "longitude", "speed", "direction"};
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
		// Each getter reads the parent component its value was stored in by the constructor.
		return super.getX();
	}
	
	public double getLongitude() {
		return super.getY();
	}
	
	public double getSpeed() {
		return super.getZ();
	}
	
	public double getDirection() {
		return super.getW();
	}
	
}
