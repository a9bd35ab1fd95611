/*
 * Stores the four corners of a rectangular region and derives its width, height and area from
 * them.
 */
package org.ow2.choreos.iots.common;

public class BorderPoints {
	
	public Point myUpperLeft;
	public Point myUpperRight;
	public Point myBottomLeft;
	public Point myBottomRight;
	
	public BorderPoints(Point bottomLeft,Point bottomRight, Point upperLeft,Point upperRight)
	{
		this.myBottomLeft = bottomLeft;
		this.myBottomRight = bottomRight;
		this.myUpperLeft = upperLeft;
		this.myUpperRight = upperRight;
	}

	public Point getUpperLeftPoint()
	{
		return this.myUpperLeft;
	}
	
	public Point getUpperRightPoint()
	{
		return this.myUpperRight;
	}
	
	public Point getBottomLeftPoint()
	{
		return this.myBottomLeft;
	}
	
	public Point getBottomRightPoint()
	{
		return this.myBottomRight;
	}
	
	public double  getWidth()
	{
		// Width uses only the bottom corners' x values and height only the left corners' y values,
		// so the upper-right corner never affects the results. For example, corners (0,0), (4,0)
		// and (0,3) give width 4, height 3 and area 12. Swapped corners give negative sizes.
		double width = this.myBottomRight.getX() - this.myBottomLeft.getX();
		return width;
	}
	
	public double getHeight()
	{
		double height = this.myUpperLeft.getY() - this.myBottomLeft.getY();
		return height;
	}
	
	public double getArea()
	{
		return getWidth()*getHeight();
	}
}
