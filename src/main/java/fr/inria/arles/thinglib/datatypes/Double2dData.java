/*
 * Abstract two-component sensor reading: x and y are fixed at construction, and the timestamp is
 * passed to SensorData.
 */
package fr.inria.arles.thinglib.datatypes;

public abstract class Double2dData extends SensorData {

	private static final long serialVersionUID = 5508555229342582371L;
	protected final double x;
	protected final double y;

	public Double2dData(double x, double y, long t) {
		super(t);
		this.x = x;
		this.y = y;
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
		// Order is {x, y, timestamp}, with the timestamp last, unlike Double4dData's array, which
		// puts it first.
		String[] s = { Double.toString(x), Double.toString(y), Long.toString(this.timestamp) };
		return s;
	}
}
