/*
 * The graph of a project's main process.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Point;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;

/**
 * Shows the main workflow of a project as soon as it is built, and keeps the project for
 * getProjectConcerned. Each addActivity overload lets AbstractGraph add the activity, with or
 * without a participant's lane, then calls showNewActivity with the same point.
 */
public class ProEdGraph extends AbstractGraph {

	private static final long serialVersionUID = 1L;

	private ProEdProject projectConcerned;

	public ProEdGraph(MainFrame owner, ProEdProject project) {
		super(owner);
		this.projectConcerned = project;
		showCollection(project.getMyProcesses().getMainWorkflow());
	}

	public ProEdProject getProjectConcerned() {
		return projectConcerned;
	}

	public void addActivity(Point p) {
		super.addActivity(p);
		showNewActivity(p);
	}

	public void addActivity(Point p, ParticipantCell participantCell) {
		super.addActivity(p, participantCell);
		showNewActivity(p);
	}
}
