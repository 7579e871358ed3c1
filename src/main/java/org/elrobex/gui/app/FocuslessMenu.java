/*
 * Menu created by BasicFrame.getMenu; it reports itself as never focus-traversable.
 */
package org.elrobex.gui.app;

import javax.swing.JMenu;

class FocuslessMenu extends JMenu {
	private final BasicFrame frame;

	FocuslessMenu(BasicFrame frame, String text) {
		super(text);
		this.frame = frame;
	}

	public boolean isFocusTraversable() {
		return false;
	}
}
