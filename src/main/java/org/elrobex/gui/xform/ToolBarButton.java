/*
 * A toolbar button kept out of focus traversal, tied to an edit panel.
 */
package org.elrobex.gui.xform;

import javax.swing.JButton;

class ToolBarButton extends JButton
{
	private final XFormEditPanel editPanel;

	public boolean isFocusTraversable() { return false; }

	ToolBarButton(XFormEditPanel panel)
	{
		editPanel = panel;
	}
}
