/*
 * Publishes the orientation sensor's fixed identity and supplies a single OrientationSensor driver
 * shared by every instance. The public constructor and the Parcel constructor used by CREATOR set
 * identical constant strings. The Parcel constructor first lets InertialSensorInfo read its own
 * fields. getSensorInstance creates the driver on the first call and reuses it afterwards, so the
 * OuterScopeWrapper and info passed on that call stay attached to it. isEventBased reports false,
 * the same as for the magnetometer.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;
import android.os.Parcelable;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class OrientationSensorInfo extends InertialSensorInfo {
	private static final long serialVersionUID = -5742469577807096931L; 
	
	protected final String UID, INTERFACE, LONG_NAME, SHORT_NAME, DESCRIPTION, AUTHOR, DOC_URL;

	/**
	 * Static, so one driver exists per class rather than per info object; it stays null until
	 * first requested.
	 */
	protected static OrientationSensor sSingleton;

		
	public static final Parcelable.Creator<OrientationSensorInfo> CREATOR = new Parcelable.Creator<OrientationSensorInfo>() {
		public OrientationSensorInfo createFromParcel(Parcel in) {
			return new OrientationSensorInfo(in);
		}

		public OrientationSensorInfo[] newArray(int size) {
			return new OrientationSensorInfo[size];
		}
	};
	
	public OrientationSensorInfo() {
		UID = "fr.inria.arles.sensor.orientation";
		INTERFACE = "fr.inria.arles.sensor.orientation";
		LONG_NAME = "Orientation sensor";
		SHORT_NAME = "Orientation";
		DESCRIPTION = "Measures the device's orientation by using the magnetometer"
			+"and accelerometer together. This tells you how the device is tilted with"
			+"respect to gravity and how it is oriented with respect to the geographic"
			+"North.";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}

	private OrientationSensorInfo(Parcel in) {
		// The superclass consumes the parcel; nothing below reads from it.
		super(in);

		UID = "fr.inria.arles.sensor.orientation";
		INTERFACE = "fr.inria.arles.sensor.orientation";
		LONG_NAME = "Orientation sensor";
		SHORT_NAME = "Orientation";
		DESCRIPTION = "Measures the device's orientation by using the magnetometer"
			+"and accelerometer together. This tells you how the device is tilted with"
			+"respect to gravity and how it is oriented with respect to the geographic"
			+"North.";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}

	@Override
	public Sensor getSensorInstance(OuterScopeWrapper c) {
		if (sSingleton == null) {
			sSingleton = new OrientationSensor(c, this);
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
		// Always null, since DOC_URL is never set to anything else.
		return DOC_URL;
	}
	
	@Override
	public boolean isEventBased() {
		return false;
	}
	
}
