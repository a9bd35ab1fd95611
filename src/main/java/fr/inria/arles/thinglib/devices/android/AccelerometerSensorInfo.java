/*
 * Describes the accelerometer and hands out a single AccelerometerSensor shared by all instances
 * of this class. It can also be rebuilt from an Android Parcel through CREATOR. Equality follows
 * the UID, so any two instances compare equal.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;
import android.os.Parcelable;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

/**
 * Wrapper for the Android Accelerometer.
 */
public class AccelerometerSensorInfo extends InertialSensorInfo {
	/**
	 * Static, so it is shared by every AccelerometerSensorInfo. It is filled by the first
	 * getSensorInstance call using that call's context and info.
	 */
	protected static AccelerometerSensor sSingleton = null;
	private static final long serialVersionUID = 5097675881287875861L;
    protected final String UID = "fr.inria.arles.sensor.accelerometer";
    protected final String INTERFACE = "fr.inria.arles.sensor.accelerometer";
    protected final String LONG_NAME = "Acceleration sensor";
    protected final String SHORT_NAME = "Accelerometer";
    protected final String DESCRIPTION = "Measures the acceleration of this device as it is"+
                                         "moved, and is also able to tell which side is up and which side"+
                                         "is down (based on the acceleration due to gravity).";
    protected final String AUTHOR = "INRIA Arles";
    protected final String DOC_URL = null;

    public AccelerometerSensorInfo() {super();}

    /**
     * Private, so it is reached only through CREATOR when Android unpacks a Parcel.
     */
    private AccelerometerSensorInfo(Parcel in) {
        super(in);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances and
     * arrays of this type from Parcels.
     */
    public static final Parcelable.Creator<AccelerometerSensorInfo> CREATOR = new Parcelable.Creator<AccelerometerSensorInfo>() {
        @Override
        public AccelerometerSensorInfo createFromParcel(Parcel in) {
            return new AccelerometerSensorInfo(in);
        }

        @Override
        public AccelerometerSensorInfo[] newArray(int size) {
            return new AccelerometerSensorInfo[size];
        }
    };

    @Override
    public Sensor getSensorInstance(OuterScopeWrapper context) {
		// Only the first call creates the sensor. Later calls return the same object and ignore
		// the context they pass.
		if (sSingleton == null) {
			sSingleton = new AccelerometerSensor(context, this);
		}
		return sSingleton;
    }

    @Override
    public String getUid() {
        return UID;
    }

    @Override
    public String getInterface() {
        return INTERFACE;
    }

    @Override
    public String getLongName() {
        return LONG_NAME;
    }

    @Override
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public String getAuthor() {
        return AUTHOR;
    }

    @Override
    public String getDocumentationUrl() {
        return DOC_URL;
    }

	@Override
	public boolean isEventBased() {
		return false;
	}
}
