/*
 * A mutable record of a type label, a text value, a unit and an optional numeric value, with
 * setters to change the label, the text or the number after construction; the constants name
 * possible type labels.
 */
package org.ow2.choreos.iots.common;

public class FunctionObject {
	String myType = "";
	String myValue = "";
	String myUnit = "";
	String myObjectName;
	/**
	 * Boxed, so it can be null when the constructor receives null.
	 */
	Double myDataValue;
	
	public static final String OPERAND = "operand";
	public static final String NUM = "num";
	public static final String OPENBRACKET = "openBracket";
	public static final String CLOSEBRACKET = "closeBracket";
	
	public FunctionObject(String type, String value, String unit, Double dataVal)
	{
		this.myType = type;
		this.myValue = value;
		this.myDataValue = dataVal;
		this.myUnit = unit;
	}
	
	public String getType()
	{
		return this.myType;
	}
	
	public String getValue()
	{
		return this.myValue;
	}
	
	public String getUnit()
	{
		return this.myUnit;
	}
	public Double getDataValue()
	{
		return this.myDataValue;
	}
	
	/**
	 * Takes a primitive, so after this call getDataValue never returns null.
	 */
	public void setDataValue(double dataValue)
	{
		this.myDataValue = dataValue;
	}
	public void setValue(String value)
	{
		this.myValue = value;
	}
	public void setType(String type)
	{
		this.myType = type;
	}
}
