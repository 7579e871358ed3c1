/*
 * Closes the editor in the active window through Application.close; when no window is active,
 * activeFrame is null and nothing happens.
 */
package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {

	private final Application application;

	CloseAction(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent e) {
		if (application.activeFrame == null)
			return;
		application.close((Editor) application.activeFrame);
	}
}
