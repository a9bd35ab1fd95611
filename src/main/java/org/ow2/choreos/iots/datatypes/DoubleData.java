/*
 * Abstract scalar double reading with a timestamp, read from and written to JSON under
 * Constants.DOUBLEVALUE and flattened to a timestamp-then-value array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;

public abstract class DoubleData extends SensorData {

	private static final long serialVersionUID = 6927592376981831812L;
	private static final String VALUE = Constants.DOUBLEVALUE;
	protected final double value;

	public DoubleData(JSONObject j) {
		super(j);
		// A JSON integer such as 20 is accepted and stored as 20.0, because the value is parsed
		// from its text; an absent key throws NullPointerException.
		this.value = Double.parseDouble(j.get(VALUE).toString());
	}

	public DoubleData(double value, long timestamp) {
		super(timestamp);
		this.value = value;
	}

	public double getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return Double.toString(this.value);
	}

	@Override
	public String[] toStringArray() {
		String[] s = { Long.toString(this.timestamp), Double.toString(this.value) };
		return s;
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONObject serializeAsJSON() {
		JSONObject ret = super.serializeAsJSON();
		ret.put(VALUE, this.value);
		return ret;
	}

}
