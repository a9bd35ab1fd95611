package fr.inria.arles.thinglib.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

public class Messaging {
    /* Constants that indicate special addresses. */
    public static final int DAEMON_ADDRESS = -1;
    public static final int UNREGISTERED_ADDRESS = -2;

    /* Message types. */
    /**************************************************************************
     * Miscellaneous. *
     **************************************************************************/
    /** A miscellaneous no operation command. */
    final public static int MSG_DUMMY = 0x00;

    /**************************************************************************
     * Data and command transmission. *
     **************************************************************************/
    /** Sent from the daemon to each process connected to it
     * containing newly acquired data.
     */
    final public static int MSG_NEW_DATA = 0x02;

    /** A new command. */
    final public static int MSG_NEW_COMMAND = 0x04;

    /**************************************************************************
     * Events. *
     **************************************************************************/
    /** Sent from the daemon to each process connected to it when its
     * sense state changes.
     */
    final public static int MSG_SENSING_STATE_CHANGED = 0x08;

    /**
     * Sent from the daemon to each process connected to it when its
     * device discovery state changes.
     */
    final public static int MSG_DISCOVERY_STATE_CHANGED = 0x06;

    /**
     * Sent from the daemon to each process connected to it when its
     * sensors list content changes.
     */
    final public static int MSG_SENSORS_CHANGED = 0x0A;

    /**************************************************************************
     * Registration. *
     **************************************************************************/
    /** A request to register a new client to the daemon. */
    final public static int MSG_REGISTER_CLIENT = 0x10;
    final public static int MSG_REGISTER_CLIENT_REPLY = 0x11;

    /** A request to deregister a client from the daemon. */
    final public static int MSG_DEREGISTER_CLIENT = 0x12;

    /**
     * A request to register the calling application for an autostart.
     */
    final public static int MSG_REGISTER_AUTOSTART = 0x14;
    final public static int MSG_REGISTER_AUTOSTART_REPLY = 0x15;

    /** A request to deregister the calling application class from an autostart. */
    final public static int MSG_DEREGISTER_AUTOSTART = 0x16;

    /**************************************************************************
     * Requests sent from the client to the daemon.
     **************************************************************************/
    /**
     * A request to get the state of the daemon's device discovery.
     */
    final public static int MSG_GET_DISCOVERY_STATE = 0x80;
    final public static int MSG_GET_DISCOVERY_STATE_REPLY = 0x81;

    /**
     * A request to search for available devices.
     */
    final public static int MSG_DISCOVER_SENSORS = 0x82;

    /**
     * A request to get information about all the daemon's devices.
     */
    final public static int MSG_GET_SENSOR_INFOS = 0x84;
    final public static int MSG_GET_SENSOR_INFOS_REPLY = 0x85;

    /**
     * A request to get the daemon's device
     * with the matching uid.
     * @see fr.inria.arles.thinglib.devices.SensorInfo SensorInfo
     */
    final public static int MSG_GET_SENSOR_BY_UID = 0x86;
    final public static int MSG_GET_SENSOR_BY_UID_REPLY = 0x87;

    /**
     * A request to get any of the daemon's devices
     * with the matching interface ID.
     */
    final public static int MSG_GET_MATCHING_SENSOR = 0x88;
    final public static int MSG_GET_MATCHING_SENSOR_REPLY = 0x89;

    /**
     * A request to get all the daemon's
     * devices with the matching interface ID.
     */
    final public static int MSG_GET_MATCHING_SENSORS = 0x8A;
    final public static int MSG_GET_MATCHING_SENSORS_REPLY = 0x8B;

    /**
     * Sends a wrapper of the outer scope to the daemon.
     */
    final public static int MSG_SET_OUTER_SCOPE = 0x8C;

    /**
     * A request to know whether the daemon is running.
     */
    final public static int MSG_IS_RUNNING = 0x8E;
    final public static int MSG_IS_RUNNING_REPLY = 0x8F;

    /**
     * A request to know whether acquisition is running.
     */
    final public static int MSG_IS_SENSING = 0x90;
    final public static int MSG_IS_SENSING_REPLY = 0x91;

    /**
     * Returns a list of all the enabled sensor infos.
     */
    final public static int MSG_GET_ENABLED_SENSOR_INFOS = 0xA6;
    final public static int MSG_GET_ENABLED_SENSOR_INFOS_REPLY = 0xA7;

    /**************************************************************************
     * Action. *
     * Sent from the client to the daemon.
     **************************************************************************/
    /** Requests the daemon to start sensing  */
    final public static int MSG_SENSE_IMMEDIATELY = 0x92;

    /** Requests the daemon to sense periodically */
    final public static int MSG_SENSE_PERIODICALLY = 0x94;

    /** Requests the daemon to sense event based */
    final public static int MSG_SENSE_EVENT_BASED = 0x96;

    /** Requests the daemon to stop sensing */
    final public static int MSG_STOP_SENSING = 0x98;

    /** Requests the daemon to abort sensing */
    final public static int MSG_ABORT_SENSING = 0x9A;

    /**
     * Allows the client to request the daemon to enable data acquisition from an
     * interface.
     */
    final public static int MSG_SET_SENSOR_ENABLED = 0x9C;

    /**
     * The client requests that the daemon disable data acquisition from an
     * interface.
     */
    final public static int MSG_SET_SENSOR_DISABLED = 0x9E;

    /**
     * A request to get whether data acquisition from an interface is enabled.
     */
    final public static int MSG_IS_SENSOR_ENABLED = 0xA0;
    final public static int MSG_IS_SENSOR_ENABLED_REPLY = 0xA1;

    /**
     * Sense an interface synchronously.
     */
    final public static int MSG_GET_SENSOR_RESPONSE = 0xA2;
    final public static int MSG_GET_SENSOR_RESPONSE_REPLY = 0xA3;

    /**
     * Allows the client to retrieve all the most recent data acquired from all
     * the sensors.
     */
    final public static int MSG_GET_SENSOR_RESPONSES = 0xA4;
    final public static int MSG_GET_SENSOR_RESPONSES_REPLY = 0xA5;

    /**
     * Converts a byte array to an object.
     *
     * @param bytes
     *            The byte array representation of the object
     * @return the object
     * @throws StreamCorruptedException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object toObject(byte[] bytes) throws StreamCorruptedException, IOException, ClassNotFoundException {
        return toObject(bytes, Object.class);
    }

    /**
     * Converts a byte array to an object, reading only classes that are the
     * expected type or its subclasses.
     *
     * @param bytes
     *            The byte array representation of the object
     * @param expected
     *            The type every class in the stream must have
     * @return the object
     * @throws InvalidClassException
     *             if the stream holds a class of another type
     */
    public static Object toObject(byte[] bytes, final Class<?> expected) throws StreamCorruptedException, IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> type = super.resolveClass(desc);
                if (!expected.isAssignableFrom(type))
                    throw new InvalidClassException(desc.getName(), "not a " + expected.getName());
                return type;
            }
        };
        Object object = ois.readObject();
        ois.close();
        return object;
    }

    /**
     * Converts an object to a byte array.
     *
     * @param obj
     *            An object
     * @return the byte array representation of the object
     * @throws IOException
     */
    public static byte[] toBytes(Object obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        return baos.toByteArray();
    }

    public static String toString(int sender, int dst, int msgType, byte[] payload) {
        return String.format("Messaging = {sender: %d, destination: %d, type: %d}",
                sender, dst, msgType);
    }
}
