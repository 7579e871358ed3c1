package org.elrobex.gui.xform;

import javax.swing.JButton;

class XFormEditPanelClosure22 extends JButton
{
	private final XFormEditPanel editPanel;

	public boolean isFocusTraversable() { return false; }

	XFormEditPanelClosure22(XFormEditPanel panel)
	{
		editPanel = panel;
	}
}
