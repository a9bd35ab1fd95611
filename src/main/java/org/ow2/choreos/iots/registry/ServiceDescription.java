/*
 * Carries one registry entry for a device's sensing service (identity, address, sensor kind,
 * concept, accuracy, range, region and coordinates) and maps it to and from a JSON object with
 * fixed key names. Callers build instances through the full constructor. deserializeFromJSONObject
 * instead starts from the private empty constructor and fills every field from its key, so both
 * JSON methods must keep the same key set.
 */
package org.ow2.choreos.iots.registry;

import org.json.simple.JSONObject;

public class ServiceDescription {

	// JSON keys used by the registry
	private static final String ACCURACY = "accuracy";
	private static final String ADDRESS = "address";
	private static final String CONCEPT = "concept";
	private static final String DATATYPE = "dataType";
	private static final String DEVICEID = "DeviceId";
	private static final String GLOBALREGION = "global_region";
	private static final String NAME = "name";
	private static final String RANGE = "range";
	private static final String SENSOR = "sensor";
	private static final String TYPE = "type";
	private static final String X = "coordinateX";
	private static final String Y = "coordinateY";
	
	String deviceID;
	String address;
	String name;
	String type;
	/**
	 * Accuracy and range are stored boxed; the getters unbox them, and serializeAsJSON puts the
	 * boxed objects into the JSON.
	 */
	Double accuracy;
	double locationX;
	double locationY;
	String globalRegion;
	Double range;
	String sensor;
	String concept;
	String dataType;
	
	/**
	 * Reachable only from deserializeFromJSONObject, which sets every field before returning the
	 * instance.
	 */
	private ServiceDescription(){
		
	}
	
	/**
	 * The coordinates come last in the parameter list, after dataType, unlike the field order, so
	 * callers must pass them in that position.
	 */
	public ServiceDescription(String deviceID, String address, String name,
			String type, double accuracy, String globalRegion, double range,
			String sensor, String concept, String dataType, double locationCoordinateX, double locationCoordinateY) {
		super();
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

	public JSONObject serializeAsJSON() {
		JSONObject ret = new JSONObject();
		ret.put(ACCURACY, accuracy);
		ret.put(ADDRESS, address);
		ret.put(NAME, name);
		ret.put(CONCEPT, concept);
		ret.put(DEVICEID, deviceID);
		ret.put(GLOBALREGION, globalRegion);
		// Coordinates go under the coordinateX and coordinateY keys that deserializeFromJSONObject
		// reads back.
		ret.put(X, locationX);
		ret.put(Y, locationY);
		ret.put(RANGE, range);
		ret.put(SENSOR, sensor);
		ret.put(TYPE, type);
		ret.put(DATATYPE, dataType);
		return ret;
	}
	
	/**
	 * Every key is required: a missing one makes get return null and toString throw
	 * NullPointerException. Numeric fields pass through toString and parseDouble, so 12.5 and
	 * "12.5" both give 12.5, while non-numeric text throws NumberFormatException.
	 */
	public static ServiceDescription deserializeFromJSONObject(JSONObject j) {
		ServiceDescription temp = new ServiceDescription();
		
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
		
		return temp;
	}

}
