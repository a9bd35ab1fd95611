/*
 * Translates the distribution keys from Constants into the short names the coverage script
 * expects. The table is filled once in a static initializer, and checkAndSubDistribution is the
 * lookup that CoverageProbability uses.
 */
package org.ow2.choreos.distributions;

import java.util.Hashtable;
import java.util.Map;

public class Distribution {

	/**
	 * Hashtable rejects null keys and values, so class initialization fails if any of these
	 * Constants keys has been set to null beforehand.
	 */
	static Map<String, String> singleTonDistributionMap = new Hashtable<String,String>();
	static
	{
		singleTonDistributionMap.put(Constants.BINORMALDISTRIBUTION, "binormal");
		singleTonDistributionMap.put(Constants.POISSONDISTRIBUTION, "poisson");
		singleTonDistributionMap.put(Constants.CHISQUAREDISTRIBUTION, "chisquared");
		singleTonDistributionMap.put(Constants.GAUCHYDISTRIBUTION, "gauchy");
		singleTonDistributionMap.put(Constants.STUDENTTDISTRIBUTION,"studentt");
	}

	/**
	 * A recognized key returns its mapped name, e.g. "POISSONDISTRIBUTION" gives "poisson". Any
	 * other string prints a notice and returns null. A null argument throws NullPointerException
	 * at the first equals.
	 */
	public static String checkAndSubDistribution(String distType)
	{
		String distribution = null;
		if(distType.equals(Constants.BINORMALDISTRIBUTION))
		{
			distribution = Distribution.singleTonDistributionMap.get(distType);
		}else if(distType.equals(Constants.POISSONDISTRIBUTION))
		{
			distribution = Distribution.singleTonDistributionMap.get(distType);
		}
		else if(distType.equals(Constants.CHISQUAREDISTRIBUTION))
		{
			distribution = Distribution.singleTonDistributionMap.get(distType);
		}
		else if(distType.equals(Constants.GAUCHYDISTRIBUTION))
		{
			distribution = Distribution.singleTonDistributionMap.get(distType);
		}
		else if(distType.equals(Constants.STUDENTTDISTRIBUTION))
		{
			distribution = Distribution.singleTonDistributionMap.get(distType);
		}
		else{
			System.out.println("please add new distribution");
		}
		return distribution;
	}
}
