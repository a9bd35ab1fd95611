/*
 * Holds one sensing service offered by a device: identity, sensor properties, access address,
 * unit, local x/y coordinates and an optional region and path. The constructor fills only the
 * scalar description; the 2D location object, the global region and the estimated path stay null
 * until their setters run. setEstimatedPath keeps the path list and also flattens it into a text
 * form that getEstimatedPathString returns.
 */
package org.ow2.choreos.iots.common;

import java.util.ArrayList;

import org.ow2.choreos.iots.datatypes.DefaultDouble2dLocationData;

public class Service {
	
	/**
	 * Null until setLocation; kept apart from the myCoordinateX/myCoordinateY pair, and neither
	 * one updates the other.
	 */
	DefaultDouble2dLocationData myLocation;
	double myRequiredAccuracy;
	double myRequiredNeighbors;
	String myTypeOfCoverage;
	String myType;
	String myName;
	double mySensingAccuracy;
	String mySensorType;
	double mySensingRange;
	double myProbabilityThreshold;
	String myPhysicalConcept;
	String myDeviceId;
	String myAddress;
	String myMeasuredDataType;
	Location myGlobalLocation;
	double myCoordinateX;
	double myCoordinateY;
	String myUnit;
	Location myCoveredLocation;
	ArrayList< Location > myEstimatedPath;
	String myEstimatedPathString;
	
	public Service(String deviceId, String serviceName, String serviceType,
			double sensingAccuracy, String sensorType,
			String concept, double sensingRange, double requiredProbabilityThreshold,
			String accessAddress, String measuredDataType,
			double locationCoordinateX, double locationCoordinateY, String unit)
	{
		myType = serviceType;
		myName = serviceName;
		
		mySensingAccuracy = sensingAccuracy;
		mySensorType = sensorType;
		mySensingRange = sensingRange;
		myProbabilityThreshold = requiredProbabilityThreshold;
		myPhysicalConcept = concept;
		myDeviceId = deviceId;
		myAddress = accessAddress;
		myMeasuredDataType = measuredDataType;
		myCoordinateX = locationCoordinateX;
		myCoordinateY = locationCoordinateY;
		myUnit = unit;
	}

	public String getServiceName()
	{
		return(myName);
	}
	
	public String getDeviceId()
	{
		return(myDeviceId);
	}
	
	public String getUnit()
	{
		return(myUnit);
	}
	
	public Location getGlobalRegion()
	{
		return(myGlobalLocation);
	}
	
	public void setGlobalRegion( Location loc )
	{
		myGlobalLocation = loc;
	}

	public DefaultDouble2dLocationData getLocationCoordinates()
	{
		return(myLocation);
	}
	
	public String getMeasuredDataType()
	{
		return(myMeasuredDataType);
	}
	
	
	public void setLocation( DefaultDouble2dLocationData xyCoordinates )
	{
		myLocation = xyCoordinates;
	}
	
	public void setCoordinateX(double x)
	{
		myCoordinateX = x;
	}
	
	public double getCoordinateX()
	{
		return(myCoordinateX);
	}
	
	public void setCoordinateY(double y)
	{
		myCoordinateY = y;
	}
	
	public double getCoordinateY()
	{
		return(myCoordinateY);
	}
	
	public void setUnit(String unit)
	{
		myUnit = unit;
	}
	
	public ArrayList<Location> getEstimatedPath()
	{
		return(myEstimatedPath);
	}
	
	public String getServiceType() {
		return myType;
	}

	public double getServiceAccuracy() {
		return mySensingAccuracy;
	}

	public String getTypeOfServiceSensor() {
		return mySensorType;
	}

	public double getServiceRange() {
		return mySensingRange;
	}

	public double getServiceProbThreshold() {
		return myProbabilityThreshold;
	}

	public String getServiceAddress() {
		return myAddress;
	}
	
	public String getConcept() {
		return myPhysicalConcept;
	}
	
	// TODO: maybe we need more than one estimated path for a service
	public void setEstimatedPath( ArrayList <Location> path )
	{
		// The list is kept by reference, so later changes to it show in getEstimatedPath but not
		// in the string built below, which is rebuilt only by calling this method again.
		myEstimatedPath = path; 
		myEstimatedPathString = "";
		int counter = 0;
		
		// Builds "x,y,time" entries separated by ';'
		for (Location l : path)
		{
			// The first entry gets no leading separator. Example: points (1.0, 2.0, time 5) and
			// (3.0, 4.0, time 6) give "1.0,2.0,5;3.0,4.0,6"; an empty list leaves "".
			if (counter == 0)
			{
				myEstimatedPathString = l.getXCoordinate() + "," + l.getYCoordinate() + "," + l.getTime();
			}
			else
			{
				myEstimatedPathString = myEstimatedPathString + ";" + l.getXCoordinate() + "," + l.getYCoordinate() + "," + l.getTime();
			}
			counter++;
		}
	}
	
	/**
	 * Null until setEstimatedPath has run.
	 */
	public String getEstimatedPathString()
	{
		return( myEstimatedPathString );
	}
	
	/**
	 * Wraps the region name in a name-only area Location, whose area getArea can later resolve
	 * from Location's name table.
	 */
	public void setGlobalRegion( String region )
	{
		myGlobalLocation = new Location( region );
	}
}
