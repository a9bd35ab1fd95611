/*
 * Checked exception for a failed daemon connection; the no-argument form passes a null message.
 */
package fr.inria.arles.thinglib.core;

public class DaemonConnectionException extends Exception{
	private static final long serialVersionUID = -1335130833621973372L;
	public DaemonConnectionException()
	{
		this(null);
	}
	public DaemonConnectionException(String msg)
	{
		super(msg);
	}
}
