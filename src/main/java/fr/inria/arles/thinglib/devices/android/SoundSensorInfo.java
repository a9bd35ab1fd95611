/*
 * Describes the ambient loudness sensor with fixed identity strings and gives out one SoundSensor
 * driver shared by all instances. Unlike the inertial infos, it extends ParcelableSensorInfo
 * directly and carries no parcelled state. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so an instance rebuilt by CREATOR matches a freshly constructed one. The driver
 * is created on the first getSensorInstance call and returned unchanged afterwards.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;
import android.os.Parcelable;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class SoundSensorInfo  extends ParcelableSensorInfo {	
	private static final long serialVersionUID = 7153832198529967859L;

	protected final String UID, INTERFACE, LONG_NAME, SHORT_NAME, DESCRIPTION, AUTHOR, DOC_URL;

	protected static SoundSensor sSingleton;

		
	public static final Parcelable.Creator<SoundSensorInfo> CREATOR = new Parcelable.Creator<SoundSensorInfo>() {
		public SoundSensorInfo createFromParcel(Parcel in) {
			return new SoundSensorInfo(in);
		}

		public SoundSensorInfo[] newArray(int size) {
			return new SoundSensorInfo[size];
		}
	};
	
	/**
	 * Protected, so SoundSensorService in this package can use it; code outside the package goes
	 * through CREATOR or a subclass.
	 */
	protected SoundSensorInfo() {
		UID = "fr.inria.arles.sensor.soundAmplitude";
		INTERFACE = "fr.inria.arles.sensor.soundAmplitude";
		LONG_NAME = "Ambient audio volume sensor";
		SHORT_NAME = "Loudness sensor";
		DESCRIPTION = "Measures the volume of the ambient audio (i.e. the \"loudness\" of the environment).";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}

	private SoundSensorInfo(Parcel in) {
		UID = "fr.inria.arles.sensor.soundAmplitude";
		INTERFACE = "fr.inria.arles.sensor.soundAmplitude";
		LONG_NAME = "Ambient audio volume sensor";
		SHORT_NAME = "Loudness sensor";
		DESCRIPTION = "Measures the volume of the ambient audio (i.e. the \"loudness\" of the environment).";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}

	@Override
	public Sensor getSensorInstance(OuterScopeWrapper c) {
		if (sSingleton == null) {
			// SoundSensor's constructor stores this info and does not keep c.
			sSingleton = new SoundSensor(c, this);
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

	}
}
