/*
 * Specialises the single-double reading for noise levels, with its own identifiers, column names
 * and a named getter.
 */
package fr.inria.arles.thinglib.datatypes;

public class DefaultDoubleNoiseLevelData extends DefaultDoubleData {
	protected static final String INTERFACE = "org.ow2.choreos.sensordata.double.noiselevel";
	protected static final String UID = "org.ow2.choreos.sensordata.double.noiselevel";
	private static final long serialVersionUID = -3889806809081793607L;
	
	public DefaultDoubleNoiseLevelData(double noiselevel_dB, long timestamp) {
		// The noise level is kept as the parent's value.
		super(noiselevel_dB, timestamp);		
	}
	
	@Override
	public SensorData fromStringArray(String[] sa) {
		// Same order as the parent: sa[0] timestamp, sa[1] level.
		return new DefaultDoubleNoiseLevelData(Double.parseDouble(sa[1]), Long.parseLong(sa[0]));	
	}

	@Override
	public String[] getComponentNames() {
		// Column names for the timestamp and the level, in fromStringArray's order.
		String[] s = {"timestamp", "db"};
		return s;
	}
	
	@Override
	public String getUid() {
		return UID;
	}

	
	//========================================================================
	//       Getter Methods
	//========================================================================
	
	public double getNoiseLevel() {
		// Returns the value passed to the constructor as the noise level.
		return super.getValue();
	}
	
}
