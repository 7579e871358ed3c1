package org.objectweb.proed.graphModel;

/**
 * A datafield of a workflow process. Its type is one of the constants
 * "String", "StatEnum", "DynEnum" and "Document", which callers compare with
 * ==.
 */
public class Datafield {

	private String name;

	private String id;

	private String type = "String";

	private String[] enumerationValues;

	private String initialValue;

	private String description;

	/**
	 * Builds the datafield and adds it to the workflow process.
	 */
	public Datafield(String name, String id, WorkflowProcess workflow) {
		this.name = name;
		this.id = id;
		if (workflow != null)
			workflow.datafields.add(this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * @return the values of an enumeration, or null
	 */
	public String[] getEnumerationValues() {
		return enumerationValues;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return name;
	}
}
