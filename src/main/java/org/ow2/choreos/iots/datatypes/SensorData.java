/*
 * Base for timestamped sensor readings: this class reads and writes the timestamp under a fixed
 * JSON key, and subclasses supply the value, copying, freshness and string-array conversion.
 * Subclasses build their JSON by calling serializeAsJSON here and then adding their own fields.
 */
package org.ow2.choreos.iots.datatypes;

import java.io.Serializable;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;
import org.ow2.choreos.iots.semantics.SemanticClass;

public abstract class SensorData extends SemanticClass implements Serializable {

	private static final long serialVersionUID = 1963099439953813653L;
	private static final String T = Constants.TVAL;
	public long timestamp;

	protected SensorData() {
		// default constructor does not set timestamp!
	}

	protected SensorData(JSONObject j) {
		super(j);
		// Parsed from the entry's text, so a missing timestamp key throws NullPointerException.
		this.timestamp = Long.parseLong(j.get(T).toString());
	}

	protected SensorData(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public JSONObject serializeAsJSON() {
		JSONObject ret = new JSONObject();
		ret.put(T, timestamp);
		return ret;
	}

	public abstract String toString();

	public abstract SensorData copy();

	public abstract String[] getComponentNames();

	public abstract String[] toStringArray();

	public abstract SensorData fromStringArray(String[] values);

	public abstract boolean isFresh();

}
