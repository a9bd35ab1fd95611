/*
 * Wraps a single timestamped long under fixed identifiers, parsing rows as timestamp then value.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultLongData extends LongData {
	protected static final String INTERFACE = "fr.inria.arles.sensordata.long";
	protected static final String UID = "fr.inria.arles.sensordata.long";
	private static final long serialVersionUID = -2532635367118000720L;
	
	public DefaultLongData(long value, long timestamp) {
		super(value, timestamp);		
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Both entries go through Long.parseLong, so decimal text such as "3.0" throws
		// NumberFormatException.
		return new DefaultLongData(Long.parseLong(sa[1]), Long.parseLong(sa[0]));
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
