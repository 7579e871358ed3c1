/*
 * Deletes each selected component's element from its parent in the DOM, then empties the
 * selection, since those elements are no longer in the form. The edits form one compound
 * modification of an XMLDocument, closed in finally even on error, and the top form is then
 * reconfigured, repainted and reported as edited.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.elrobex.xml.XMLDocument;
import org.w3c.dom.Node;

class DeleteAction extends AbstractAction
{
	private final XFormEditPanel editPanel;

	DeleteAction(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{

	    if (editPanel.document instanceof XMLDocument)
		    ((XMLDocument) editPanel.document).beginCompoundModification();
		try
		{
		    editPanel.requestFocus();
		    XForm topForm = editPanel.getTopForm();
		    topForm.getComponentElement();
		    Component components[] = topForm.getComponents();
		    for (int i = 0; i < components.length; i++)
			    if (components[i] instanceof XComponent)
			    {
				    XComponent component = (XComponent) components[i];
				    // Only components whose element is in selectedComponents are removed; children
				    // that are not XComponents are skipped.
				    if (editPanel.selectedComponents.contains(component.getComponentElement()))
				    {
					    Node componentElement = component.getComponentElement();
					    Node parent = componentElement.getParentNode();
					    parent.removeChild(componentElement);
				    }
			    }

			editPanel.selectedComponents.removeAllElements();

		    topForm.reconfigure();
		    topForm.repaint();
		    editPanel.zoomer.repaint();
			editPanel.fireEditedEvent(editPanel.rootFormElement);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
		    if (editPanel.document instanceof XMLDocument)
			    ((XMLDocument) editPanel.document).endCompoundModification();
		}
	}
}
