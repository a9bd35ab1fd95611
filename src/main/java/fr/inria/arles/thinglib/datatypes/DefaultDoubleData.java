/*
 * Wraps a single timestamped double under fixed identifiers, parsing rows as timestamp then value.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultDoubleData extends DoubleData {
	protected static final String INTERFACE = "fr.inria.arles.sensordata.double";
	protected static final String UID = "fr.inria.arles.sensordata.double";
	private static final long serialVersionUID = 6927592376981831812L;
	
	public DefaultDoubleData(double value, long timestamp) {
		super(value, timestamp);		
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// sa[0] is the timestamp and sa[1] the value, so {"1000","3.5"} gives value 3.5 at 1000.
		return new DefaultDoubleData(Double.parseDouble(sa[1]), Long.parseLong(sa[0]));
	}

	@Override
	public String[] getComponentNames() {
		// Same timestamp-then-value order that fromStringArray reads.
		String[] s = {"timestamp", "value"};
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
