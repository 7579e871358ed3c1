/*
 * Button that BasicFrame puts on toolbars; it reports itself as not focus-traversable.
 */
package org.elrobex.gui.app;

import javax.swing.JButton;

class ToolBarButton extends JButton {
    private final BasicFrame frame;

    ToolBarButton(BasicFrame frame) {
        this.frame = frame;
    }

    public boolean isFocusTraversable() {
        return false;
    }
}
