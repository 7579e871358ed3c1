/*
 * Selects the last component of the top form and repaints; with Shift held the component is added
 * to the current selection without duplicates, otherwise it replaces the selection. The document
 * is not changed, so no edited event is fired, and any exception is ignored.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EndAction extends AbstractAction {
    private final XFormEditPanel editPanel;

    EndAction(XFormEditPanel panel) {
        editPanel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        editPanel.requestFocus();
        try {
            XForm top = editPanel.getTopForm();
            Component[] components = top.getComponents();
            // select the last component
            for (int i = components.length - 1; i >= 0; i--)
                if (components[i] instanceof XComponent) {
                    // The selection is cleared only once a component is found, so with no
                    // components it stays as it was.
                    if ((e.getModifiers() & Event.SHIFT_MASK) == 0)
                        editPanel.selectedComponents.removeAllElements();
                    Object ce = ((XComponent) components[i]).getComponentElement();
                    if (!editPanel.selectedComponents.contains(ce))
                        editPanel.selectedComponents.addElement(ce);
                    break;
                }

            top.repaint();
            editPanel.zoomer.repaint();
        } catch (Exception ex) {
        }
    }
}
