/*
 * Checked exception raised when a sensor parameter name is unknown or its value is rejected.
 */
package fr.inria.arles.thinglib.devices;

public class ParameterErrorException extends Exception {
	private static final long serialVersionUID = -423471289237419L;

	public ParameterErrorException() {
		this(null);
	}

	public ParameterErrorException(String message) {
		super(message);
	}
}
