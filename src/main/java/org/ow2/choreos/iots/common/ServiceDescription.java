/*
 * Carries a service's description in flat form and converts it to and from a JSON object.
 * serializeAsJSON writes each field under a fixed key, and deserializeFromJSONObject reads the
 * same keys back, so both depend on the shared key constants; renaming one changes the format in
 * both directions. Numbers go out as Java numbers and come back by parsing their text form.
 */
package org.ow2.choreos.iots.common;

import org.json.simple.JSONObject;

public class ServiceDescription {

	/**
	 * Key names used in both directions; JSON built elsewhere must use exactly these spellings,
	 * including the capitalised DeviceId.
	 */
	private static final String RANGE = "range";
	private static final String SENSOR = "sensor";
	private static final String CONCEPT = "concept";
	private static final String DATATYPE = "dataType";
	private static final String UNIT = "unit";
	private static final String TYPE = "type";
	private static final String GLOBALREGION = "global_region";
	private static final String ESTIMATEDPATH = "estimated_path";
	private static final String X = "coordinateX";
	private static final String Y = "coordinateY";
	private static final String ACCURACY = "accuracy";
	private static final String DEVICEID = "DeviceId";
	private static final String NAME = "name";
	private static final String ADDRESS = "address";
	String deviceID;
	String address; // url for accessing the sensor
	String name; // name of the service
	String type; // type of service (e.g. temperature, humidity, pressure, etc)
	/**
	 * accuracy and range are boxed, so the no-arg constructor leaves them null; getAccuracy and
	 * getRange unbox them, so call those only after the fields are set.
	 */
	Double accuracy; // accuracy of measurement
	double locationX; // x-coordinate
	double locationY; // y-coordinate
	String globalRegion; // region where the sensor is located (e.g. bedroom, paris, etc.)
	Double range; // range of the sensor
	String sensor; // device which is used to measure the physical quantity (e.g. thermometer, thermograph)
	String concept; // physical concept which is measured (e.g. air, water, bed, etc.)
	String dataType; // type of the measured quantity (e.g. float, double, string, etc.)
	String unit; // mathematical unit of the measured quantity (e.g. degrees Celsius)
	String estimatedPath;

	/**
	 * Left empty for deserializeFromJSONObject, which sets the fields directly.
	 */
	public ServiceDescription() {
	}
	
	public ServiceDescription(String deviceID, String address, String name, String type, double accuracy, 
			String globalRegion, double range, String sensor, String concept, String dataType, 
			double locationCoordinateX, double locationCoordinateY, String unit, String estimatedPath) {
		this.deviceID = deviceID;
		this.address = address;
		this.name = name;
		this.type = type;
		this.accuracy = accuracy;
		this.locationX = locationCoordinateX;
		this.locationY = locationCoordinateY;
		this.globalRegion = globalRegion;
		this.range = range;
		this.sensor = sensor;
		this.concept = concept;
		this.dataType = dataType;
		this.unit = unit;
		this.estimatedPath = estimatedPath;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public double getLocationX() {
		return locationX;
	}
	
	public void setLocationX(double x) {
		locationX = x;
	}

	public void setLocationY(double y) {
		locationY = y;
	}
	
	public double getLocationY() {
		return locationY;
	}
	
	public String getGlobalRegion() {
		return globalRegion;
	}
	
	public double getRange() {
		return range;
	}
	
	public String getSensor() {
		return sensor;
	}
	
	public String getConcept() {
		return concept;
	}

	public String getDataType() {
		return dataType;
	}

	public String getUnit() {
		return unit;
	}
	
	public String getEstimatedPath() {
		return estimatedPath;
	}	
	
	/**
	 * The raw JSONObject map makes put an unchecked call, which the annotation silences. Null
	 * fields are still written, as null values under their keys.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject serializeAsJSON() {
		JSONObject ret = new JSONObject();
		ret.put(ACCURACY, accuracy);
		ret.put(ADDRESS, address);
		ret.put(NAME, name);
		ret.put(CONCEPT, concept);
		ret.put(DEVICEID, deviceID);
		ret.put(GLOBALREGION, globalRegion);
		ret.put(X, locationX);
		ret.put(Y, locationY);
		ret.put(RANGE, range);
		ret.put(SENSOR, sensor);
		ret.put(TYPE, type);
		ret.put(DATATYPE, dataType);
		ret.put(UNIT, unit);
		ret.put(ESTIMATEDPATH, estimatedPath);
		return ret;
	}
	
	public static ServiceDescription deserializeFromJSONObject(JSONObject j) {

		// Every key must be present with a non-null value: get returns null for a missing key and
		// toString then throws NullPointerException, while non-numeric text under a number key
		// makes parseDouble throw NumberFormatException.
		ServiceDescription temp = new ServiceDescription();	
		
		// Going through toString accepts a JSON number or a quoted one alike, e.g. 2.5 and "2.5"
		// both give 2.5.
		temp.accuracy = Double.parseDouble(j.get(ACCURACY).toString());
		
		temp.address = j.get(ADDRESS).toString();
		
		temp.name = j.get(NAME).toString();
		
		temp.concept = j.get(CONCEPT).toString();
		
		temp.deviceID = j.get(DEVICEID).toString();
		
		temp.globalRegion = j.get(GLOBALREGION).toString();
		
		temp.locationX = Double.parseDouble(j.get(X).toString());
		
		temp.locationY = Double.parseDouble(j.get(Y).toString());
		
		temp.range = Double.parseDouble(j.get(RANGE).toString());
		
		temp.sensor = j.get(SENSOR).toString();
		
		temp.type = j.get(TYPE).toString();
		
		temp.dataType = j.get(DATATYPE).toString();
		
		temp.unit = j.get(UNIT).toString();
		
		// A description serialized with a null estimated path therefore cannot be read back.
		temp.estimatedPath = j.get(ESTIMATEDPATH).toString();
		
		return temp;
	}
	
}
