/*
 * Abstract single-long reading: the timestamp goes to SensorData and the value stays final.
 */
package fr.inria.arles.thinglib.datatypes;

/**
 * Single long reading. The array form is {timestamp, value}.
 */
public abstract class LongData extends SensorData {

	private static final long serialVersionUID = -2532635367118000720L;
	protected final long value;

	public LongData(long value, long timestamp) {
		super(timestamp);
		this.value = value;
	}

	public long getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		// Only the value prints, with no timestamp.
		return Long.toString(this.value);
	}

	@Override
	public String[] toStringArray() {
		// Both entries are formatted the same way, so 9 at timestamp 7 gives {"7", "9"}.
		String[] s = { Long.toString(this.timestamp), Long.toString(this.value) };
		return s;
	}
}
