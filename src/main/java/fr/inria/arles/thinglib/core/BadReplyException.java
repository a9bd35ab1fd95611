/*
 * Checked exception for a bad reply; the no-argument constructor leaves the message null.
 */
package fr.inria.arles.thinglib.core;

public class BadReplyException extends Exception{
	private static final long serialVersionUID = -293492310974097154L;

	public BadReplyException()
	{
		this(null);
	}
	public BadReplyException(String msg)
	{
		super(msg);
	}
}
