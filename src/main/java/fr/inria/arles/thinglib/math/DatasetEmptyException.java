package fr.inria.arles.thinglib.math;

/**
 * 
 *         Thrown to indicate that an operation that involved an empty dataset
 *         was tried.
 * 
 */
public class DatasetEmptyException extends Exception {
	private static final long serialVersionUID = 1L;
}
