/*
 * Validates the add-trigger dialog and, when the input passes, adds the trigger to the form and
 * its label string to all three language documents before closing the dialog. Each rejected input
 * shows a warning and returns with the dialog still open, so it can be corrected.
 */
package org.elrobex.gui.xform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

class AddTriggerOkListener
implements ActionListener
{
	private final XFormEditPanel.AddTriggerDialog dialog;

	AddTriggerOkListener(XFormEditPanel.AddTriggerDialog triggerDialog)
	{
		dialog = triggerDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		// The id must be non-empty, contain no space and not be used by any element of the form
		// document.
		String id = dialog.textField.getText();
		// the id is put into XPath expressions, so apostrophes are rejected
		if (!id.equals("") && id.indexOf(" ") <= -1 && id.indexOf("'") <= -1)
			if (XMLUtil.select(dialog.editPanel.document, "//*[@id='" + id + "']").length > 0)
			{
				JOptionPane.showMessageDialog(null, "This id is already used!", "Warning!", JOptionPane.WARNING_MESSAGE);
				return;
			}
			else
			{
				String action = (String)dialog.comboBox.getSelectedItem();
				if (action != null && !action.trim().equals(""))
				{
					Element trigger = dialog.editPanel.document.createElement("xf:trigger");
					Element dispatch = dialog.editPanel.document.createElement("xf:dispatch");
					Element label = dialog.editPanel.document.createElement("xf:label");

					label.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");

					// The dispatch name comes from the chosen action by replacing its first
					// capital R: an item "Recalculate" becomes "xforms-recalculate", and an item
					// with no capital R is kept as it is.
					dispatch.setAttribute("name", action.replaceFirst("R", "xforms-r"));

					dispatch.setAttribute("target", "model");

					trigger.setAttribute("id", id);

					trigger.setAttribute("relevant", "true()");

					trigger.appendChild(label);
					trigger.appendChild(dispatch);

					Element group = (Element) XMLUtil.select(dialog.editPanel.getTopForm().getComponentElement(), "body/*[name()='xf:group']")[0];

					group.appendChild(trigger);

					// The label string starts out as the id itself; it is built in the first
					// language document and deep-copied with importNode into the other two, since
					// a node cannot be appended to a document that does not own it.
					Document document = dialog.editPanel.getLangDocument1();

					Element langString = document.createElement("string");
					Text text = document.createTextNode(id);
					langString.setAttribute("id", id);
					langString.appendChild(text);

					document.getDocumentElement().appendChild(langString);

					document = dialog.editPanel.getLangDocument2();

					document.getDocumentElement().appendChild(document.importNode(langString, true));

					document = dialog.editPanel.getLangDocument3();

					document.getDocumentElement().appendChild(document.importNode(langString, true));

					dialog.dispose();
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Please select an action.", "Warning!", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		else
		{
			JOptionPane.showMessageDialog(null, "Enter a valid id!", "Warning!", JOptionPane.WARNING_MESSAGE);
			return;
		}
	}
}
