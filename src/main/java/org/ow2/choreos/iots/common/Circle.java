package org.ow2.choreos.iots.common;

/**
 * A disk of the given radius, as covered by a sensor of that range.
 */
public class Circle {

	private final double radius;

	public Circle(double radius)
	{
		this.radius = radius;
	}

	public double getArea()
	{
		return Math.PI * radius * radius;
	}
}
