/*
 * Base for inertial sensor descriptions: it supplies shared constants and a parcel form that
 * carries no data, so subclasses rebuild themselves from their own constants.
 */
package fr.inria.arles.thinglib.devices.android;

import android.os.Parcel;

public abstract class InertialSensorInfo extends ParcelableSensorInfo
{
	protected InertialSensorInfo()
	{
		super();
	}
	
	/**
	 * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
	 */
	protected InertialSensorInfo(Parcel in) 
	{
	}
    
    public static final long preferredSensingPeriod = 100;
    public static final int preferredNumberOfSamples = 1;
    public static final String AUTHOR = "INRIA Arles";
    public static final String DOC_URL = null;
    private static final long serialVersionUID = 4727344531458121005L;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
	}
}
