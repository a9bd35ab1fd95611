/*
 * Turns location sensor responses into a JSON message and pushes it to whichever WebSocket server
 * and client MainActivity currently has. Responses with any other interface are only logged.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import fr.inria.arles.thinglib.datatypes.Double4dData;
import fr.inria.arles.thinglib.devices.SensorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingResponseListener implements ResponseListener {

	private String TAG = "StreamingResponseListener";
	/**
	 * This field is static, so every listener instance shares the same latest location response.
	 */
	private static SensorResponse lastLocationResponse;
	
	@Override
	public void onNewResponse(Iterable<SensorResponse> sensorResponses) {
	   for (SensorResponse sensorResponse : sensorResponses) {
		   
		   Log.i(TAG, "New response from: "+sensorResponse.sensorInfo.getUid());
		   
		   // An exact match on the interface string is required; putting the literal first also
		   // avoids a NullPointerException if the interface is null.
		   if ("fr.inria.arles.sensor.location".equals(sensorResponse.sensorInfo.getInterface())) 
		   {
			   JSONObject jsonReply = handleLocationResponse(sensorResponse, "fr.inria.arles.sensor.location");
			   lastLocationResponse = sensorResponse;
				//Send data via WebSocket server and client
			   if(MainActivity.Get_WebSocket_Server()!=null)
			   {
				   // Each target is checked separately, so the message goes to the server, the
				   // client, both or neither.
				   MainActivity.Get_WebSocket_Server().SendResponce(jsonReply);
			   }
				if(MainActivity.Get_WebSocket_Client()!=null)
				{
				   MainActivity.Get_WebSocket_Client().SendMessageToServer(jsonReply);
				}
		   }
		   
	   }		
	}
	
	private JSONObject handleLocationResponse(SensorResponse sensorResponse, String serviceInterface)
	{
		// The payload's X is used as latitude and Y as longitude, and both are sent as strings.
		// For example, 43.6 becomes "43.6".
		String Lat = ""+((Double4dData)sensorResponse.payload).getX();
		String Lon = ""+((Double4dData)sensorResponse.payload).getY();
		
		//forming the answer
		JSONObject JSONdata = new JSONObject();
		JSONObject JSONreply = new JSONObject(); 
	    
		try
		{
			JSONdata.put("deviceID", MainActivity.UNIQUE_ID);
			JSONdata.put("serviceName", serviceInterface);
			JSONdata.put("latitude", Lat);
			JSONdata.put("longitude", Lon);
			JSONdata.put("timestamp", sensorResponse.payload.timestamp);
			JSONdata.put("dataType", sensorResponse.payload.getUid());
			JSONreply.put("sensorDataResponse", JSONdata);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// The string form is built only to log its length; callers receive the JSONObject.
		String reply=JSONreply.toString();
		Log.i(TAG, "Got location Response: Lat: " + Lat + " Lon: " + Lon +" reply len: "+reply.length());
		
		return JSONreply;
	}

}
