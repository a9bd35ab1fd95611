/*
 * Describes a named place either as a point (x, y) or as an area, plus a time-stamped point form
 * used for path entries. Two static tables, shared by all instances and filled once when the class
 * loads, give a fallback area by name for getArea and fixed border points by name for
 * getBorderPoints(String). The constructor chosen decides which fields are filled; the rest keep
 * Java defaults (0 or null).
 */
package org.ow2.choreos.iots.common;

import java.util.Hashtable;
import java.util.Map;

public class Location {

	/**
	 * Keyed by location name and read by getArea only when an instance has no area of its own;
	 * Hashtable accepts no null keys or values.
	 */
	static Map< String, Double > locationAndAreaMap = new Hashtable();	
	static Map< String , BorderPoints> locationAndAreaCoords = new Hashtable<String, BorderPoints>();
	
	double xCoordinate;
	double yCoordinate; 
	long myTime;
	String myName;
	String myLocationType;
	
	double myArea;
	BorderPoints myBorderPoints;
	
	Point bottomLeft;
	Point upperRight;
	
	static
	{
		// 1- Known areas of specific locations
		locationAndAreaMap.put("Paris", 1771500.0);
		locationAndAreaMap.put("Airport", 10000.0);
		locationAndAreaMap.put("Louvre", 60.6);
		// 2- Known border points of specific locations
		locationAndAreaCoords.put("Beijing",new BorderPoints(new Point(5725.46, 4436.88), new Point(5764.98, 4436.88), new Point(5725.46, 4481.36), new Point(5764.98, 4481.36)));
		locationAndAreaCoords.put("Paris",new BorderPoints(new Point(2411.7, 250.2), new Point(2415.6, 250.2), new Point(2411.7, 267.9), new Point(2415.6, 267.9)));
		locationAndAreaCoords.put("Louvre",new BorderPoints(new Point(2413.19, 259.06), new Point(2413.68, 259.06), new Point(2413.19, 260.2), new Point(2413.68, 260.2)));
	}
	
	/**
	 * Name-only area; its area can still come from the name table through getArea.
	 */
	public Location(String locationName)
	{
		myName = locationName;
		myLocationType = "area";
	}
	
	public Location(String locationName, double xCoord, double yCoord)
	{
		myName = locationName;
		xCoordinate = xCoord;
		yCoordinate = yCoord;
		myLocationType = "point";
	}
	
	public Location(String locationName, Point inputBottomLeft, Point inputUpperRight)
	{
		myName = locationName;
		bottomLeft = inputBottomLeft;
		upperRight = inputUpperRight;
		myLocationType = "area";
	}
	
	public Point getBottomLeft()
	{
		return(bottomLeft);
	}
	
	public Point getUpperRight()
	{
		return(upperRight);
	}
	
	public Location(String locationName, BorderPoints areaPoints)
	{
		myName = locationName;
		myBorderPoints = areaPoints;
		myLocationType = "area";
	}
	
	/**
	 * Sets no location type, so getLocationType returns null for this form.
	 */
	public Location(String locationName, double locationArea)
	{
		myName = locationName;
		myArea = locationArea;
	}
	
	public String getLocationType()
	{
		return(myLocationType);
	}
	
	/**
	 * Path point whose coordinates and time Service.setEstimatedPath reads; name and type stay
	 * null.
	 */
	public Location(double X, double Y, long locationTime)
	{
		xCoordinate = X;
		yCoordinate = Y;
		myTime = locationTime;
	}
	
	public long getTime()
	{
		return(myTime);
	}
	
	public double getArea()
	{
		// An area from setArea or the constructor is kept. Without one, a name in the table
		// gives its area; any other name gives 0.
		if (myArea == 0 && myName != null && locationAndAreaMap.containsKey(myName))
			myArea = locationAndAreaMap.get(myName);
		return(myArea);
	}

	public void setArea(double area)
	{
		myArea = area;
	}
	
	public String getLocationName()
	{
		return(myName);
	}
	
	public Double getXCoordinate()
	{
		return(xCoordinate);
	}
	
	public Double getYCoordinate()
	{
		return(yCoordinate);
	}

	public void setXYCoordinates(double xCoord, double yCoord)
	{
		xCoordinate = xCoord;
		yCoordinate = yCoord;
	}
	
	public BorderPoints getBorderPoints()
	{
		return(myBorderPoints);
	}
	
	/**
	 * Looks the name up in the shared table, ignoring this instance; unknown names give null, and
	 * a null name throws NullPointerException from Hashtable.
	 */
	public BorderPoints getBorderPoints( String location )
	{
		return locationAndAreaCoords.get( location );
	}

	
	
}
