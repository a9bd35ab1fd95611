/*
 * Sends the device id and current coordinates to the registry's "updatedevice" endpoint as a
 * form-encoded HTTP POST on the calling thread. It logs only a 200 response; other status codes
 * pass silently and exceptions are only printed. The client's connection manager is shut down at
 * the end, so each run uses a fresh client.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UpdateLocationToRegistry implements Runnable{
	private static final String TAG = "UpdateLocationToRegistry";
	@Override
	public void run() {
		    HttpClient client = new DefaultHttpClient();
		    String uri=Static_Addresses.REGISTRY_URL+"updatedevice";
		    HttpPost httpPost = new HttpPost(uri);
		    
		    try {
		        // The list starts with capacity 1 and grows to hold the three pairs.
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		        
		        nameValuePairs.add(new BasicNameValuePair("deviceID", MainActivity.UNIQUE_ID)); 
		        // Latitude is sent as location_x and longitude as location_y, each formatted with
		        // Java's default double-to-string conversion. For example, a body could be
		        // "deviceID=…&location_x=43.6&location_y=7.0".
		        nameValuePairs.add(new BasicNameValuePair("location_x", MainActivity.myLocation.getLatitude()+""));
		        nameValuePairs.add(new BasicNameValuePair("location_y", MainActivity.myLocation.getLongitude()+""));
		        
		        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    } catch (UnsupportedEncodingException e1) {
			    e1.printStackTrace();
			}

			//Execute HTTP Post Request
			try {
			    HttpResponse response = client.execute(httpPost);
			    StatusLine statusLine = response.getStatusLine();
			    if(statusLine.getStatusCode() == 200){
			    	Log.i(TAG, "Updating location to Registry: SUCCESS");
			    }
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			// Releases the connection and the unread response
			client.getConnectionManager().shutdown();
	}

}
