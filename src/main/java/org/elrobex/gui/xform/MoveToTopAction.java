/*
 * Moves each selected component's element in front of the first component's element in the DOM, as
 * one compound modification of an XMLDocument, then reconfigures and repaints the top form and
 * reports it as edited.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.elrobex.xml.XMLDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class MoveToTopAction extends AbstractAction {
    private final XFormEditPanel editPanel;

    MoveToTopAction(XFormEditPanel panel) {
        editPanel = panel;
    }

    public void actionPerformed(final ActionEvent e) {

        if (editPanel.document instanceof XMLDocument)
            ((XMLDocument) editPanel.document).beginCompoundModification();

        try {
            editPanel.requestFocus();
            XForm topForm = editPanel.getTopForm();
            Component[] components = topForm.getComponents();
            if (components.length < 2)
                return;
            XComponent refComponent = (XComponent) components[0];
            // When the first component is itself selected, the method returns without moving
            // anything.
            if (editPanel.selectedComponents.contains(refComponent.getComponentElement()))
                return;
            // The first component's element stays the reference for every insert, so selected ones
            // keep their order in front of it: children A, B, C, D with C and D selected become C,
            // A, B, D and then C, D, A, B.
            Element firstElement = refComponent.getComponentElement();
            // move every selected component in front of the first one
            for (int i = 1; i < components.length; i++)
                if (components[i] instanceof XComponent) {
                    XComponent component = (XComponent) components[i];
                    if (editPanel.selectedComponents.contains(component.getComponentElement())) {
                        Node componentElement = component.getComponentElement();
                        Node parent = componentElement.getParentNode();
                        parent.removeChild(componentElement);
                        parent.insertBefore(componentElement, firstElement);
                    }
                }

	    topForm.reconfigure();
            topForm.repaint();
            editPanel.fireEditedEvent(editPanel.rootFormElement);

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs in finally, so the compound modification is ended on both early returns as
            // well.
            if (editPanel.document instanceof XMLDocument)
		        ((XMLDocument) editPanel.document).endCompoundModification();
        }
    }
}
