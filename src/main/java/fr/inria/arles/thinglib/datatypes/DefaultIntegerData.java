/*
 * Wraps a single timestamped int under fixed identifiers, parsing rows as timestamp then value.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultIntegerData extends IntegerData {
	protected static final String INTERFACE = "fr.inria.arles.sensordata.integer";
	protected static final String UID = "fr.inria.arles.sensordata.integer";
	private static final long serialVersionUID = -6067451962406761846L;
	
	public DefaultIntegerData(int value, long timestamp) {
		super(value, timestamp);		
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Integer.parseInt throws NumberFormatException on text such as "3.0" or on values outside
		// int range.
		return new DefaultIntegerData(Integer.parseInt(sa[1]), Long.parseLong(sa[0]));
	}

	@Override
	public String[] getComponentNames() {
		// Same timestamp-then-value order that fromStringArray reads.
		String[] s = {"timestamp", "value"};
		return s;
	}
	
	@Override
	public boolean isFresh() {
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
