/*
 * Saves the editor in the active window through Application.save; when no window is active,
 * activeFrame is null and nothing happens.
 */
package org.elrobex.gui.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction extends AbstractAction {

	private final Application application;

	SaveAction(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent e) {
		if (application.activeFrame == null)
			return;
		application.save((Editor) application.activeFrame);
	}
}
