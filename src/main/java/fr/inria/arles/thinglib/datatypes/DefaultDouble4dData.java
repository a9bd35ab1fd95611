/*
 * Holds four doubles and a timestamp. Its string-array form puts the timestamp first, and
 * fromStringArray reads that same order back. toString gives a labelled line for reading.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultDouble4dData extends Double4dData {
	protected static final String INTERFACE = "fr.inria.arles.sensordata.4d-double";
	protected static final String UID = "fr.inria.arles.sensordata.4d-double";
	private static final long serialVersionUID = 8205724391911403913L;
	
	public DefaultDouble4dData(double x, double y, double z, double w, long t) {
		super(x, y, z, w, t);
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Needs at least five elements, timestamp first as toStringArray writes them. Any element
		// that does not parse throws NumberFormatException.
		return new DefaultDouble4dData(Double.parseDouble(sa[1]), Double.parseDouble(sa[2]),
				Double.parseDouble(sa[3]), Double.parseDouble(sa[4]), Long.parseLong(sa[0]));
	}

	@Override
	public String[] toStringArray() {
		// Example: x 1, y 2, z 3, w 4 and timestamp 10 give {"10","1.0","2.0","3.0","4.0"}, which
		// fromStringArray reads back into the same values.
		String[] s = {Long.toString(this.timestamp), Double.toString(this.x), Double.toString(this.y), Double.toString(this.z), Double.toString(this.w)};
		return s;
	}

	@Override
	public String[] getComponentNames() {
		// Same order as toStringArray, so these names can head the columns of written rows.
		String[] s = {"timestamp", "x", "y", "z", "w"};
		return s;
	}
	
	@Override
	public boolean isFresh() {
		return true;
	}
	@Override
	public String toString() {
		// Lists the timestamp last, unlike the string array, so this text is not in the order
		// fromStringArray expects.
		return "x:" + Double.toString(x) +
			   " y:" + Double.toString(y) +
			   " z:" + Double.toString(z) +
			   " w:" + Double.toString(w) +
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
