/*
 * Closes a JOptionPane as if Yes were chosen: the pane's value is set to YES_OPTION first and the
 * pane is then hidden, so code reading its value afterwards gets Yes.
 */
package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class AnswerYesAction extends AbstractAction {

	private final JOptionPane pane;
	private final Application application;

	AnswerYesAction(Application application, JOptionPane pane) {
		this.application = application;
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent ev) {
		pane.setValue(new Integer(JOptionPane.YES_OPTION));
		pane.setVisible(false);
	}

}
