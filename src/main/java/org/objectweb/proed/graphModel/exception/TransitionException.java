package org.objectweb.proed.graphModel.exception;

/**
 * Thrown when a transition is given a missing or invalid end. The message is shown to the user.
 */
public class TransitionException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransitionException(String message) {
		super(message);
	}
}
