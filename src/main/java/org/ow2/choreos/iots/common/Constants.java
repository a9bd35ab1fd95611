/*
 * Defines the JSON field names for sensor readings and the dataType identifiers that
 * DataDescription tests when choosing which value field to write or read.
 */
package org.ow2.choreos.iots.common;

public class Constants {

	/**
	 * DOUBLEVALUE, LONGVALUE, INTVALUE and BOOLVALUE share the text "value", so a reading's key is
	 * the same whatever its type.
	 */
	public static String DOUBLEVALUE = "value";
	public static String XVAL = "x";
	public static String YVAL = "y";
	public static String ZVAL = "z";
	public static String TVAL = "timestamp";
	public static String LONGVALUE = "value";
	public static String INTVALUE = "value";
	public static String BOOLVALUE = "value";

	// possible values  of dataType
	public static String INTEGER = "org.ow2.choreos.sensordata.integer";
	public static String BOOLEAN = "org.ow2.choreos.sensordata.boolean";
	public static String LONG = "org.ow2.choreos.sensordata.long";
	public static String DOUBLE = "org.ow2.choreos.sensordata.double";
	public static String DOUBLE2D = "org.ow2.choreos.sensordata.2d-double";
	public static String DOUBLE3D = "org.ow2.choreos.sensordata.3d-double";
	/**
	 * DataDescription serializes this type as two doubles. DOUBLE and the noise, sound,
	 * temperature and pressure types become one double, and BOOLEAN a boolean. INTEGER, LONG,
	 * DOUBLE2D, DOUBLE3D and BOOLEANDISPLAY get no value field at all.
	 */
	public static String DOUBLE2DLOCATION = "org.ow2.choreos.sensordata.2d-double.location";
	public static String DOUBLENOISE = "org.ow2.choreos.sensordata.double.noiselevel";
	public static String DOUBLESOUND = "org.ow2.choreos.sensordata.double.sound";
	public static String DOUBLETEMPERATUREC = "org.ow2.choreos.sensordata.double.celsius.temperature";
	public static String DOUBLETEMPERATUREF = "org.ow2.choreos.sensordata.double.fahrenheit.temperature";
	public static String DOUBLEPRESSUREPA = "org.ow2.choreos.sensordata.double.pascal.pressure";

	public static String BOOLEANDISPLAY = "org.ow2.choreos.sensordata.boolean.display";

}
