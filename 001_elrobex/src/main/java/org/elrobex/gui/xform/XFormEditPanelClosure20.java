package org.elrobex.gui.xform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XFormEditPanelClosure20
implements ActionListener
{
	private final XFormEditPanel.AddTriggerDialog dialog;

	XFormEditPanelClosure20(XFormEditPanel.AddTriggerDialog triggerDialog)
	{
		dialog = triggerDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
	}
}
