/*
 * Abstract scalar int reading with a timestamp, read from and written to JSON under
 * Constants.INTVALUE and flattened to a timestamp-then-value array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;

public abstract class IntegerData extends SensorData{

	private static final long serialVersionUID = -6067451962406761846L;
	private static final String VALUE = Constants.INTVALUE;
	protected final int value;
	
	public IntegerData(JSONObject j){
		super(j);
		// Parsing the text of the stored value accepts a Long or a numeric string, but "7.0" or a
		// value beyond int range throws NumberFormatException.
		this.value=Integer.parseInt(j.get(VALUE).toString());
	}
	
	public IntegerData(int value, long timestamp) {
		super(timestamp);
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
	
	@Override
	public String toString(){
		return Integer.toString(this.value);
	}
	
	@Override
	public String[] toStringArray(){
		String[] s={Long.toString(this.timestamp),Integer.toString(this.value)};
		return s;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject serializeAsJSON(){
		JSONObject ret = super.serializeAsJSON();
		ret.put(VALUE, this.value);
		return ret;
	}
}
