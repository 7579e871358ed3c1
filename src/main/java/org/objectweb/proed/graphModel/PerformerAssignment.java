package org.objectweb.proed.graphModel;

/**
 * How the performer of an activity is chosen: type "Property" (the value is a
 * datafield's name) or "Callback" (the value is a class name).
 */
public class PerformerAssignment {

	private String type;

	private String value;

	public PerformerAssignment() {
	}

	public PerformerAssignment(String type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
