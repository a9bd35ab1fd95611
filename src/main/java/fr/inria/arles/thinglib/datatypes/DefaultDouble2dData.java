/*
 * Wraps a timestamped pair of doubles under fixed identifiers and rebuilds instances from string
 * rows in x, y, timestamp order.
 */
package fr.inria.arles.thinglib.datatypes;

/**
 * This class can be used to wrap 2-dimensional data of type 
 * Double that do not need an additional description.
 */
public class DefaultDouble2dData extends Double2dData {
	/**
	 * Both identifiers share one value, returned by getInterface and getUid.
	 */
	protected static final String INTERFACE = "fr.inria.arles.sensordata.2d-double";
	protected static final String UID = "fr.inria.arles.sensordata.2d-double";
	private static final long serialVersionUID = 6816725778574595671L;


	public DefaultDouble2dData(double x, double y, long t) {
		super(x, y, t);		
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Reads sa[0] as x, sa[1] as y and sa[2] as the timestamp, so {"1.5","2.0","1000"} gives x
		// 1.5, y 2.0 and timestamp 1000.
		return new DefaultDouble2dData(Double.parseDouble(sa[0]), Double.parseDouble(sa[1]), Long.parseLong(sa[2]));
	}

	@Override
	public String[] getComponentNames() {
		String[] s = {"x", "y", "timestamp"};
		return s;
	}
	
	@Override
	public boolean isFresh() {
		// Every instance counts as fresh, whatever its timestamp.
		return true;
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
