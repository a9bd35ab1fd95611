package fr.inria.arles.thinglib.datatypes;

import org.ow2.choreos.iots.semantics.SemanticClass;

import java.io.Serializable;

/**
 * Base of every sensor reading. The timestamp is fixed at construction. Rows come from
 * toStringArray under headers from getComponentNames, so a subclass keeps both in one column
 * order.
 */
public abstract class SensorData extends SemanticClass implements Serializable {	
	private static final long serialVersionUID = 1963099439953813653L;
	public final long timestamp;
	
	protected SensorData(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * Convert a plain string array (e.g. source from an excel file) to
	 * an instance of the respective SensorData subclass. 
	 * @return The SensorData instance
	 */	
	public abstract SensorData fromStringArray(String[] sa);
	
	/**
	 * <p>Convert instances of the respective SensorData Subclass to a
	 * plain string representation, which can be written to a file 
	 * (e.g. .csv or .xls).
	 * @return A plain string array
	 */	
	public abstract String[] toStringArray();
	
	/** 
	 * <p>Return the names of all named components plus a name for the 
	 * timestamp attribute. This can be used to construct header columns for csv or 
	 * excel files.
	 * @return Names of all components of the current entity plus the name
	 *         of the timestamp attribute
	 */
	public abstract String[] getComponentNames();
	
	/** 
	 * <p>Returns true if the data is considered fresh.
	 * @return true if data is considered fresh
	 */
	public abstract boolean isFresh();
	
	/**
	 * Redeclared abstract so every subclass must provide its own text form instead of inheriting
	 * Object's.
	 */
	public abstract String toString();

	/**
	 * Return a copy of this instance.
	 */
	public abstract SensorData copy();

}
