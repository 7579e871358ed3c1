package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Creates a new project with its main process and opens it in its window.
 */
public class ProjectNewAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of the last project created, which names the next one (Project1, Project2, ...).
	 */
	private static int count = 0;

	public ProjectNewAction(MainFrame owner) {
		super(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		String name = PropertiesManager.getProperty("NewProject.Name") + (++count);
		ProEdProject project = new ProEdProject(name, false);
		WorkflowProcesses processes = new WorkflowProcesses();
		project.setMyProcesses(processes);
		processes.add(new WorkflowProcess(name));
		owner.openProject(project);
	}
}
