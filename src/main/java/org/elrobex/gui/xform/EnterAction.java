/*
 * Opens the element editor for the single selected component, or for the top form itself when
 * nothing is selected; with several selected it does nothing, and exceptions are ignored.
 */
package org.elrobex.gui.xform;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

class EnterAction extends AbstractAction
{
	private final XFormEditPanel editPanel;

	EnterAction(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		editPanel.requestFocus();
		try
		{
			XForm topForm = editPanel.getTopForm();
			if (editPanel.selectedComponents.size() == 1)
				XFormEditPanel.editElement(editPanel, (Element)editPanel.selectedComponents.elementAt(0));
			else if (editPanel.selectedComponents.size() == 0)
				XFormEditPanel.editElement(editPanel, topForm.getComponentElement());
		}
		catch (Exception exception) { }
	}
}
