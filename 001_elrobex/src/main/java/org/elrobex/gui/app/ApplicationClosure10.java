package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplicationClosure10 extends AbstractAction {

	private final Application application;

	ApplicationClosure10(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent ae) {
		Editor ed = (Editor) application.activeFrame;
		if (application.saveForLookAndFeel(ed)) {
			String lookAndFeelURL = application.getLookAndFeelURL();
			application.showURL(lookAndFeelURL);
		}
	}

}
