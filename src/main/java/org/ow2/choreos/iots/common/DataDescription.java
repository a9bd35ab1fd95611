/*
 * Carries one sensor reading with the identity, naming and position of the service that produced
 * it, and converts it to and from a json-simple JSONObject. Each public constructor fills the
 * shared descriptive fields plus the one value slot that matches its overload, leaving the other
 * slots at their defaults. serializeAsJSON writes the shared fields and then only the value key
 * that dataType selects. deserializeFromJSONObject rebuilds an instance through the private
 * constructor by assigning fields directly. A reading therefore survives a round trip only for the
 * single-double types, DOUBLE2DLOCATION and BOOLEAN.
 */
package org.ow2.choreos.iots.common;

import org.json.simple.JSONObject;

public class DataDescription {

	String deviceID;
	String address;
	String name;
	/**
	 * Vector components, filled by the two- and three-double constructors; only the first two are
	 * ever written to JSON.
	 */
	double myDataDouble1;
	double myDataDouble2;
	double myDataDouble3;
	String dataString;
	String globalRegion;
	String unit;
	String sensor;
	String concept;
	String dataType;

	double xCoordinate;
	double yCoordinate;

	/**
	 * Slot for single-value readings, separate from the vector components above.
	 */
	double myDataDouble;
	/**
	 * Boxed, so these stay null unless their own constructor ran; deserialization never fills
	 * them.
	 */
	Integer myDataInteger;
	Long myDataLong;
	boolean myDataBoolean;
	
	// JSON keys
	private static final String DEVICEID = "DeviceId";
	private static final String ADDRESS = "address";
	private static final String NAME = "name";
	private static final String CONCEPT = "concept";
	private static final String GLOBALREGION = "global_region";
	private static final String SENSOR = "sensor";
	private static final String UNIT = "unit";
	private static final String DATATYPE = "dataType";
	private static final String DATASTRING = "dataString";
	private static final String DATADOUBLE = "dataDouble";
	private static final String DATADOUBLE1 = "dataDouble1";
	private static final String DATADOUBLE2 = "dataDouble2";
	private static final String DATABOOLEAN = "dataBoolean";
	private static final String XCOORDINATE = "xCoordinate";
	private static final String YCOORDINATE = "yCoordinate";

	/**
	 * Only deserializeFromJSONObject uses this, and it sets every field itself.
	 */
	private DataDescription()
	{

	}
	
	/**
	 * constructor for when data is a single double value
	 */
	public DataDescription(String myDeviceID, String myServiceAddress, String myServiceName, String dataStringVal, double dataDoubleVal, String myGlobalRegion, String myUnit, String mySensor, String myConcept, String myDataTypeName, double xCoord, double yCoord)
	{
		// The overloads differ only in the value parameters, so Java picks one by static type.
		// Passing the literal 5 selects the int constructor and leaves myDataDouble at 0, while
		// 5.0 selects this one.
		deviceID = myDeviceID;
		address = myServiceAddress;
		name = myServiceName;
		myDataDouble = dataDoubleVal;
		dataString = dataStringVal;
		globalRegion = myGlobalRegion;
		unit = myUnit;
		sensor = mySensor;
		concept  = myConcept;
		dataType = myDataTypeName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}

	/**
	 * constructor for when data is a boolean value
	 */
	public DataDescription(String myDeviceID, String myServiceAddress, String myServiceName, String dataStringVal, boolean dataBooleanVal, String myGlobalRegion, String myUnit, String mySensor, String myConcept, String myDataTypeName, double xCoord, double yCoord)
	{
		deviceID = myDeviceID;
		address = myServiceAddress;
		name = myServiceName;
		myDataBoolean = dataBooleanVal;
		dataString = dataStringVal;
		globalRegion = myGlobalRegion;
		unit = myUnit;
		sensor = mySensor;
		concept  = myConcept;
		dataType = myDataTypeName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}

	/**
	 * constructor for when datas composes of two elements(double1, double2)
	 */
	public DataDescription(String myDeviceID, String myServiceAddress, String myServiceName, String dataStringVal, double dataDoubleVal1, double dataDoubleVal2, String myGlobalRegion, String myUnit, String mySensor, String myConcept, String myDataTypeName, double xCoord, double yCoord)
	{
		// For DOUBLE2DLOCATION readings these two slots are exactly what serializeAsJSON emits as
		// dataDouble1 and dataDouble2.
		deviceID = myDeviceID;
		address = myServiceAddress;
		name = myServiceName;
		myDataDouble1 = dataDoubleVal1;
		myDataDouble2 = dataDoubleVal2;
		dataString = dataStringVal;
		globalRegion = myGlobalRegion;
		unit = myUnit;
		sensor = mySensor;
		concept  = myConcept;
		dataType = myDataTypeName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}
	/**
	 * constructor for when datas composes of three elements(double1, double2, double3)
	 */
	public DataDescription(String myDeviceID, String myServiceAddress, String myServiceName, String dataStringVal, double dataDoubleVal1, double dataDoubleVal2, double dataDoubleVal3, String myGlobalRegion, String myUnit, String mySensor, String myConcept, String myDataTypeName, double xCoord, double yCoord)
	{
		deviceID = myDeviceID;
		address = myServiceAddress;
		name = myServiceName;
		myDataDouble1 = dataDoubleVal1;
		myDataDouble2 = dataDoubleVal2;
		// serializeAsJSON never writes a third component, so this value is lost on a JSON round
		// trip.
		myDataDouble3 = dataDoubleVal3;
		dataString = dataStringVal;
		globalRegion = myGlobalRegion;
		unit = myUnit;
		sensor = mySensor;
		concept  = myConcept;
		dataType = myDataTypeName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}

	/**
	 * constructor for when datas composes of a long value
	 */
	public DataDescription(String myDeviceID, String myServiceAddress, String myServiceName, String dataStringVal, long dataLongVal, String myGlobalRegion, String myUnit, String mySensor, String myConcept, String myDataTypeName, double xCoord, double yCoord)
	{
		deviceID = myDeviceID;
		address = myServiceAddress;
		name = myServiceName;
		// The long is autoboxed into the Long slot, which getDataLong unboxes.
		myDataLong = dataLongVal;
		dataString = dataStringVal;
		globalRegion = myGlobalRegion;
		unit = myUnit;
		sensor = mySensor;
		concept  = myConcept;
		dataType = myDataTypeName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}

	/**
	 * constructor for when datas composes of an integer value
	 */
	public DataDescription(String myDeviceID, String myServiceAddress, String myServiceName, String dataStringVal, int dataIntegerVal, String myGlobalRegion, String myUnit, String mySensor, String myConcept, String myDataTypeName, double xCoord, double yCoord)
	{
		deviceID = myDeviceID;
		address = myServiceAddress;
		name = myServiceName;
		// The int is autoboxed into the Integer slot, which getDataInteger unboxes.
		myDataInteger = dataIntegerVal;
		dataString = dataStringVal;
		globalRegion = myGlobalRegion;
		unit = myUnit;
		sensor = mySensor;
		concept  = myConcept;
		dataType = myDataTypeName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}
	public String getDeviceID()
	{
		return deviceID;
	}
	/** returns datatype concept associated with this data object
	 * @return
	 */
	public String getDataType()
	{
		return dataType;
	}
	/** returns the first element of datavalue in case it is a vector e.g. data.getDataVal1() would return xComponent
	 * @return
	 */
	public double getDataDouble1()
	{
		return myDataDouble1;
	}
	/** returns the second element of datavalue in case it is a vector e.g. data.getDataVal2() would return yComponent
	 * @return
	 */
	public double getDataDouble2()
	{
		return myDataDouble2;

	}
	/** returns third element of datavalue in case it is a vector e.g. data.getDataVal3() would return zComponent
	 * @return
	 */
	public double getDataDouble3()
	{
		return myDataDouble3;

	}

	/**
	 * Unboxing a null Long throws NullPointerException, so this is usable only on instances built
	 * with the long constructor.
	 */
	public long getDataLong()
	{
		return myDataLong;
	}

	/**
	 * Same rule as getDataLong: only instances from the int constructor have a non-null Integer to
	 * unbox.
	 */
	public int getDataInteger()
	{
		return myDataInteger;
	}
	/** returns the address of the sensor from which this sensor data was received
	 * @return
	 */
	public String getAddress()
	{
		return this.address;
	}

	/** returns name of the sensor from which this data object was received
	 * @return
	 */
	public String getName()
	{
		return this.name;
	}

	/** returns unit
	 * @return
	 */
	public String getUnit()
	{
		return this.unit;
	}
	/** returns the single double data value
	 * @return
	 */
	public double getdataDouble()
	{
		return this.myDataDouble;
	}
	/** returns the boolean data value
	 * @return
	 */
	public boolean getdataBoolean()
	{
		return this.myDataBoolean;
	}

	/** returns globalRegion
	 * @return
	 */
	public String getGlobalRegion()
	{
		return this.globalRegion;
	}

	/** returns dataString
	 * @return
	 */
	public String getDataString()
	{
		return this.dataString;
	}
	/** returns sensor
	 * @return
	 */
	public String getSensor()
	{
		return this.sensor;
	}
	/** returns concept
	 * @return
	 */
	public String getConcept()
	{
		return this.concept;
	}
	
	public double getXCoord()
	{
		return this.xCoordinate;
	}
	
	public double getYCoord()
	{
		return this.yCoordinate;
	}

	/**
	 * The shared fields and both coordinates are always written. A null dataType throws
	 * NullPointerException at the type test below, after those puts.
	 */
	public JSONObject serializeAsJSON() {
		JSONObject ret = new JSONObject();
		ret.put(ADDRESS, this.address);
		ret.put(NAME, this.name);
		ret.put(CONCEPT, this.concept);
		ret.put(DEVICEID, this.deviceID);
		ret.put(GLOBALREGION, this.globalRegion);
		ret.put(DATASTRING, this.dataString);
		ret.put(UNIT, this.unit);
		ret.put(SENSOR, this.sensor);
		ret.put(DATATYPE, this.dataType);
		ret.put(XCOORDINATE, this.xCoordinate);
		ret.put(YCOORDINATE, this.yCoordinate);

		// Now add the dataType specific information
		if (this.dataType.equals(Constants.DOUBLE2DLOCATION)) {
			ret.put(DATADOUBLE1, this.getDataDouble1());
			ret.put(DATADOUBLE2, this.getDataDouble2());
		} else if (this.dataType.equals(Constants.DOUBLE) ||
				   this.dataType.equals(Constants.DOUBLENOISE) ||
				   this.dataType.equals(Constants.DOUBLESOUND) ||
				   this.dataType.equals(Constants.DOUBLETEMPERATUREC) ||
				   this.dataType.equals(Constants.DOUBLETEMPERATUREF) ||
				   this.dataType.equals(Constants.DOUBLEPRESSUREPA)) {
			ret.put(DATADOUBLE, this.getdataDouble());
		} else if (this.dataType.equals(Constants.BOOLEAN)) {
			ret.put(DATABOOLEAN, this.getdataBoolean());
		} 
		return ret;
	}
	
	/**
	 * Every shared key must be present, because a missing key makes get return null and the
	 * toString call then throws NullPointerException.
	 */
	public static DataDescription deserializeFromJSONObject(JSONObject jsonObject) {
		DataDescription temp = new DataDescription();
		temp.address = jsonObject.get(ADDRESS).toString();
		temp.name = jsonObject.get(NAME).toString();
		temp.concept = jsonObject.get(CONCEPT).toString();	
		temp.globalRegion = jsonObject.get(GLOBALREGION).toString();
		temp.sensor = jsonObject.get(SENSOR).toString();
		temp.dataString = jsonObject.get(DATASTRING).toString();
		temp.deviceID = jsonObject.get(DEVICEID).toString();
		temp.unit = jsonObject.get(UNIT).toString();
		temp.dataType = jsonObject.get(DATATYPE).toString();
		// Parsing the value's string form accepts a stored Double or a numeric string alike; e.g.
		// "12.5" gives 12.5.
		temp.xCoordinate = Double.parseDouble(jsonObject.get(XCOORDINATE).toString());
		temp.yCoordinate = Double.parseDouble(jsonObject.get(YCOORDINATE).toString());
		// The raw JSON value is compared with Object.equals against the constant strings, so a
		// non-String dataType matches no branch and no reading is restored.
		if (jsonObject.get(DATATYPE).equals(Constants.DOUBLE) ||
				jsonObject.get(DATATYPE).equals(Constants.DOUBLENOISE) ||
				jsonObject.get(DATATYPE).equals(Constants.DOUBLESOUND) ||
				jsonObject.get(DATATYPE).equals(Constants.DOUBLETEMPERATUREC) ||
				jsonObject.get(DATATYPE).equals(Constants.DOUBLETEMPERATUREF) ||
				jsonObject.get(DATATYPE).equals(Constants.DOUBLEPRESSUREPA)) {
			// A whole number that json-simple parsed as a Long, such as 20, has the text "20" and
			// becomes 20.0.
			temp.myDataDouble = Double.parseDouble(jsonObject.get(DATADOUBLE).toString());
		} else {
			if (jsonObject.get(DATATYPE).equals(Constants.DOUBLE2DLOCATION)) {
				temp.myDataDouble1 = Double.parseDouble(jsonObject.get(DATADOUBLE1).toString());
				temp.myDataDouble2 = Double.parseDouble(jsonObject.get(DATADOUBLE2).toString());
			} else if (jsonObject.get(DATATYPE).equals(Constants.BOOLEAN)) {
				// The cast needs a real Boolean: the string "true" throws ClassCastException, and
				// a missing key throws NullPointerException on unboxing.
				temp.myDataBoolean = (Boolean) jsonObject.get(DATABOOLEAN);
			} 
		}

		// The Integer and Long slots remain null and the third vector component stays 0.
		return temp;
	}
}
