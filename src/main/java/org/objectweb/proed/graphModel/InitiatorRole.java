package org.objectweb.proed.graphModel;

/**
 * Who may start a workflow process: a type of mapper and, for a custom mapper,
 * its class name.
 */
public class InitiatorRole {

	private String type;

	private String customValue;

	public InitiatorRole(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getCustomValue() {
		return customValue;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}
}
