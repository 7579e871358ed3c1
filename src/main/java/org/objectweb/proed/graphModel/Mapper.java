package org.objectweb.proed.graphModel;

/**
 * How the users of a participant are found: a type of mapper and, for a
 * custom mapper, its class name.
 */
public class Mapper {

	private String type;

	private String customValue;

	private Participant participant;

	public Mapper(String type, String customValue) {
		this.type = type;
		this.customValue = customValue;
	}

	public String getType() {
		return type;
	}

	public String getCustomValue() {
		return customValue;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}

	public void setParticipant(Participant participant) {
		this.participant = participant;
	}
}
