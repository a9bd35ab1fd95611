/*
 * Holds three doubles and a timestamp. Its string-array form puts the timestamp first, and
 * fromStringArray reads that same order back. toString gives a labelled, human-readable line
 * instead.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultDouble3dData extends Double3dData {
	protected static final String INTERFACE = "fr.inria.arles.sensordata.3d-double";
	protected static final String UID = "fr.inria.arles.sensordata.3d-double";
	private static final long serialVersionUID = 8205724392915403983L;
	
	public DefaultDouble3dData(double x, double y, double z, long t) {
		super(x, y, z, t);
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Needs at least four elements, timestamp first as toStringArray writes them. Any element
		// that does not parse throws NumberFormatException.
		return new DefaultDouble3dData(Double.parseDouble(sa[1]), Double.parseDouble(sa[2]),
				Double.parseDouble(sa[3]), Long.parseLong(sa[0]));
	}

	@Override
	public String[] toStringArray() {
		// Example: x 1, y 2, z 3 and timestamp 10 give {"10","1.0","2.0","3.0"}, which
		// fromStringArray turns back into the same values.
		String[] s = {Long.toString(this.timestamp), Double.toString(this.x), Double.toString(this.y), Double.toString(this.z)};
		return s;
	}

	@Override
	public String[] getComponentNames() {
		// Same order as toStringArray, so header columns line up with data rows.
		String[] s = {"timestamp", "x", "y", "z"};
		return s;
	}
	
	@Override
	public boolean isFresh() {
		return true;
	}
	@Override
	public String toString() {
		// Puts the timestamp last, unlike the string array, so this form is not fed back into
		// fromStringArray.
		return "x:" + Double.toString(x) +
			   " y:" + Double.toString(y) +
			   " z:" + Double.toString(z) +
			   " timestamp:" + Long.toString(timestamp);
	}

	@Override
	public SensorData copy() {
		// Returns this same object, not a new one.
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
}
