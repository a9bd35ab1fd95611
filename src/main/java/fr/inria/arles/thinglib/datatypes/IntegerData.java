/*
 * Abstract single-int reading: the timestamp goes to SensorData and the value stays final.
 */
package fr.inria.arles.thinglib.datatypes;

/**
 * Single int reading. The array form is {timestamp, value}.
 */
public abstract class IntegerData extends SensorData {

	private static final long serialVersionUID = -6067451962406761846L;
	protected final int value;

	public IntegerData(int value, long timestamp) {
		super(timestamp);
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		// The timestamp is left out, so 42 prints just "42".
		return Integer.toString(this.value);
	}

	@Override
	public String[] toStringArray() {
		// For example, 42 at timestamp 7 gives {"7", "42"}, with index 0 always the timestamp.
		String[] s = { Long.toString(this.timestamp), Integer.toString(this.value) };
		return s;
	}
}
