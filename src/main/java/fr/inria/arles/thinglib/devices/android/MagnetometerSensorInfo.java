/*
 * Describes the magnetometer to the sensor framework with fixed identity strings and hands out one
 * shared MagnetometerSensor driver. Instances are built either directly or by CREATOR from a
 * Parcel. In the Parcel case the superclass reads its own state, and this class fills the same
 * constants either way. getSensorInstance creates the driver on its first call and returns it on
 * every later call, so the wrapper and info given first are the ones it keeps.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;
import android.os.Parcelable;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class MagnetometerSensorInfo extends InertialSensorInfo {
	private static final long serialVersionUID = -6263625527996798176L;

	protected final String UID, INTERFACE, LONG_NAME, SHORT_NAME, DESCRIPTION, AUTHOR, DOC_URL;

	/**
	 * Shared by all instances of this class and null until the first getSensorInstance call.
	 */
	protected static MagnetometerSensor sSingleton;

	public static final Parcelable.Creator<MagnetometerSensorInfo> CREATOR = new Parcelable.Creator<MagnetometerSensorInfo>() {
		public MagnetometerSensorInfo createFromParcel(Parcel in) {
			return new MagnetometerSensorInfo(in);
		}

		public MagnetometerSensorInfo[] newArray(int size) {
			return new MagnetometerSensorInfo[size];
		}
	};

	public MagnetometerSensorInfo() {
		UID = "fr.inria.arles.sensor.magnetometer";
		INTERFACE = "fr.inria.arles.sensor.magnetometer";
		LONG_NAME = "Magnetic field sensor";
		SHORT_NAME = "Magnetometer";
		DESCRIPTION = "Measures the magnetic field around this device."
		+ "This depends on the device's orientation with respect to the Earth's"
		+ "magnetic field, as well as on the presence of any nearby metals or magnets";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}

	private MagnetometerSensorInfo(Parcel in) {
		// InertialSensorInfo restores its parcelled state here; the identity fields below are
		// constants and are not read from the Parcel.
		super(in);

		UID = "fr.inria.arles.sensor.magnetometer";
		INTERFACE = "fr.inria.arles.sensor.magnetometer";
		LONG_NAME = "Magnetic field sensor";
		SHORT_NAME = "Magnetometer";
		DESCRIPTION = "Measures the magnetic field around this device."
			+ "This depends on the device's orientation with respect to the Earth's"
			+ "magnetic field, as well as on the presence of any nearby metals or magnets";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}

	@Override
	public Sensor getSensorInstance(OuterScopeWrapper c) {
		if (sSingleton == null) {
			// The driver is bound to this info and to c; later calls ignore their argument.
			sSingleton = new MagnetometerSensor(c, this);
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
