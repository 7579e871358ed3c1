/*
 * List model filled from an array or a copy of a vector.
 */
package org.objectweb.proed.chi.components;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class ProEdJListModel extends DefaultListModel {
	private static final long serialVersionUID = 1L;

	public ProEdJListModel(Object[] items) {
		for (int i = 0; i < items.length; i++) {
			addElement(items[i]);
		}
	}

	public ProEdJListModel(Vector items) {
		this(items.toArray());
	}
}
