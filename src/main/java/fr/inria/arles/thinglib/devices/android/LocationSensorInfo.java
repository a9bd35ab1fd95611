/*
 * Describes the location sensor with fixed identity strings and hands out one shared
 * LocationSensor. The parcel constructor reads nothing and writeToParcel writes nothing, so a
 * parcelled copy is rebuilt from constants. isEventBased reports false, since each request yields
 * a single fix.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;
import android.os.Parcelable;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

public class LocationSensorInfo extends ParcelableSensorInfo
{
	private static final long serialVersionUID = 7153832198529967859L;

	public static final Parcelable.Creator<LocationSensorInfo> CREATOR = new Parcelable.Creator<LocationSensorInfo>()
	{
		public LocationSensorInfo createFromParcel(Parcel in) 
		{ 
			return new LocationSensorInfo(in);
		}
    	public LocationSensorInfo[] newArray(int size)
    	{
    		return new LocationSensorInfo[size];
    	}
    };
    
	/**
	 * Protected, so LocationSensorService in the same package can create it.
	 */
	protected LocationSensorInfo()
    {
		super();
		UID = "fr.inria.arles.sensor.location";
		INTERFACE = "fr.inria.arles.sensor.location";
		LONG_NAME = "Location sensor";
		SHORT_NAME = "Location sensor";
		DESCRIPTION = "";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}
	
	/**
	 * The parcel is ignored, and the fields come from the same constants as the other constructor.
	 */
	private LocationSensorInfo(Parcel in) 
	{
		UID = "fr.inria.arles.sensor.location";
		INTERFACE = "fr.inria.arles.sensor.location";
		LONG_NAME = "Location sensor";
		SHORT_NAME = "Location sensor";
		DESCRIPTION = "";
		AUTHOR = "INRIA Arles";
		DOC_URL = null;
	}
	
	/**
	 * Static and shared; the scope and info of the first creation are kept.
	 */
	protected static LocationSensor sSingleton;

	@Override
	public Sensor getSensorInstance(OuterScopeWrapper scope)
	{
		// Later calls return the existing sensor and ignore the scope they pass.
		if (sSingleton == null)
			sSingleton = new LocationSensor(scope, this);
		return sSingleton;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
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
		return false;
	}

}
