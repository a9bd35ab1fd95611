package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import fr.inria.arles.thinglib.datatypes.Double4dData;
import fr.inria.arles.thinglib.devices.SensorResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

/**
 * Answers GET with a location as JSON. The request thread blocks until the sensor callback fills
 * reply or 10 seconds pass.
 */
public class ExtendedLocationRestletResource extends ServerResource implements ResponseListener {

    private static final String TAG = "ExtendedLocationRestletResource";
    // Base coordinates for dummy locations
    private static final double BASE_LAT = 37.97153217698418;
    private static final double BASE_LON = 23.725922012206585;
    /** Last received location response, reused when a reply carries no location data */
    private static SensorResponse lastLocationResponse;
    private String reply = "";
    private boolean replied = false;

    @Override
    @Get
    public String toString() {

        Log.e(TAG, "Received GET Request");

        // This resource serves as the monitor shared by the waiting request thread and the sensor
        // callback.
        MediatorService.getController().senseNow(this);
        try {
            Log.i(TAG, "wait()");
            synchronized (this) {
                // The wait is bounded to 10000 ms. On timeout or interrupt, whatever reply holds
                // is returned, which is an empty string if nothing arrived.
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

        /* We need a flag to check if provided responses actually have the
        information we are looking for */
        boolean isRespWithLocRX = false;

        for (SensorResponse sensorResponse : sensorResponses) {

            Log.i(TAG, "New response from: " + sensorResponse.sensorInfo.getUid());
            // Matching uses implementsInterface. If a batch holds several location responses, the
            // last one determines reply.
            if (sensorResponse.sensorInfo.implementsInterface("fr.inria.arles.sensor.location")) {
                isRespWithLocRX = true;
                // convert response to the reply returned to the client.
                handleLocationResponse(sensorResponse);

                // Update the last location we hold
                lastLocationResponse = sensorResponse;
            }
        }

        // Without new or cached location data, reply is left unchanged.
        if (!isRespWithLocRX) {

            // if we do not have any response with location data...
            // we need to check if we have location sensor data that
            // were held from a previous time.
            if (lastLocationResponse != null) {
                // if we have such data
                // we will use them.
                Log.i(TAG, "Did not receive new location data. Using cached last Location response.");
                handleLocationResponse(lastLocationResponse);
            }
        }
        Log.i(TAG, "reply len: " + reply.length());
        Log.i(TAG, "Notify()");
        synchronized (this) {
            // notifyAll wakes only the request this resource serves.
            replied = true;
            notifyAll();
        }
        // Sensing is stopped after notifying. WebSocket use can keep it running.
        MediatorService.getController().stopSensing();
    }

    private void handleLocationResponse(SensorResponse sensorResponse) {

        // The payload must be a Double4dData. X is sent as latitude and Y as longitude, both as
        // strings, while the timestamp stays numeric.
        String Lat = "" + ((Double4dData) sensorResponse.payload).getX();
        String Lon = "" + ((Double4dData) sensorResponse.payload).getY();
        // speed and direction are not provided yet
        String speed = "NOT DEFINED YET";
        String direction = "NOT DEFINED YET";
        JSONObject JSONdata = new JSONObject();
        JSONObject JSONreply = new JSONObject();

        try {
            JSONdata.put("latitude", Lat);
            JSONdata.put("longitude", Lon);
            JSONdata.put("speed", speed);
            JSONdata.put("direction", direction);
            JSONdata.put("timestamp", sensorResponse.payload.timestamp);
            JSONdata.put("dataType", sensorResponse.payload.getUid());
            JSONreply.put("sensorDataResponse", JSONdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // reply is overwritten on every call, including when it is rebuilt from the cached
        // response.
        reply = JSONreply.toString();

        Log.i(TAG, "Got location Response: Lat: " + Lat + " Lon: " + Lon + " reply len: " + reply.length());
    }

    private String createDummyLocation(double latitude, double longitude) {
        double density = 400f;
        double dummyLat = (Math.random() / density + latitude - (0.5 / density));
        double dummyLng = (Math.random() / density + longitude - (0.5 / density));
        double dummySpeed = (Math.random() * 70);
        double dummyDirection = (Math.random());

        JSONObject JSONdata = new JSONObject();
        JSONObject JSONreply = new JSONObject();

        try {
            JSONdata.put("x", "" + dummyLat);
            JSONdata.put("y", "" + dummyLng);
            JSONdata.put("z", "" + dummySpeed);
            JSONdata.put("w", "" + dummyDirection);
            JSONdata.put("timestamp", "" + 0);
            JSONdata.put("dataType", "org.ow2.choreos.sensordata.2d-double.location");
            JSONreply.put("sensorDataResponse", JSONdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JSONreply.toString();
    }
}
