package org.ow2.choreos.registryclient.impl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.ow2.choreos.iots.common.Service;
import org.ow2.choreos.registryclient.interfaces.RegistryClient;

/**
 * Provides access to the REST-ful registry service.
 * To create a connection one has to provide the URL of
 * the host that implements the Registry service methods. 
 *
 */
public class RestRegistryImpl implements RegistryClient {

	private static final String TAG = "RegistryImpl";

	/**
	 * Endpoint names are appended directly, so this must end with the path separator, e.g. a base
	 * ending in '/'.
	 */
	String baseURL;

	/**
	 * Constructor
	 * @param urlString is the URL to perform registry calls, {@code RestRegistryImpl}
	 * will try to open a connection using this URL
	 */
	public RestRegistryImpl(String urlString) {
		this.baseURL = urlString;
	}

	/**
	 * Calls the registry service using the REST protocol to find how many services are needed to create a complex service.
	 * It passes the location of interest and a list of concepts that the complex service should measure.
	 * The result is sent as a JSON object with the answer stored in the field "value"
	 * The query returns a <concept, #services> pair. The value is a hashmap {@code HashMap<String, Double>}
	 * @param myConcepts is an arrayList with the concepts of the complex service.
	 * @param locationOfInterest is the location that the service will cover.
	 * @param deviceId is the identifier of the device that requests this service.
	 * @return a map with string elements and double values, or {@code null} if the response could not be read or parsed.
	 */
	public HashMap<String, Double> findNumberOfServicesReq(ArrayList<String> myConcepts,
			String locationOfInterest, String deviceId) {

		HashMap<String, Double> thisMap = new HashMap<String, Double>();
		// Values are inserted as given, so callers pass text that is already valid in a URL.
		// Concepts a and b give "?device_id=d&global_region=r&concept=a&concept=b".
		String paramString = "?device_id="+deviceId+"&global_region=" + locationOfInterest;

		for (int i = 0; i < myConcepts.size(); i++) 
			paramString += "&concept=" + myConcepts.get(i);

		HttpURLConnection conn = null;

		try {
			URL url = new URL(baseURL + "find_number_of_services" + paramString);

			conn = (HttpURLConnection) url.openConnection();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String response;

			try {
				// Each line is parsed as a whole JSON object, and the last line's "value" wins. If
				// that field is absent, the result is null.
				while ((response = in.readLine()) != null) {

					System.out.println(response);
					JSONParser myParser = new JSONParser();
					try {
						JSONObject obj = (JSONObject) myParser.parse(response);
						thisMap = (HashMap<String, Double>) obj.get("value");
					} catch (ParseException e) {
						System.out.println("RestRegistryImpl.findNumberOfServices: returned object is incorrect");
						e.printStackTrace();
						return null;
					}
				}
			} catch (IOException e) {
				System.out.println("RestRegistryImpl.findNumberOfServices: could not return a correct response");
				e.printStackTrace();
				return null;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			// Registry unreachable or answering an HTTP error
			e.printStackTrace();
			return null;
		}
		finally{
			// Runs on the early returns inside the try as well.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// should return modified map
		return thisMap;
	}

	/**
	 * Calls the registry service using the REST protocol to register a new {@link Service} to the registry.
	 * It posts the description of the {@link Service} to the registry.
	 * Successful operation is indicated by the registry answering "true".
	 * @param ps is the Service we want to be registered.
	 * @return {@code true} if the registry answered "true" on the last line of its response,
	 * {@code false} otherwise.
	 */
	public boolean registerServiceReq(Service ps) {

		HttpURLConnection conn = null;

		//setup the connection and the output stream
		try {
			URL url = new URL(baseURL + "register_service");
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// conn is null only if the URL or openConnection failed. A setRequestMethod failure leaves
		// conn set, and writing still goes ahead.
		if (conn == null) {
			return false;
		}

		//Write data to be sent
		try {
			// Form fields joined by '&', with no '&' after the last one. Values are URL-encoded.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
			out.write("address=" + URLEncoder.encode(String.valueOf(ps.getServiceAddress()), "UTF-8") + "&");
			out.write("device_id=" + URLEncoder.encode(String.valueOf(ps.getDeviceId()), "UTF-8") + "&");
			out.write("name=" + URLEncoder.encode(String.valueOf(ps.getServiceName()), "UTF-8") + "&");
			out.write("type=" + URLEncoder.encode(String.valueOf(ps.getServiceType()), "UTF-8") + "&");
			out.write("accuracy=" + URLEncoder.encode(String.valueOf(ps.getServiceAccuracy()), "UTF-8") + "&");
			out.write("sensor=" + URLEncoder.encode(String.valueOf(ps.getTypeOfServiceSensor()), "UTF-8") + "&");

			out.write("range=" + URLEncoder.encode(String.valueOf(ps.getServiceRange()), "UTF-8") + "&");
			out.write("global_region=" + URLEncoder.encode(String.valueOf(ps.getGlobalRegion().getLocationName()), "UTF-8") + "&");
			out.write("concept=" + URLEncoder.encode(String.valueOf(ps.getConcept()), "UTF-8") + "&");
			out.write("dataType=" + URLEncoder.encode(String.valueOf(ps.getMeasuredDataType()), "UTF-8") + "&");
			out.write("coordinateX=" + URLEncoder.encode(String.valueOf(ps.getCoordinateX()), "UTF-8") + "&");
			out.write("coordinateY=" + URLEncoder.encode(String.valueOf(ps.getCoordinateY()), "UTF-8") + "&");
			out.write("unit=" + URLEncoder.encode(String.valueOf(ps.getUnit()), "UTF-8") + "&");
			out.write("estimated_path=" + URLEncoder.encode(String.valueOf(ps.getEstimatedPathString()), "UTF-8") + "&");

			out.write("expiry_date=100000");			

			out.flush();
			out.close();
		} catch (IOException e) {
			Log.d(TAG, "RestRegistryImpl.registerServiceReq: could not write outputStream");
			e.printStackTrace();
			conn.disconnect();
			return false;
		}

		boolean result = false;
		//read the input stream for correct operation
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String response;

			// Only the last line decides the result, and an empty response leaves false.
			while ((response = in.readLine()) != null) {
				if (response.equals("true"))
					result = true;
				else
					result = false;
			}
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			conn.disconnect();
		}

		return result;
	}

	/**
	 * Calls the registry service using the REST protocol to remove a registered {@link Service} from the registry.
	 * It only requires the address of the Service.
	 * The response of the registry is printed.
	 * @param phoneService is the {@link Service} we want to remove.
	 */
	public void removeServiceReq(Service phoneService) {

		URL url;
		try {
			url = new URL(baseURL + "remove_service");
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				System.out.println("RestRegistryImpl.removeServiceReq: could not open connection");
				e.printStackTrace();
				return;
			}

			BufferedWriter out;
			try {
				out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
			} catch (IOException e) {
				System.out.println("RestRegistryImpl.removeServiceReq: could not create outputStream");
				e.printStackTrace();
				return;
			}
			try {
				out.write("address=" + URLEncoder.encode(String.valueOf(phoneService.getServiceAddress()), "UTF-8"));
			} catch (IOException e) {
				System.out.println("RestRegistryImpl.removeServiceReq: could not write ouputStream");
				e.printStackTrace();
				return;
			}
			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			} catch (IOException e) {
				System.out.println("RestRegistryImpl.removeServiceReq: could not get inputStream");
				e.printStackTrace();
				return;
			}
			String response;

			try {
				while ((response = in.readLine()) != null) {
					System.out.println(response);
				}
			} catch (IOException e) {
				System.out.println("RestRegistryImpl.removeServiceReq: could not read inputStream");
				e.printStackTrace();
				return;
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			System.out.println("RestRegistryImpl.removeServiceReq: URL was malformed");
			e1.printStackTrace();
		}
	}
}
