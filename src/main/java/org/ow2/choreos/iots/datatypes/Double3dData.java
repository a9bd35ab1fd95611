/*
 * Abstract base for readings with three double components plus a timestamp; values come in from
 * JSON or the constructor, and go out as JSON under Constants.XVAL, YVAL and ZVAL and as a
 * timestamp-first string array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;

public abstract class Double3dData extends SensorData {
	
	private static final long serialVersionUID = 8205724392915403983L;
	private static final String X = Constants.XVAL;
	private static final String Y = Constants.YVAL;
	private static final String Z = Constants.ZVAL;
    
	protected final double x;
	protected final double y;
	protected final double z;
	
	
	public Double3dData(JSONObject j) {
		super(j);
		// Going through toString lets the field hold a Double, a Long or numeric text; a missing
		// key makes get return null and toString throw NullPointerException.
		this.x=Double.parseDouble(j.get(X).toString());
		this.y=Double.parseDouble(j.get(Y).toString());
		this.z=Double.parseDouble(j.get(Z).toString());
	}
	
	public Double3dData(double x, double y, double z, long t) {
		super(t);
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getZ() {
		return z;
	}

	public double getY() {
		return y;
	}

	
	@Override
	public String toString() {
		return "x:" + Double.toString(x) + " y:" + Double.toString(y) + " z:"
				+ Double.toString(z) + " timestamp:" + Long.toString(timestamp);
	}

	@Override
	public String[] toStringArray() {
		// Order is timestamp, x, y, z, e.g. {"1000","1.0","2.0","3.0"}.
		String[] s = { Long.toString(this.timestamp), Double.toString(this.x),
				Double.toString(this.y), Double.toString(this.z) };
		return s;
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONObject serializeAsJSON() {
		JSONObject ret = super.serializeAsJSON();
		ret.put(X, this.x);
		ret.put(Y, this.y);
		ret.put(Z, this.z);
		return ret;
	}
}
