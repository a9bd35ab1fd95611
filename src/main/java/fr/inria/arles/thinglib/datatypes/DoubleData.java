/*
 * Abstract single-double reading: the constructor gives the timestamp to SensorData and keeps the
 * value final.
 */
package fr.inria.arles.thinglib.datatypes;

/**
 * Single double reading. The array form is {timestamp, value}.
 */
public abstract class DoubleData extends SensorData {

	private static final long serialVersionUID = 6927592376981831812L;
	protected final double value;

	public DoubleData(double value, long timestamp) {
		super(timestamp);
		this.value = value;
	}

	public double getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		// Only the value prints here, without the timestamp.
		return Double.toString(this.value);
	}

	@Override
	public String[] toStringArray() {
		// For example, 2.5 at timestamp 7 gives {"7", "2.5"}.
		String[] s = { Long.toString(this.timestamp), Double.toString(this.value) };
		return s;
	}
}
