/*
 * Previews the active editor's form: it is first saved for the look-and-feel view, and only when
 * that save reports success is the look-and-feel URL shown.
 */
package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewXFormAction extends AbstractAction {

	private final Application application;

	ViewXFormAction(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent ae) {
		Editor ed = (Editor) application.activeFrame;
		if (application.saveForLookAndFeel(ed)) {
			application.showURL(application.getLookAndFeelURL());
		}
	}

}
