package org.objectweb.proed.graphModel.exception;

/**
 * Thrown when a participant is given a type that is not a participant type. The message is shown to the user.
 */
public class ParticipantTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParticipantTypeException(String message) {
		super(message);
	}
}
