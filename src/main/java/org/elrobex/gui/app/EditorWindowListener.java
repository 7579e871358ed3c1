/*
 * Keeps Application.activeFrame in step with window focus, saving the frame it replaces in
 * previousActiveFrame; while no window is active it is null, which makes the frame-based actions
 * do nothing.
 */
package org.elrobex.gui.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class EditorWindowListener extends WindowAdapter {

	private final Application application;

	EditorWindowListener(Application application) {
		this.application = application;
	}

	public void windowActivated(WindowEvent e) {
		application.previousActiveFrame = application.activeFrame;
		application.activeFrame = (JFrame) e.getSource();
	}

	public void windowDeactivated(WindowEvent e) {
		application.previousActiveFrame = application.activeFrame;
		application.activeFrame = null;
	}

	public void windowResized(WindowEvent event) {

	}

	public void windowClosed(WindowEvent event) {

	}

	/**
	 * Only windows registered in editorsByFrame are closed through Application.close; other
	 * windows are ignored.
	 */
	public void windowClosing(WindowEvent evt) {
		Editor e = (Editor) application.editorsByFrame.get(evt.getSource());
		if (e != null) {
			application.close(e);
		}
	}

}
