/*
 * Round-trip tests of the common data types and descriptions through JSON text, plus area and
 * averaging helpers. reparse turns an object into JSON text and parses it back, so each
 * constructor or deserializer sees the types json-simple produces rather than the values first put
 * in. The descriptions are compared by their serialized JSON, the data types by getters or
 * toString.
 */
package org.ow2.choreos.iots.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.ow2.choreos.iots.datatypes.DefaultDouble2dLocationData;
import org.ow2.choreos.iots.datatypes.DefaultDouble3dData;
import org.ow2.choreos.iots.datatypes.DefaultDoubleNoiseLevelData;
import org.ow2.choreos.iots.datatypes.SensorData;

public class ChoreosCommonTest {

	/**
	 * json-simple parses whole numbers as Long and decimals as Double, which the JSON constructors
	 * must accept.
	 */
	private static JSONObject reparse(JSONObject json) throws Exception {
		return (JSONObject) new JSONParser().parse(json.toJSONString());
	}

	@Test
	public void datatypesRoundTripThroughJsonAndRows() throws Exception {
		DefaultDouble3dData d3 = new DefaultDouble3dData(reparse(new DefaultDouble3dData(1, 2, 3, 99).serializeAsJSON()));
		assertEquals("x:1.0 y:2.0 z:3.0 timestamp:99", d3.toString());
		// The string-array form must give back the same toString.
		assertEquals(d3.toString(), d3.fromStringArray(d3.toStringArray()).toString());

		DefaultDouble2dLocationData loc = new DefaultDouble2dLocationData(
				reparse(new DefaultDouble2dLocationData(48.8, 2.3, 5).serializeAsJSON()));
		assertEquals(48.8, loc.getLatitude(), 0);
		assertEquals(2.3, loc.getLongitude(), 0);

		DefaultDoubleNoiseLevelData noise = new DefaultDoubleNoiseLevelData(
				reparse(new DefaultDoubleNoiseLevelData(61.5, 7).serializeAsJSON()));
		assertEquals(61.5, noise.getValue(), 0);
		assertEquals(7, noise.timestamp);
	}

	@Test
	public void descriptionsRoundTripThroughJson() throws Exception {
		ServiceDescription sd = ServiceDescription.deserializeFromJSONObject(reparse(new ServiceDescription("dev", "http://a",
				"getnoiselevel", "noiselevel_service", 0.95, "Paris", 1.0, "noiselevel_sensor", "noiselevel",
				Constants.DOUBLENOISE, 48.8, 2.3, "db", "path").serializeAsJSON()));
		// json-simple's JSONObject is a HashMap, so equals compares the entries.
		assertEquals(new ServiceDescription("dev", "http://a", "getnoiselevel", "noiselevel_service", 0.95, "Paris", 1.0,
				"noiselevel_sensor", "noiselevel", Constants.DOUBLENOISE, 48.8, 2.3, "db", "path").serializeAsJSON(),
				sd.serializeAsJSON());

		// The registry package's ServiceDescription takes twelve values, without the last two of
		// the common one.
		org.ow2.choreos.iots.registry.ServiceDescription rd = new org.ow2.choreos.iots.registry.ServiceDescription("dev",
				"http://a", "getlocation", "location_service", 0.9, "Paris", 1.0, "location_sensor", "location",
				Constants.DOUBLE2DLOCATION, 48.8, 2.3);
		assertEquals(rd.serializeAsJSON(), org.ow2.choreos.iots.registry.ServiceDescription
				.deserializeFromJSONObject(reparse(rd.serializeAsJSON())).serializeAsJSON());

		DataDescription dd = DataDescription.deserializeFromJSONObject(reparse(new DataDescription("dev", "http://a",
				"getnoiselevel", "", 55.5, "Paris", "db", "noiselevel_sensor", "noiselevel", Constants.DOUBLENOISE, 48.8, 2.3)
				.serializeAsJSON()));
		assertEquals(55.5, dd.getdataDouble(), 0);
		assertEquals(48.8, dd.getXCoord(), 0);
		assertEquals("noiselevel", dd.getConcept());
	}

	@Test
	public void areasOfKnownPlacesAndBorders() {
		// Paris has a fixed area of 1771500.0.
		assertEquals(1771500.0, new Location("Paris").getArea(), 0);
		// The border points follow the name passed in, not the Location's own name "x".
		BorderPoints paris = new Location("x").getBorderPoints("Paris");
		assertEquals(3.9, paris.getWidth(), 1e-9);
		assertEquals(17.7, paris.getHeight(), 1e-9);
		// The area is width times height: 3.9 * 17.7 = 69.03.
		assertEquals(3.9 * 17.7, paris.getArea(), 1e-9);
		// A circle of radius 2 has area 4π.
		assertEquals(Math.PI * 4, new Circle(2).getArea(), 1e-12);
	}

	@Test
	public void functionAverages() {
		ArrayList<SensorData> readings = new ArrayList<SensorData>();
		readings.add(new DefaultDoubleNoiseLevelData(2.0, 1));
		readings.add(new DefaultDoubleNoiseLevelData(4.0, 2));
		readings.add(new DefaultDoubleNoiseLevelData(9.0, 3));
		assertEquals(3.0, Function.getAverage(readings, 2), 0);
		ArrayList<Double> values = new ArrayList<Double>();
		values.add(1.0);
		values.add(2.0);
		values.add(6.0);
		// 1 + 2 + 6 = 9, over 3 values gives 3.0.
		assertEquals(3.0, Function.getAverageDouble(values, 3), 0);
	}
}
