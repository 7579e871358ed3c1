/*
 * Renders the model objects of a list by their text.
 */
package org.objectweb.proed.chi.components;

import javax.swing.DefaultListCellRenderer;

public class ProEdListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;
}
