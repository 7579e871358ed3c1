package org.objectweb.proed.graphModel.exception;

/**
 * Thrown when an iteration is given a missing end. The message is shown to the user.
 */
public class IterationException extends Exception {

	private static final long serialVersionUID = 1L;

	public IterationException(String message) {
		super(message);
	}
}
