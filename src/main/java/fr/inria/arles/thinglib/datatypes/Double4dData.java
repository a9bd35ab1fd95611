package fr.inria.arles.thinglib.datatypes;

/**
 * The 3d shape plus a fourth component w. The array form is {timestamp, x, y, z, w}.
 */
public abstract class Double4dData extends Double3dData {

	private static final long serialVersionUID = 8205724391911403913L;
	protected final double w;

	public Double4dData(double x, double y, double z, double w, long t) {
		super(x, y, z, t);
		this.w = w;
	}

	public double getW() {
		return w;
	}

	@Override
	public String toString() {
		return "x:" + Double.toString(x) + " y:" + Double.toString(y) + " z:"
				+ Double.toString(z) + " w:" + Double.toString(w) + " timestamp:" + Long.toString(timestamp);
	}

	@Override
	public String[] toStringArray() {
		String[] s = { Long.toString(this.timestamp), Double.toString(this.x),
				Double.toString(this.y), Double.toString(this.z), Double.toString(this.w) };
		return s;
	}
}
