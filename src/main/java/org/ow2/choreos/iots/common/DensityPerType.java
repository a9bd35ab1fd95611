package org.ow2.choreos.iots.common;

public class DensityPerType {

	/**
	 * Always set from a primitive in the constructor, so getDensity never unboxes null.
	 */
	Double densityPerType;
	String myConcept; //concept/type of which we want to get density
	
	public DensityPerType(String concept, double density)
	{
		myConcept = concept;
		densityPerType = density;
	}
	
	public double getDensity()
	{
		return densityPerType;
	}
	
	public String getConcept()
	{
		return myConcept;
	}
		
}
