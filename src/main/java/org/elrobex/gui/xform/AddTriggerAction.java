/*
 * Toggles a trigger in the form: with exactly one xf:trigger selected, it deletes that trigger
 * from the form's xf:group and deletes its label string, matched by id, from each of the three
 * language documents; otherwise it opens the dialog for adding a trigger. Either way the top form
 * is then reconfigured, repainted and reported as edited.
 */
package org.elrobex.gui.xform;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Element;

class AddTriggerAction extends AbstractAction
{
	private final XFormEditPanel editPanel;

	AddTriggerAction(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void actionPerformed(ActionEvent ev)
	{
		editPanel.requestFocus();

		if (editPanel.selectedComponents.size() == 1
				&& ((Element) editPanel.selectedComponents.elementAt(0))
				.getTagName().equals("xf:trigger"))
		{
			String triggerId = ((Element) editPanel.selectedComponents.elementAt(0))
					.getAttribute("id");

			// Each lookup takes the first matching node; the trigger's id is what ties the button
			// to its string in every language.
			Element group = (Element) XMLUtil.select(editPanel.document, "html/body/*[name()='xf:group']")[0];
			group.removeChild(XMLUtil.select(group, "*[name()='xf:trigger' and @id='" + triggerId + "']")[0]);

			final Element rootE1 = editPanel.getLangDocument1().getDocumentElement();
			final Element rootE2 = editPanel.getLangDocument2().getDocumentElement();
			final Element rootE3 = editPanel.getLangDocument3().getDocumentElement();

			rootE1.removeChild(XMLUtil.select(rootE1, "string[@id='" + triggerId + "']")[0]);
			rootE2.removeChild(XMLUtil.select(rootE2, "string[@id='" + triggerId + "']")[0]);
			rootE3.removeChild(XMLUtil.select(rootE3, "string[@id='" + triggerId + "']")[0]);
		}
		else
			new XFormEditPanel.AddTriggerDialog(editPanel).show();

		XForm topForm = editPanel.getTopForm();
		topForm.reconfigure();
		topForm.repaint();
		editPanel.zoomer.repaint();
		editPanel.fireEditedEvent(editPanel.rootFormElement);
	}
}
