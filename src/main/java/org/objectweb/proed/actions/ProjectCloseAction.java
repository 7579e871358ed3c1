package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;

/**
 * Closes the selected project: its windows are closed and it leaves the project list.
 */
public class ProjectCloseAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	public ProjectCloseAction(MainFrame owner) {
		super(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		ProEdProject project = (ProEdProject) owner.getProjectSelected();
		if (project != null) {
			owner.closeProject(project);
		}
	}
}
