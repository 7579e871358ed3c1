/*
 * Renders the model objects of a table cell by their text.
 */
package org.objectweb.proed.chi.components;

import javax.swing.table.DefaultTableCellRenderer;

public class ProEdJTableRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
}
