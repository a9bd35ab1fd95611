/*
 * Abstract timestamped Boolean reading that subclasses share, read from and written to JSON under
 * the Constants.BOOLVALUE key and flattened to a two-element string array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;

public abstract class BooleanData extends SensorData {

    private static final long serialVersionUID = -6067451962406761846L;
    private static final String VALUE = Constants.BOOLVALUE;
    protected final Boolean value;

    public BooleanData(JSONObject j) {
	super(j);
	// The cast needs a Boolean in the JSON object; an absent key leaves value null.
	this.value = (Boolean) j.get(VALUE);
    }

    public BooleanData(Boolean value, long timestamp) {
	super(timestamp);
	this.value = value;
    }

    public Boolean getValue() {
	return value;
    }

    @Override
    public String[] toStringArray() {
	// Order is timestamp then value, e.g. {"1000", "true"}.
	String[] s = { Long.toString(this.timestamp), this.value.toString() };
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
