/*
 * Abstract three-axis reading. The constructor passes the timestamp to SensorData and keeps x, y
 * and z final, so a reading never changes; subclasses such as Double4dData read the protected
 * fields directly.
 */
package fr.inria.arles.thinglib.datatypes;

/**
 * The array form is {timestamp, x, y, z}, with the timestamp first, unlike Double2dData.
 */
public abstract class Double3dData extends SensorData {

	private static final long serialVersionUID = 8205724392915403983L;
	protected final double x;
	protected final double y;
	protected final double z;

	public Double3dData(double x, double y, double z, long t) {
		super(t);
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public String toString() {
		// The text form ends with the timestamp, while the array form starts with it.
		return "x:" + Double.toString(x) + " y:" + Double.toString(y) + " z:"
				+ Double.toString(z) + " timestamp:" + Long.toString(timestamp);
	}

	@Override
	public String[] toStringArray() {
		// For example, x=1.5, y=0, z=-2 at timestamp 10 gives {"10", "1.5", "0.0", "-2.0"}.
		String[] s = { Long.toString(this.timestamp), Double.toString(this.x),
				Double.toString(this.y), Double.toString(this.z) };
		return s;
	}
}
