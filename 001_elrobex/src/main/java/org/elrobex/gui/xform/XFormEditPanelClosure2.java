package org.elrobex.gui.xform;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class XFormEditPanelClosure2 extends MouseAdapter
{
	private final XFormEditPanel editPanel;

	XFormEditPanelClosure2(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void mouseReleased(MouseEvent event)
	{
		editPanel.select(event);
	}
}
