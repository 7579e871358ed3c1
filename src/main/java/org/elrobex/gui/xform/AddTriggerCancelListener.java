/*
 * Cancel button of the add-trigger dialog: it disposes the dialog and changes nothing in the form
 * or the language documents.
 */
package org.elrobex.gui.xform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTriggerCancelListener
implements ActionListener
{
	private final XFormEditPanel.AddTriggerDialog dialog;

	AddTriggerCancelListener(XFormEditPanel.AddTriggerDialog triggerDialog)
	{
		dialog = triggerDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		dialog.dispose();
	}
}
