/*
 * Abstract base for readings with two double components plus a timestamp, mapping them to JSON
 * under Constants.XVAL and Constants.YVAL and to an x, y, timestamp string array.
 */
package org.ow2.choreos.iots.datatypes;

import org.json.simple.JSONObject;
import org.ow2.choreos.iots.common.Constants;

public abstract class Double2dData extends SensorData {

	private static final long serialVersionUID = 5508555229342582371L;
	private static final String X = Constants.XVAL;
	private static final String Y = Constants.YVAL;
	protected final double x;
	protected final double y;
	
	public Double2dData(JSONObject j){
		super(j);
		// Parsing via toString accepts a Double, a Long or numeric text, e.g. a stored 3 becomes
		// 3.0; an absent key throws NullPointerException.
		this.x=Double.parseDouble(j.get(X).toString());
		this.y=Double.parseDouble(j.get(Y).toString());
	}
	public Double2dData(double x, double y, long t) {
		super(t);
		this.x= x;
		this.y= y;
	}
	
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
	
	@Override
	public String toString() {
		return "x:" + Double.toString(x) + " y:" + Double.toString(y) + " timestamp:"
				+ Long.toString(timestamp);
	}

	@Override
	public String[] toStringArray() {
		// The timestamp comes last here, unlike the scalar types.
		String[] s = { Double.toString(x), Double.toString(y), Long.toString(this.timestamp) };
		return s;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject serializeAsJSON() {
		JSONObject ret = super.serializeAsJSON();
		ret.put(X, this.x);
		ret.put(Y, this.y);
		return ret;
	}
}
