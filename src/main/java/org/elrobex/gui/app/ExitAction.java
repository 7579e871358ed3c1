/*
 * Hands the exit request straight to Application.exit, which is the only work this action does.
 */
package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction  {

	private final Application application;

	ExitAction(Application application) {
		this.application = application;
	}
	
    public void actionPerformed(ActionEvent e) {
        application.exit();
    }
}
