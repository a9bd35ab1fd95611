/*
 * IOException subclass that Daemon.installSensor throws when an equal SensorInfo is already
 * installed.
 */
package fr.inria.arles.thinglib.core;

import java.io.IOException;

public class DuplicateDeviceException  extends IOException{
	private static final long serialVersionUID = -3901760224438757774L;
	public DuplicateDeviceException()
	{
		this(null);
	}
	public DuplicateDeviceException(String msg)
	{
		super(msg);
	}
}
