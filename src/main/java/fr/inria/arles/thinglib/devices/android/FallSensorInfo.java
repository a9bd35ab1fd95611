/*
 * Describes the fall detector with fixed identity strings and hands out one shared FallSensor.
 * Both constructors assign the same constants, and the parcel constructor reads nothing, matching
 * writeToParcel, which writes nothing. A copy rebuilt from a parcel is therefore made wholly from
 * constants. isEventBased reports true, in line with FallSensor, which answers only when it
 * detects a fall.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;
import android.os.Parcelable;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class FallSensorInfo extends ParcelableSensorInfo
{
	private static final long serialVersionUID = 1L;
	/**
	 * Android uses this to rebuild instances from a parcel; it delegates to the private
	 * constructor that ignores the parcel.
	 */
	public static final Parcelable.Creator<FallSensorInfo> CREATOR = new Parcelable.Creator<FallSensorInfo>()
	{
		public FallSensorInfo createFromParcel(Parcel in) { return new FallSensorInfo(in); }
    	public FallSensorInfo[] newArray(int size) { return new FallSensorInfo[size]; }
    };
    public static final long preferredSensingPeriod = 100;
    
	public FallSensorInfo() 
	{
		super();
		UID = "fr.inria.arles.sensor.simpleFallDetector";
		INTERFACE = "fr.inria.arles.sensor.fallDetector";
		LONG_NAME = "Fall-Detection sensor";
		SHORT_NAME = "Fall-Detector";
		DESCRIPTION = "Detects a fall by looking a quick changes in the phone's orientation.This is an event-based sensor.";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}
	
	/**
	 * The parcel is not read; without an explicit super() call, the superclass no-arg constructor
	 * runs implicitly.
	 */
	private FallSensorInfo(Parcel in) 
	{
		UID = "fr.inria.arles.sensor.simpleFallDetector";
		INTERFACE = "fr.inria.arles.sensor.fallDetector";
		LONG_NAME = "Fall-Detection sensor";
		SHORT_NAME = "Fall-Detector";
		DESCRIPTION = "Detects a fall by looking a quick changes in the phone's orientation.This is an event-based sensor.";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}
	
	/**
	 * Static, so it is shared by all FallSensorInfo objects; the info passed on first creation is
	 * the one the sensor reports.
	 */
	protected static FallSensor sSingleton;

	@Override
	public Sensor getSensorInstance(OuterScopeWrapper scope)
	{
		// The first call builds the sensor with this scope; later calls return it unchanged, even
		// if a different scope is passed.
		if (sSingleton == null)
			sSingleton = new FallSensor(scope, this);
		return sSingleton;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
	}
	
	/**
	 * These final fields must be assigned in every constructor, or compilation fails.
	 */
	final protected String UID;
	final protected String INTERFACE;
	final protected String LONG_NAME;
	final protected String SHORT_NAME;
	final protected String DESCRIPTION;
	final protected String AUTHOR;
	final protected String DOC_URL;

	@Override
	public String getUid() 
	{
		return UID;
	}
	
	@Override
	public String getInterface() 
	{
		return INTERFACE;
	}
	
	@Override
	public String getLongName() 
	{
		return LONG_NAME;
	}

	@Override
	public String getShortName() 
	{
		return SHORT_NAME;
	}

	@Override
	public String getDescription() 
	{
		return DESCRIPTION;
	}

	@Override
	public String getAuthor() 
	{
		return AUTHOR;
	}

	@Override
	public String getDocumentationUrl() 
	{
		return DOC_URL;
	}

	@Override
	public boolean isEventBased() 
	{
		return true;
	}

}
