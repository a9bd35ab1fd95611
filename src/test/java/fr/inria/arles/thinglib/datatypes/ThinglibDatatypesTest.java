/*
 * Checks the string-row encoding of the sensor datatypes. A row from toStringArray, read back with
 * fromStringArray, must encode to the same row. The column that getComponentNames calls
 * "timestamp" must hold the timestamp. The 4d location type must read each field back into its own
 * getter. SensorInfo instances with the same uid must be equal, hash alike, and work as the same
 * map key.
 */
package fr.inria.arles.thinglib.datatypes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import fr.inria.arles.thinglib.devices.DummySensorInfo;
import fr.inria.arles.thinglib.devices.SensorInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ThinglibDatatypesTest {

	/** Each type's row reads back, and its names head its own columns. */
	private static void assertRoundTrip(SensorData data, String timestampColumn) {
		String[] row = data.toStringArray();
		assertArrayEquals(row, data.fromStringArray(row).toStringArray());
		// The timestamp column is found by its name, so each type may put it at any position.
		assertEquals(Long.toString(data.timestamp),
				row[java.util.Arrays.asList(data.getComponentNames()).indexOf(timestampColumn)]);
	}

	@Test
	public void rowsReadBackInTheOrderTheyAreWritten() {
		assertRoundTrip(new DefaultDoubleNoiseLevelData(42.5, 1000), "timestamp");
		assertRoundTrip(new DefaultIntegerData(7, 1001), "timestamp");
		assertRoundTrip(new DefaultLongData(8L, 1002), "timestamp");
		assertRoundTrip(new DefaultDouble2dLocationData(48.8, 2.3, 1003), "timestamp");
		assertRoundTrip(new DefaultDouble3dData(1, 2, 3, 1004), "timestamp");
		assertRoundTrip(new DefaultDouble4dData(1, 2, 3, 4, 1005), "timestamp");
		assertRoundTrip(new DefaultDouble4dLocationData(48.8, 2.3, 1.5, 90, 1006), "timestamp");
	}

	@Test
	public void locationComponentsKeepTheirMeaning() {
		// The values are read into a zeroed instance, so every value checked below must come from
		// the row.
		DefaultDouble4dLocationData loc = (DefaultDouble4dLocationData) new DefaultDouble4dLocationData(0, 0, 0, 0, 0)
				.fromStringArray(new DefaultDouble4dLocationData(48.8, 2.3, 1.5, 90, 1006).toStringArray());
		assertEquals(48.8, loc.getLatitude(), 0);
		assertEquals(2.3, loc.getLongitude(), 0);
		assertEquals(1.5, loc.getSpeed(), 0);
		assertEquals(90, loc.getDirection(), 0);
		assertEquals(1006, loc.timestamp);
		// For this type the timestamp is the first column.
		assertEquals("timestamp", loc.getComponentNames()[0]);
	}

	@Test
	public void sensorInfosWithTheSameUidAreOneKey() {
		SensorInfo a = new DummySensorInfo();
		Object b = new DummySensorInfo();
		// Two separately built DummySensorInfo objects are equal and share a hash code, so a
		// HashMap entry stored under one is found with the other.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		Map<SensorInfo, String> map = new HashMap<SensorInfo, String>();
		map.put(a, "enabled");
		assertEquals("enabled", map.get(b));
		// A plain String is never equal to an info, even when its text looks like a uid.
		assertNotEquals(a, "fr.inria.arles.sensor.dummysensor");
	}
}
