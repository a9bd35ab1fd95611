package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import fr.inria.arles.thinglib.core.ArgumentOutOfRangeException;
import fr.inria.arles.thinglib.core.BadReplyException;
import fr.inria.arles.thinglib.core.DaemonConnectionException;
import fr.inria.arles.thinglib.core.Mediator;
import fr.inria.arles.thinglib.core.MediatorListener;
import fr.inria.arles.thinglib.datatypes.DefaultDouble2dLocationData;
import fr.inria.arles.thinglib.datatypes.DefaultDoubleNoiseLevelData;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges Mediator callbacks to REST and WebSocket clients. The service constructor also creates
 * the Restlet server, which follows the mediator connection state.
 */
public class Controller extends MediatorListener {

    private static final String TAG = "Controller";

    protected Mediator mSensorMediator;
    private boolean locationEnabled		= false;
    private boolean soundEnabled 		= false;

    private MainActivity mView;
    private MediatorService mService;
    /**
     * One-shot listeners for senseNow. Each is cleared after the first batch it receives.
     */
    private final List<ResponseListener> responseListeners = new ArrayList<ResponseListener>();
    /**
     * Streaming listener. Once created it is reused and never cleared by this class.
     */
    private ResponseListener _streamListener = null;
    private int _streamRate;

    private RestletServerResource restlet_server;

    public Controller(MainActivity view) {
        mView = view;
        mSensorMediator = new fr.inria.arles.thinglib.platforms.android.Mediator(view, this);
    }

    public Controller(MediatorService service) {
        mService = service;
        mSensorMediator = new fr.inria.arles.thinglib.platforms.android.Mediator(mService, this);
        restlet_server = new RestletServerResource();
    }

    @Override
    public void onConnectionStateChanged(int newState) {
        if (newState == Mediator.STATE_CONNECTED) {
            Log.i(TAG, "STATE_CONNECTED");
            // The REST server runs only while the mediator is connected. It is stopped again on
            // disconnection.
            // Only the service constructor creates the server.
            if (restlet_server != null)
                restlet_server.startRESTLETServer();
        }
        if (newState == Mediator.STATE_DISCONNECTED) {
            Log.i(TAG, "STATE_DISCONNECTED");
            if (restlet_server != null)
                restlet_server.stopRESTLETServer();
        }
        if (newState == Mediator.STATE_UNINITIALIZED) {
            Log.i(TAG, "STATE_UNITIALIZED");
        }
    }

    @Override
    public void onDiscoveryStateChanged(int newState) {
        Log.i(TAG, "onDiscoveryStateChanged()");
    }

    @Override
    public void onSensingStateChanged(int newState) {
        Log.i(TAG, "onSensingStateChanged() : " + newState);
    }

    @Override
    public void onSensorsChanged(Iterable<SensorInfo> sensors) {
        Log.i(TAG, "onSensorsChanged()");
        for (SensorInfo sensor : sensors) {
            Log.i(TAG, "Added sensor: " + sensor.getUid());

            // The flag is set before setSensorEnabled because that method ignores every request
            // while both flags are false.
            if (sensor.isIdentifiedBy("fr.inria.arles.sensor.soundAmplitude")) {
                soundEnabled = true;
                setSensorEnabled("fr.inria.arles.sensor.soundAmplitude", true);
            }
            if (sensor.isIdentifiedBy("fr.inria.arles.sensor.location")) {
                locationEnabled = true;
                setSensorEnabled("fr.inria.arles.sensor.location", true);
            }
        }
        // A streaming period that arrived before the sensors were enabled was ignored by the
        // daemon; streaming starts now.
        if (_streamListener != null) {
            startSensing(_streamRate);
        }
    }

    @Override
    public void onNewData(Iterable<SensorResponse> sensorResponses) {
        Log.i(TAG, "onNewData()");
        for (SensorResponse resp : sensorResponses) {
            Log.i(TAG, "Got sensor response from: " + resp.sensorInfo.getUid());
        }
        // Clearing after delivery keeps later periodic batches from reaching a request that has
        // already been answered. The stream listener receives every batch.
        synchronized (responseListeners) {
            for (ResponseListener responseListener : responseListeners)
                responseListener.onNewResponse(sensorResponses);
            responseListeners.clear();
        }
        if (_streamListener != null){
            _streamListener.onNewResponse(sensorResponses);
        }
    }

    /**
     * Connects if not yet connected, otherwise queries the discovery state. Exceptions are
     * swallowed, so callers get no indication of failure.
     */
    public void startMed() {
        if (mSensorMediator.getConnectionState()
                != Mediator.STATE_CONNECTED) {
            try {
                mSensorMediator.connect();
            } catch (DaemonConnectionException e) {
            }
        } else {
            try {
                mSensorMediator.getDiscoveryState();
            } catch (BadReplyException e) {
            } catch (DaemonConnectionException e) {
            }
        }
    }

    public void stopMed() {
        try {
            // Both calls share one try. If stopSensing throws, disconnect is skipped.
            mSensorMediator.stopSensing();
            mSensorMediator.disconnect();
        } catch (DaemonConnectionException e) {
        }
    }

    /** Stop the periodic sensing if possible. A sensing is not stopped if WebSockets are enabled and
     * there are open server connections or the client is currently streaming.
     */
    public void stopSensing() {
        boolean websockets_allow_restart = true;
        if (MainActivity.WebSocket_Switch) { // WebSockets are enabled, we need to check if they are still in use
            // Sensing stops only when no server connection is open and the client is not
            // streaming. With the switch off it stops unconditionally. The server or the client
            // may not exist (a failed build, or a proxy that did not open its port).
            boolean server_connections_free = MainActivity.Get_WebSocket_Server() == null
                    || MainActivity.Get_WebSocket_Server().connections().isEmpty();
            boolean client_streaming = MainActivity.Get_WebSocket_Client() != null
                    && MainActivity.Get_WebSocket_Client().Is_Streaming();
            websockets_allow_restart = server_connections_free && !client_streaming;
        }
        if(websockets_allow_restart) {
            try {
                mSensorMediator.stopSensing();
            } catch (DaemonConnectionException e) {
            }
        }
    }

    public void setSensorEnabled(String sensorUID, boolean enabled) {
        SensorInfo sensor = mSensorMediator.getMatchingSensor(sensorUID);

        // Requests are dropped until onSensorsChanged has seen at least one of the two known
        // sensors.
        if (sensor != null && (soundEnabled || locationEnabled)) {
            if (enabled) {
                Log.i(TAG, "Setting sensor " + sensorUID + " as enabled");
                mSensorMediator.setSensorEnabled(sensor, true);
            } else {
                Log.i(TAG, "Setting sensor " + sensorUID + " as disabled");
                mSensorMediator.setSensorEnabled(sensor, false);
            }
        }
    }

    private void handleLocationResponse(SensorResponse sensorResponse) {
        DecimalFormat locDecFmt= new DecimalFormat("#0.0000000");
        DecimalFormat decFormat= new DecimalFormat("#0.000");

        String Lat = locDecFmt.format(((DefaultDouble2dLocationData) sensorResponse.payload).getX());
        String Lon = locDecFmt.format(((DefaultDouble2dLocationData) sensorResponse.payload).getY());
        String timestamp = decFormat.format(sensorResponse.payload.timestamp);
        Log.i(TAG, "Got location Response: Lat: " + Lat + " Lon: " + Lon);
    }

    private void handleSoundResponse(SensorResponse sensorResponse) {
        DecimalFormat decFormat= new DecimalFormat("#0.000");

        double noiseValue = ((DefaultDoubleNoiseLevelData) sensorResponse.payload).getValue();
        String dB = decFormat.format(noiseValue);
        String timestamp = decFormat.format(sensorResponse.payload.timestamp);
        Log.i(TAG, "Got sound Response: dB: " + dB);
    }

    public void senseNow(ResponseListener resp) {
        Log.i(TAG, "senseNow()");
        // The listener is stored before sensing is triggered so that a quick reply still finds it.
        // A second senseNow before the reply adds its listener, and both get the next batch.
        synchronized (responseListeners) {
            responseListeners.add(resp);
        }
        try {
            mSensorMediator.senseImmediately(10000L);
        } catch (ArgumentOutOfRangeException e) {
            Log.e(TAG, "Exception onSensorsChanged(): " + e.toString());
        }
    }

    public void startSensing(int rate) {
        Log.i(TAG, "startSensing()");
        // A single StreamingResponseListener is created on the first call and kept for later ones.
        if (_streamListener == null){
            _streamListener = new StreamingResponseListener();
        }
        _streamRate = rate;
        try {
            // The rate is passed through unchanged. An out-of-range value is only logged, and no
            // sensing starts.
            mSensorMediator.sensePeriodically(rate, 10000L);
        } catch (ArgumentOutOfRangeException e) {
            Log.e(TAG, "Exception onSensorsChanged(): " + e.toString());
        }
    }

    /**
     * Returns false when the mediator cannot be queried, so false means either not sensing or
     * unknown.
     */
    public boolean IsSensing(){
        boolean is_sensing = false;
        try {
            is_sensing = mSensorMediator.isSensing();
        } catch (BadReplyException e) {
            e.printStackTrace();
        } catch (DaemonConnectionException e) {
            e.printStackTrace();
        }
        return is_sensing;
    }
}
