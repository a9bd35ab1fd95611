/*
 * Holds a textual expression with its input concepts and output concept name, and offers static
 * helpers that average the first n entries of a list.
 */
package org.ow2.choreos.iots.common;

import java.util.ArrayList;

import org.ow2.choreos.iots.datatypes.SensorData;

public class Function {
	String myType;
	String myExpression;
	/**
	 * Only this list starts non-null; the other fields are null until assigned.
	 */
	ArrayList<String> myInputParams = new ArrayList<String>();
	String myStructure;
	ArrayList<String> myInputConcepts;
	String myOutputConcepts; 
	FunctionObject myOutputConcept;
	String myInputConcept;
	
	public static final String PARAMETER = "parameter";
	public static final String NUM = "num";
	public static final String OPERATION = "operation";
	public static final String OPENBRACKET = "openBracket";
	public static final String CLOSEBRACKET = "closeBracket";

	
	public Function(String expression, ArrayList<String> inputConcepts, String outputConcepts)
	{
		myExpression = expression;
		myInputConcepts = inputConcepts;
		myOutputConcepts = outputConcepts;
	}
	
	public FunctionObject getOutputType()
	{
		return myOutputConcept;
	}
	
	public String getOutputUnit()
	{
		return "";
	}
	public String getOutputMathematicalType()
	{
		return "";
	}
	public String getInputTypes()
	{
		return "";
	}
	public String getInputUnits()
	{
		return "";
	}
	
	public String getExpression()
	{
		return this.myExpression;
	}
	
	public String getExpressionStructire()
	{
		return this.myStructure;
	}
	
	/**
	 * Sums the first totalNumber entries by parsing each element's toString as a double, then
	 * divides by totalNumber. For example, 2, 4 and 9 with totalNumber 3 give 5.0. totalNumber 0
	 * gives 0/0, which is NaN. A count larger than the list throws IndexOutOfBoundsException, and
	 * text that isn't numeric throws NumberFormatException.
	 */
	public static double getAverage(ArrayList<SensorData> dataValues, int totalNumber)
	{	
		double sum = 0;
		for(int i=0; i<totalNumber; i++)		
		{
			sum = sum + (Double.parseDouble(dataValues.get(i).toString()));
		}
		
		double average = sum/totalNumber;
		return average;
	}
	
	/**
	 * Same averaging over Doubles, whose toString parses back to the same value; the list must
	 * hold at least totalNumber non-null entries.
	 */
	public static double getAverageDouble(ArrayList<Double> dataValues, int totalNumber)
	{	
		double sum = 0;
		for(int i=0; i<totalNumber; i++)		
		{
			sum = sum + (Double.parseDouble(dataValues.get(i).toString()));
		}
		
		double average = sum/totalNumber;
		return average;
	}
}
