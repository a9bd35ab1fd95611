package fr.inria.arles.thinglib.devices;

import fr.inria.arles.thinglib.datatypes.SensorData;
import org.ow2.choreos.iots.semantics.SemanticClass;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Generic representation of the responses received from local and remote sensors, made of the source
 * {@code SensorInfo}, a status and an optional payload.
 */
public class SensorResponse extends SemanticClass implements Serializable {
    private static final long serialVersionUID = -778142383750028140L;

    /**
     * Error statuses sit at the bottom of the int range: -2147483648, -2147483647, -2147483646.
     */
    public static final int TIMEOUT = Integer.MIN_VALUE;
    public static final int UNAVAILABLE = TIMEOUT + 1;
    public static final int CORRUPTED = UNAVAILABLE + 1;
    /**
     * UNKNOWN sits at the top of the range, so none of these collide with SUCCESS or small codes.
     */
    public static final int UNKNOWN = Integer.MAX_VALUE;
    public static final int SUCCESS = 0;

    public final int status;
    public final SensorInfo sensorInfo;
    public final SensorData payload;

    /**
     * Creates a new instance of {@code SensorResponse} with just a source and status and no payload defined.
     *
     * @param status  The status of this response.
     */
    public SensorResponse(SensorInfo sensorInfo, int status) {
        this(sensorInfo, status, null);
    }

    /**
     * Creates a new instance of {@code SensorResponse} with the given source and payload, and a success status.
     *
     * @param payload The payload, or data for this sensor response.
     */
    public SensorResponse(SensorInfo sensorInfo, SensorData payload) {
        this(sensorInfo, SUCCESS, payload);
    }

    /**
     * Creates a new instance of {@code SensorResponse} having the given source, status and payload.
     *
     * @param status  The status of this response.
     * @param payload The payload, or data for this sensor response.
     */
    public SensorResponse(SensorInfo sensorInfo, int status, SensorData payload) {
        this.sensorInfo = sensorInfo;
        this.status = status;
        // Stores payload.copy() rather than the caller's object. A null payload stays null, as in
        // the status-only constructor.
        this.payload = payload == null ? null : payload.copy();
    }

    public boolean hasSameSource(SensorResponse other) {
        // Compares by UID through SensorInfo.equals. Both responses need a non-null sensorInfo.
        return this.sensorInfo.equals(other.sensorInfo);
    }

    @Override
    public String getUid() {
        // Every response shares this UID and interface, whatever its source.
        return "fr.inria.arles.thinglib.SensorResponse";
    }

    @Override
    public String getInterface() {
        return "fr.inria.arles.thinglib.SensorResponse";
    }

    /**
     * Returns a String representation of this SensorResponse, containing
     * information about its source and a string representation of its payload.
     */
    @Override
    public String toString() {
        // A missing payload prints as "null". sensorInfo must be non-null.
        return "Source: " + sensorInfo.getShortName() + "\nStatus: "
                + Integer.toString(status) + "\nPayload:\n"
                + String.valueOf(payload);
    }

    /**
     * Comparator ordering two SensorResponses by the UID of their source.
     */
    public static class SourceComparator implements Comparator<SensorResponse> {
        @Override
        public int compare(SensorResponse response1,
                           SensorResponse response2) {
            // Orders by source UID, the same key hasSameSource uses for equality.
            return response1.sensorInfo.getUid().compareTo(
                    response2.sensorInfo.getUid());
        }
    }
}
