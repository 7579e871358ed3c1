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

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param type
	 *            one of the constants "String", "StatEnum", "DynEnum" and
	 *            "Document"; it is kept as the constant, so that == holds
	 */
	public void setType(String type) {
		this.type = type == null ? null : type.intern();
	}

	public void setEnumerationValues(String[] enumerationValues) {
		this.enumerationValues = enumerationValues;
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String toString() {
		return name;
	}
}
