package fr.inria.arles.thinglib.math;

/**
 * 
 *         Thrown to indicate that an operation was requested over a range of
 *         data outside the boundaries of a given dataset.
 * 
 */
public class InvalidDataRangeException extends Exception {
	private static final long serialVersionUID = 1L;
}
