/*
 * Answers each HTTP GET with the device's location as JSON. The GET thread asks the controller to
 * sense, passing this resource as the listener, then blocks on the resource's monitor until
 * onNewResponse fills reply and notifies it, or until the timeout passes. Each location response
 * is also kept in a static field shared by all instances, so a later request with no fresh
 * location reuses it. After notifying, the listener stops sensing.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.datatypes.Double4dData;
import fr.inria.arles.thinglib.devices.SensorResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class LocationRestletResource extends ServerResource implements
		ResponseListener {

	private String reply = "";
	/**
	 * Guards against a response arriving before toString reaches wait(), which would otherwise
	 * block for the full timeout.
	 */
	private boolean replied = false;
	/**
	 * Static, so it survives across requests; each request gets a new resource instance.
	 */
	private static SensorResponse lastLocationResponse = null;
	private static final String TAG = "LocationRestletResource";

	@Override
	@Get
	public String toString() {
		Log.e(TAG, "Received GET Request");

		// Registers this instance as the listener, so results arrive in this object's
		// onNewResponse.
		MediatorService.getController().senseNow(this);

		// Wait for response(s), and then stop sensing.
		try {
			Log.i(TAG, "wait()");
			// Each request waits on its own resource until its response arrives; after 10 s,
			// reply is returned as it stands, still empty if no response arrived.
			synchronized (this) {
				if (!replied)
					wait(10000);
			}
		} catch (InterruptedException e) {
			Log.e(TAG, "exception: " + e.toString());
		}
		Log.i(TAG, "unstuck from wait(). reply len: " + reply.length());
		return reply;
	}

	@Override
	public void onNewResponse(Iterable<SensorResponse> sensorResponses) {
		Log.i(TAG, "Received response");

		boolean locationRespRX = false;
		// Each location response overwrites reply, so when there are several, the last one in
		// iteration order is returned.
		for (SensorResponse response : sensorResponses) {

			Log.i(TAG, "New response from: "
					+ response.sensorInfo.getUid());

			// Check if it's a location response
			if (response.sensorInfo
					.implementsInterface("fr.inria.arles.sensor.location")) {
				locationRespRX = true;
				handleLocationResponse(response);
				lastLocationResponse = response;
				writeToLog(response.payload.toString());
			}
		}

		// Use old location response as dummy response.
		if (!locationRespRX && lastLocationResponse != null) {
			Log.i(TAG,
					"Did not receive new location data. Using cached last Location response.");
			handleLocationResponse(lastLocationResponse);
		}

		Log.i(TAG, "reply len: " + reply.length());
		Log.i(TAG, "Notify()");
		// notify in order to continue.
		synchronized (this) {
			// The flag is set under the same lock that toString checks, so a waiter that has not
			// yet started waiting sees it and skips the wait.
			replied = true;
			notifyAll();
		}

		MediatorService.getController().stopSensing();
	}

	private void handleLocationResponse(SensorResponse sensorResponse) {
		// X is used as latitude and Y as longitude. The cast requires a Double4dData payload.
		// Concatenation with "" stores the numbers as strings, for example 48.5 becomes "48.5".
		String Lat = ""
				+ ((Double4dData) sensorResponse.payload).getX();
		String Lon = ""
				+ ((Double4dData) sensorResponse.payload).getY();

		JSONObject JSONdata = new JSONObject();
		JSONObject JSONreply = new JSONObject();

		try {
			JSONdata.put("latitude", Lat);
			JSONdata.put("longitude", Lon);
			JSONdata.put("timestamp", sensorResponse.payload.timestamp);
			JSONdata.put("dataType", sensorResponse.payload.getUid());
			JSONreply.put("sensorDataResponse", JSONdata);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		reply = JSONreply.toString();

		Log.i(TAG, "Got location Response: Lat: " + Lat + " Lon: "
				+ Lon + " reply len: " + reply.length());
	}

	private String createDummyLocation(double latitude, double longitude) {
		// max = 0.5/density
		double density = 400;

		double dummyLat = (Math.random()) / density + latitude - (0.5 / density);
		double dummyLng = (Math.random()) / density + longitude
				- (0.5 / density);


		JSONObject JSONdata = new JSONObject();
		JSONObject JSONreply = new JSONObject();

		try {
			JSONdata.put("x", "" + dummyLat);
			JSONdata.put("y", "" + dummyLng);
			JSONdata.put("timestamp", "0");
			JSONdata.put("dataType", "org.ow2.choreos.sensordata.2d-double.location");
			JSONreply.put("sensorDataResponse", JSONdata);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return JSONreply.toString();
	}

	private void writeToLog(final String text) {
		// Views may only be changed on the UI thread. Each new entry is prepended, so the newest
		// appears first.
		MainActivity.mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				TextView log = (TextView) MainActivity.mainActivity
						.findViewById(R.id._TV_Log);
				log.setMovementMethod(new ScrollingMovementMethod());
				log.setText("LOCATION - " + text + "\n" + log.getText());

			}
		});
	}
}
