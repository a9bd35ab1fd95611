/*
 * Holds the mobility model label, the distribution keys that Distribution maps to script names,
 * and fixed numeric parameters.
 */
package org.ow2.choreos.distributions;

/**
 * Constants Structure:
 * 1. Mobility model
 * 2. Distributions
 * 3. Other params
 */
public class Constants {

	public final static String MOBILITYMODEL = "LevyWalk";

	//Distributions
	public static String BINORMALDISTRIBUTION = "BINORMALDISTRIBUTION";
	/**
	 * These keys are public and not final; Distribution reads them once when its table is built,
	 * so reassigning one later breaks the lookup.
	 */
	public static String POISSONDISTRIBUTION = "POISSONDISTRIBUTION";
	public static String GAUCHYDISTRIBUTION = "GAUCHYDISTRIBUTION";
	public static String STUDENTTDISTRIBUTION = "STUDENTTDISTRIBUTION";
	/**
	 * The stored text is "CHISQUAREDDISTRIBUTION", with an extra D, so callers must send that
	 * exact string.
	 */
	public static String CHISQUAREDISTRIBUTION = "CHISQUAREDDISTRIBUTION";

	//Other params
	public static int DIFFUSIONCONSTANT = 4;
	public static int VELOCITY = 1;
	public static int SENSINGRANGE = 1;	
}
