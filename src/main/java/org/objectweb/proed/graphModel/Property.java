package org.objectweb.proed.graphModel;

/**
 * A datafield used by an activity. A propagated property is passed on to the
 * activities that follow, subflows included.
 */
public class Property {

	private Datafield datafield;

	private boolean propaged;

	public Property(Datafield datafield, boolean propaged) {
		this.datafield = datafield;
		this.propaged = propaged;
	}

	public Datafield getDatafield() {
		return datafield;
	}

	public boolean isPropaged() {
		return propaged;
	}

	public void setPropaged(boolean propaged) {
		this.propaged = propaged;
	}

	/**
	 * @return the name of the datafield
	 */
	public String toString() {
		return datafield.getName();
	}
}
