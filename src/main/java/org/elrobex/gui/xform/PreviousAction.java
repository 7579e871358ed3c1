/*
 * Moves the edit panel's selection one component back in the top form's component order. It finds
 * the lowest index of any component whose element is selected and selects the component just
 * before it. The new component replaces the selection unless Shift is held. If there is nothing
 * before it, the selection is cleared.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

class PreviousAction extends AbstractAction {
    private final XFormEditPanel editPanel;

    PreviousAction(XFormEditPanel panel) {
        editPanel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        editPanel.requestFocus();
        try {
            XForm top = editPanel.getTopForm();
            Component[] components = top.getComponents();
            // Starts one past the last index. With n components and nothing selected found, 54
            // gives n - 1, so the last component is chosen.
            int minComponent = components.length;

            for (int j = 0; j < editPanel.selectedComponents.size(); j++) {
                Element ce = (Element) editPanel.selectedComponents.elementAt(j);
                for (int i = 0; i < components.length; i++)
                    if (components[i] instanceof XComponent
                            && ((XComponent) components[i]).getComponentElement() == ce)
                        minComponent = Math.min(minComponent, i);
            }

            minComponent = minComponent - 1;
            if (minComponent >= 0) {
                XComponent xc = (XComponent) components[minComponent];
                if ((e.getModifiers() & Event.SHIFT_MASK) == 0)
                    editPanel.selectedComponents.removeAllElements();

                editPanel.selectedComponents.addElement(xc.getComponentElement());
            } else {
                editPanel.selectedComponents.removeAllElements();
            }

            top.repaint();
            // The zoomer is repainted as well as the form so both show the new selection.
            editPanel.zoomer.repaint();
        } catch (Exception ex) {
        }
    }
}
