/*
 * IOException subclass for an unavailable device, so handlers for IOException also catch it;
 * message may be null.
 */
package fr.inria.arles.thinglib.core;

import java.io.IOException;

public class DeviceUnavailableException  extends IOException{
	private static final long serialVersionUID = -2735889062840426133L;
	public DeviceUnavailableException()
	{
		this(null);
	}
	public DeviceUnavailableException(String msg)
	{
		super(msg);
	}
}
