package org.ow2.choreos.registration.impl;

import android.util.Log;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.ResultSetFormatter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import fr.inria.arles.thinglib.RESTAccess.MainActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ow2.choreos.iots.common.SubstituteSensorSet;
import org.ow2.choreos.registration.interfaces.SubstituteSetsGenerator;

/**
 * 
 * This class reads from a file and creates the rdf model and also finds the substitution sets for the input sensor/concept.
 *
 */
public class SubstituteSetsGeneratorImpl implements SubstituteSetsGenerator {

	/**
	 * Shared by all instances. initialize() loads it only while it is null, and every later call
	 * reuses the same model.
	 */
	protected static Model model = null;

	public static String Sensors_NAMESPACE = "http://www.semanticweb.org/ontologies/2011/7/S&A.owl#";
	public static String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	public static String RDFS_NAMESPACE = "http://www.w3.org/2000/01/rdf-schema#";

	private static String _KnowledgeBaseFile = "sensorsAndActuators.rdf";
	private static String kbFileURL = "http://203.0.113.58:8081/Phone/sensorsAndActuators.rdf";

	/**
	 * Static and shared across instances. Each call starts a new map, filled from key 1 upward.
	 */
	static Map<Integer, SubstituteSensorSet> setsOfSubSensors = new HashMap<Integer, SubstituteSensorSet>();
	
	private String TAG = "Model_Creator";
  
	/**
	 * Reads the knowledge base from the app assets through MainActivity.AppBaseContext, which must
	 * be set first. A failure is printed and not thrown.
	 */
	public void initialize() {
		if(model == null) {
			try {
				InputStream inputStream = MainActivity.AppBaseContext.getAssets().open(_KnowledgeBaseFile);

				model = ModelFactory.createDefaultModel();

				model.read(inputStream, null);
				inputStream.close();
				Log.i(TAG, "-- Model created --" + model.size());
			}
			catch(Exception e) {
				System.out.println("SubstituteSetsGenerator.initialize: "+e.getMessage());
				// The next call reads the knowledge base again
				model = null;
			}
		}

	} 
	
	/**
	 * Keys 1..n hold one set per formula found, and key n+1 holds only the input sensor and
	 * concept. For example, two formulas give keys 1 and 2, plus key 3 for the input pair. With no
	 * formula, only key 1 is filled.
	 */
	public Map<Integer, SubstituteSensorSet> getSubstitutionSets(String initSensorType, String initMeasuredConcept) {

		int i = 0;
		setsOfSubSensors = new HashMap<Integer, SubstituteSensorSet>();
		//this query returns the formulas that can compute the given concept
		String queryStringFormula = "SELECT  DISTINCT ?formula WHERE" +" { <"+Sensors_NAMESPACE+initSensorType+"> <"+Sensors_NAMESPACE+"measures_concept" + "> ?concept."+
		"?formula <"+Sensors_NAMESPACE+"computes_concept" + "> ?concept."+
		"} ";

		Query query = QueryFactory.create(queryStringFormula);

		//Create a new query execution
		QueryExecution qe = QueryExecutionFactory.create(query, model);
		ResultSet results = qe.execSelect();

		ArrayList<QuerySolution> resultList = (ArrayList<QuerySolution>) ResultSetFormatter.toList(results);
		Iterator<QuerySolution>itr = resultList.iterator();
		//map of sensor - concept <sensor, concept>
		HashMap<String, String> setOfSensorsAndConcepts ;
		while(itr.hasNext()) {
			// A fresh map per formula keeps the sets from sharing entries.
			setOfSensorsAndConcepts = new HashMap<String, String> ();
			String answer = itr.next().toString();
			// Keeps the bracketed formula URI from the solution text so it can be pasted back into
			// the next query.
			answer = answer.substring(answer.indexOf("<")-1,answer.indexOf(">")+1);

			String formula = answer;
			//get all sensors that share a given concept with the formula
			String queryString = "SELECT  DISTINCT ?sensors ?pc WHERE" +" { "+formula+" <"+Sensors_NAMESPACE+"has_input" + "> ?param."+
			"?param <"+Sensors_NAMESPACE+"physical_concept" + "> ?pc."+
			"?sensors <"+Sensors_NAMESPACE+"measures_concept" + "> ?pc."+
			"} ";
			Query sensorQuery = QueryFactory.create(queryString);

			//Create a new query execution
			QueryExecution qexec = QueryExecutionFactory.create(sensorQuery, model);
			ResultSet sensorsResult = qexec.execSelect();

			ArrayList<QuerySolution> sensorResultList = (ArrayList<QuerySolution>) ResultSetFormatter.toList(sensorsResult);

			Iterator<QuerySolution>iter = sensorResultList.iterator();
			while(iter.hasNext()) {
				QuerySolution sensorSolution = iter.next();
				// Each variable is read by its name, whatever order the solution lists them in.
				String sensorsAnswer = sensorSolution.get("sensors").toString();
				String subSensorConcept = sensorSolution.get("pc").toString();
				subSensorConcept = subSensorConcept.substring(subSensorConcept.indexOf("#")+1);
				// The sensor's local name is the text after the first '#'.
				sensorsAnswer = sensorsAnswer.substring(sensorsAnswer.indexOf("#")+1);
				// A sensor found with several concepts keeps only the last one put.
				setOfSensorsAndConcepts.put(sensorsAnswer, subSensorConcept);
			}
			i++;
			SubstituteSensorSet mySet = new SubstituteSensorSet(setOfSensorsAndConcepts);
			setsOfSubSensors.put(i, mySet);
			
			System.out.println("my set contains : "+setsOfSubSensors.get(i).getAllConcepts());
			
			qexec.close();
		}

		HashMap<String, String> mySensorSet = new HashMap<String, String>();
		mySensorSet.put(initSensorType, initMeasuredConcept);
		setsOfSubSensors.put(i+1, new SubstituteSensorSet(mySensorSet));

		//return set of sensors containing this sensor 
		System.out.println(setsOfSubSensors.get(i+1).getAllConcepts());

		qe.close();
       

		return setsOfSubSensors;
	}

}
