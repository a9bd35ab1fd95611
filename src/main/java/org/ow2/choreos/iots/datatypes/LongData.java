/*
 * Holds a sensor reading whose value is one long, next to the inherited timestamp, and converts it
 * to JSON, to a string and to a two-element string array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;

public abstract class LongData extends SensorData {

	private static final long serialVersionUID = -2532635367118000720L;

	private static final String VALUE = Constants.LONGVALUE;
	protected final long value;
	
	public LongData(JSONObject j) {
		super(j);
		// The value is parsed from the text form of the JSON entry, so a JSON number or a numeric
		// string both work; a missing key throws NullPointerException.
		value = Long.parseLong(j.get(VALUE).toString());
	}

	public LongData(long value, long timestamp) {
		super(timestamp);
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public String toString() {
		return Long.toString(value);
	}

	public String[] toStringArray() {
		// Order is timestamp first, then value, e.g. {"1000", "42"}.
		String[] s = { Long.toString(timestamp), Long.toString(value) };
		return s;
	}
	
	public JSONObject serializeAsJSON() {
		// Builds on the parent's object so the timestamp key is present before the value is added.
		JSONObject ret = super.serializeAsJSON();
		ret.put(VALUE, value);
		return ret;
	}

}
