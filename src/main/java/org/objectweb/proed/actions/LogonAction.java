package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import org.objectweb.proed.BonitaEngine;
import org.objectweb.proed.chi.mainFrame.MainFrame;

/**
 * Logs a user on to the workflow engine and shows him in the status bar.
 */
public class LogonAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	public LogonAction(MainFrame owner) {
		super(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		if (BonitaEngine.logon(owner))
			owner.getStatusBar().setUserConnected(BonitaEngine.getUser());
	}
}
