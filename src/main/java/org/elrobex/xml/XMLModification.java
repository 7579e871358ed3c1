package org.elrobex.xml;

/**
 * A modification of an XMLDocument that can be undone and redone.
 * It keeps up to two objects, such as the new and the old value.
 */
public abstract class XMLModification {

	private Object objectOne;
	private Object objectTwo;

	public XMLModification() {
	}

	public XMLModification(Object objectOne) {
		this.objectOne = objectOne;
	}

	public XMLModification(Object objectOne, Object objectTwo) {
		this.objectOne = objectOne;
		this.objectTwo = objectTwo;
	}

	protected Object getObjectOne() {
		return objectOne;
	}

	protected Object getObjectTwo() {
		return objectTwo;
	}

	public abstract void undo();

	public abstract void redo();
}
