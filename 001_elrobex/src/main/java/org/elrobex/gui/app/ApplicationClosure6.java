package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplicationClosure6 extends AbstractAction  {

	private final Application application;

	ApplicationClosure6(Application application) {
		this.application = application;
	}
	
    public void actionPerformed(ActionEvent e) {
        application.exit();
    }
}
