package org.ow2.choreos.iots.common;

/**
 * A point of the plane, as used for the corners of an area.
 */
public class Point {

	private final double x;
	private final double y;

	public Point(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
