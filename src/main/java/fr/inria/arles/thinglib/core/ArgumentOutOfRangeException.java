/*
 * Checked exception for an argument outside its allowed range; the no-argument form carries a null
 * message.
 */
package fr.inria.arles.thinglib.core;

public class ArgumentOutOfRangeException extends Exception{
	private static final long serialVersionUID = -948551252020933737L;
	public ArgumentOutOfRangeException()
	{
		this(null);
	}
	public ArgumentOutOfRangeException(String msg)
	{
		super(msg);
	}
}
