package fr.inria.arles.thinglib.core;

import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.io.IOException;
import java.io.StreamCorruptedException;

public abstract class Mediator {
    /**
     * Connection state - uninitialized.
     */
    final public static int STATE_UNINITIALIZED = 0;

    /**
     * Connection state - connected.
     */
    final public static int STATE_CONNECTED = 1;

    /**
     * Connection state - disconnected.
     */
    final public static int STATE_DISCONNECTED = -1;

    /**
     * States the connection with the daemon.
     */
    protected int mConnectionState;

    /**
     * The daemon's sensing state.
     */
    protected int mSensingState;

    /**
     * Reply message payload.
     */
    protected byte[] mReplyPayload = null;

    /**
     * Reply message type.
     */
    protected int mReplyType = -1;

    /**
     * Address of this client at the daemon, unregistered until the client registers.
     */
    protected int mClientAddress = Messaging.UNREGISTERED_ADDRESS;

    /**
     * Receives asynchronous events such as changes in the connection state.
     */
    protected MediatorListener mListener = null;

    /**
     * Wrapper of the outer scope.
     */
    protected OuterScopeWrapper mOuterScopeWrapper;

    /**
     * Main constructor. Creates a mediator reporting its events to the given listener.
     */
    public Mediator(MediatorListener listener) {
        mListener = listener;
        mConnectionState = STATE_UNINITIALIZED;
    }

    /**
     * Default constructor. Creates a mediator without a listener.
     */
    public Mediator() {
        this(null);
    }

    @Override
    protected void finalize() {
        if(mClientAddress >= 0)
            disconnect();
    }

    /**
     * Connects to the daemon.
     */
    public abstract void connect() throws DaemonConnectionException;

    /**
     * Disconnects from the daemon.
     */
    public abstract void disconnect();

    /**
     * Sends a message to the daemon without waiting for a reply.
     */
    protected abstract void sendMessageToDaemon(int type, byte[] payload) throws DaemonConnectionException;

    /**
     * Sends a message to the daemon and waits for the reply.
     */
    protected abstract byte[] sendRpcToDaemon(int type, byte[] payload) throws BadReplyException, DaemonConnectionException;

    /**
     * Indicates whether the daemon is up.
     */
    abstract public boolean isDaemonRunning();

    /**
     * Starts the daemon.
     */
    abstract public void startDaemon() throws DaemonConnectionException;

    /**
     * Stops the daemon.
     */
    abstract public void stopDaemon() throws DaemonConnectionException;

    /**
     * Returns the connection state.
     */
    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Sets the mediator's connection state.
     */
    protected void setConnectionState(int newState) {
        mConnectionState = newState;
        if(mListener != null)
            mListener.onConnectionStateChanged(mConnectionState);
    }

    /**
     * Called when the daemon indicates that its device discovery state has changed.
     */
    protected void onDiscoveryStateChanged(byte[] messagePayload) throws StreamCorruptedException, IOException, ClassNotFoundException {
        if(mListener != null)
            mListener.onDiscoveryStateChanged((Integer)Messaging.toObject(messagePayload));
    }

    /**
     * Called when the daemon indicates that its sense state has changed.
     */
    protected void onSensingStateChanged(byte[] messagePayload) throws StreamCorruptedException, IOException, ClassNotFoundException {
        setSensingState((Integer)Messaging.toObject(messagePayload));
    }

    /**
     * Returns the daemon's sense state.
     */
    public int getSensingState() {
        return mSensingState;
    }

    /**
     * Sets the daemon's sense state.
     */
    protected void setSensingState(int newState) {
        mSensingState = newState;
        if(mListener != null)
            mListener.onSensingStateChanged(mSensingState);
    }

    /**
     * Called when the daemon indicates that the devices have changed.
     */
    protected void onSensorsChanged(byte[] messagePayload) throws StreamCorruptedException, IOException, ClassNotFoundException {
        if(mListener != null) {
            Iterable<SensorInfo> sensors = (Iterable<SensorInfo>) Messaging.toObject(messagePayload);
            mListener.onSensorsChanged(sensors);
        }
    }

    /**
     * Called when data arrives from the daemon.
     */
    protected void onNewData(byte[] messagePayload) throws StreamCorruptedException, IOException, ClassNotFoundException {
        if(mListener != null) {
            Iterable<SensorResponse>  responses = (Iterable<SensorResponse>) Messaging.toObject(messagePayload);
            mListener.onNewData(responses);
        }
    }

    /**
     * Processes the given message. Returns false for reply messages, which are not handled here.
     */
    protected boolean processMessage(int messageType, byte[] messagePayload) {
        switch (messageType) {
            /* Reply messages. */
            case Messaging.MSG_REGISTER_CLIENT_REPLY:
            case Messaging.MSG_REGISTER_AUTOSTART_REPLY:
            case Messaging.MSG_GET_DISCOVERY_STATE_REPLY:
            case Messaging.MSG_GET_SENSOR_INFOS_REPLY:
            case Messaging.MSG_GET_MATCHING_SENSOR_REPLY:
            case Messaging.MSG_GET_MATCHING_SENSORS_REPLY:
            case Messaging.MSG_IS_RUNNING_REPLY:
            case Messaging.MSG_IS_SENSING_REPLY:
            case Messaging.MSG_IS_SENSOR_ENABLED_REPLY:
            case Messaging.MSG_GET_SENSOR_RESPONSE_REPLY:
            case Messaging.MSG_GET_SENSOR_RESPONSES_REPLY:
            case Messaging.MSG_GET_ENABLED_SENSOR_INFOS_REPLY:
                return false;
            /* Events. */
            case Messaging.MSG_NEW_DATA:
                try {
                    onNewData(messagePayload);
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case Messaging.MSG_SENSING_STATE_CHANGED:
                try {
                    onSensingStateChanged(messagePayload);
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case Messaging.MSG_DISCOVERY_STATE_CHANGED:
                try {
                    onDiscoveryStateChanged(messagePayload);
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case Messaging.MSG_SENSORS_CHANGED:
                try {
                    onSensorsChanged(messagePayload);
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sends a request to the daemon and returns the object deserialized
     * from the reply payload. A payload that can't be read is a bad reply.
     */
    final protected Object getObjFromDaemon(int msgType, byte[] payload) throws BadReplyException, DaemonConnectionException {
        byte[] replyPayload = sendRpcToDaemon(msgType, payload);

        try {
            return Messaging.toObject(replyPayload);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new BadReplyException("Unreadable reply.");
    }

    /**
     * Returns the state of the daemon's device discovery.
     */
    public int getDiscoveryState() throws BadReplyException, DaemonConnectionException {
        return (Integer) getObjFromDaemon(Messaging.MSG_GET_DISCOVERY_STATE, null);
    }

    /**
     * Requests the daemon to search for devices.
     */
    public void discoverSensors() throws DaemonConnectionException {
        sendMessageToDaemon(Messaging.MSG_DISCOVER_SENSORS, null);
    }

    /**
     * Returns a list of information about all the devices currently found by the daemon.
     */
    public Iterable<SensorInfo> getSensorInfos() throws BadReplyException, DaemonConnectionException {
        return (Iterable<SensorInfo>) getObjFromDaemon(Messaging.MSG_GET_SENSOR_INFOS, null);
    }

    /**
     * Returns information about the matching sensor.
     */
    public SensorInfo getSensorByUid(String uid) {
        SensorInfo sensorInfo = null;
        try {
            sensorInfo = (SensorInfo) getObjFromDaemon(Messaging.MSG_GET_SENSOR_BY_UID, Messaging.toBytes(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sensorInfo;
    }

    /**
     * Returns information about a sensor matching the given interface ID.
     */
    public SensorInfo getMatchingSensor(String interfaceID) {
        SensorInfo sensorInfo = null;

        try {
            sensorInfo = (SensorInfo) getObjFromDaemon(Messaging.MSG_GET_MATCHING_SENSOR, Messaging.toBytes(interfaceID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sensorInfo;
    }

    /**
     * Returns the information of all sensors matching the given interface ID.
     */
    public SensorInfo[] getMatchingSensors(String interfaceId) {
        SensorInfo[] sensorInfos = null;
        try {
            sensorInfos = (SensorInfo[]) getObjFromDaemon(Messaging.MSG_GET_MATCHING_SENSORS, Messaging.toBytes(interfaceId));
        } catch (Exception e) {

        }
        return sensorInfos;
    }

    /**
     * Sends a wrapper of the outer scope to the daemon.
     */
    public void setOuterScope(OuterScopeWrapper outerScopeWrapper) {
        try {
            sendMessageToDaemon(Messaging.MSG_SET_OUTER_SCOPE, Messaging.toBytes(outerScopeWrapper));
        } catch (Exception e) {

        }
    }

    /**
     * Indicates whether the daemon thread is running.
     */
    public boolean isRunning() throws BadReplyException, DaemonConnectionException {
        if(mConnectionState == Mediator.STATE_CONNECTED)
            return (Boolean) getObjFromDaemon(Messaging.MSG_IS_RUNNING, null);
        return false;
    }

    /**
     * Indicates whether the daemon is currently acquiring data.
     */
    public boolean isSensing() throws BadReplyException, DaemonConnectionException {
        return (Boolean) getObjFromDaemon(Messaging.MSG_IS_SENSING, null);
    }

    /**
     * Acquires data synchronously.
     */
    public void senseImmediately(long senseDur)
            throws ArgumentOutOfRangeException {

        try {
            sendMessageToDaemon(Messaging.MSG_SENSE_IMMEDIATELY,
                    Messaging.toBytes(senseDur));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the daemon to acquire data periodically, sending the interval
     * and the duration of each acquisition.
     */
    public void sensePeriodically(long fixInterval, long senseDur)
            throws ArgumentOutOfRangeException {

        Object[] params = { fixInterval, senseDur };
        try {
            sendMessageToDaemon(Messaging.MSG_SENSE_PERIODICALLY,
                    Messaging.toBytes(params));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acquires data asynchronously whenever an event occurs.
     */
    public void senseEventBased() {

        try {
            sendMessageToDaemon(Messaging.MSG_SENSE_EVENT_BASED, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops acquisition.
     */
    public void stopSensing() throws DaemonConnectionException {
        sendMessageToDaemon(Messaging.MSG_STOP_SENSING, null);
    }

    /**
     * Requests the daemon to abort sensing.
     */
    public void abortSensing() throws DaemonConnectionException {
        sendMessageToDaemon(Messaging.MSG_ABORT_SENSING, null);
    }

    /**
     * Enables or disables data acquisition by the daemon from
     * the given sensor.
     */
    public void setSensorEnabled(SensorInfo sensorInfo, boolean state) {
        if(state)
            setSensorEnabled(sensorInfo);
        else
            setSensorDisabled(sensorInfo);
    }

    /**
     * Enables data acquisition by the daemon from the given
     * sensor.
     */
    public void setSensorEnabled(SensorInfo sensorInfo) {
        try {
            sendMessageToDaemon(Messaging.MSG_SET_SENSOR_ENABLED,
                    Messaging.toBytes(sensorInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables data acquisition by the daemon from
     * the given sensor.
     */
    public void setSensorDisabled(SensorInfo sensorInfo) {
        try {
            sendMessageToDaemon(Messaging.MSG_SET_SENSOR_DISABLED,
                    Messaging.toBytes(sensorInfo));
        } catch (Exception e) {

        }
    }

    /**
     * Indicates whether data acquisition by the daemon from
     * the given sensor is enabled.
     */
    public boolean isSensorEnabled(SensorInfo sensorInfo) {
        boolean state = false;

        try {
            state = (Boolean) getObjFromDaemon(
                    Messaging.MSG_IS_SENSOR_ENABLED,
                    Messaging.toBytes(sensorInfo));
        } catch (Exception e) {}


        return state;
    }

    /**
     * Acquires data from the given sensor synchronously.
     */
    public SensorResponse getSensorResponse(
            SensorInfo sensorInfo) throws DeviceUnavailableException {
        SensorResponse sensorResponse = null;

        try {
            sensorResponse = (SensorResponse) getObjFromDaemon(
                    Messaging.MSG_GET_SENSOR_RESPONSE,
                    Messaging.toBytes(sensorInfo));
        } catch (Exception e) {
            throw new DeviceUnavailableException();
        }

        return sensorResponse;
    }

    /**
     * Retrieve all the most recent data acquired from all the sensors.
     */
    public Iterable<SensorResponse> getSensorResponses() {
        Iterable<SensorResponse> sensorResponses = null;

        try {
            sensorResponses = (Iterable<SensorResponse>) getObjFromDaemon(
                    Messaging.MSG_GET_SENSOR_RESPONSES, null);
        } catch (Exception e) {

        }

        return sensorResponses;
    }

    /**
     * Returns a list of information about all the enabled devices
     * currently found by the daemon.
     */
    public Iterable<SensorInfo> getEnabledSensorInfos() throws BadReplyException, DaemonConnectionException {

        return (Iterable<SensorInfo>) getObjFromDaemon(Messaging.MSG_GET_ENABLED_SENSOR_INFOS, null);
    }
}
