package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplicationClosure4 extends AbstractAction {

	private final Application application;

	ApplicationClosure4(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent e) {
		if (application.activeFrame == null)
			return;
		application.save((Editor) application.activeFrame);
	}
}
