/*
 * Table model of the editor's lists (hooks, activities, datafields): its cells hold model objects
 * and are not edited in place.
 */
package org.objectweb.proed.chi.components;

import javax.swing.table.DefaultTableModel;

public class ProEdTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	public ProEdTableModel(String[] columnNames, Object[][] data) {
		super(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
