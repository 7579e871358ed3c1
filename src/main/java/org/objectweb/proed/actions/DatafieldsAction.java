/*
 * The Datafields command: the list of the datafields of the selected project, where they are
 * added, edited and deleted.
 */
package org.objectweb.proed.actions;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.ListDatafieldsDialog;

public class DatafieldsAction extends ActionDefault {

	private static final long serialVersionUID = -2871962450311405627L;

	public DatafieldsAction(MainFrame owner) {
		super(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if (owner.getProjectSelected() != null)
				new ListDatafieldsDialog(owner.getProjectSelected(), owner, null).setVisible(true);
		} catch (HeadlessException e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
