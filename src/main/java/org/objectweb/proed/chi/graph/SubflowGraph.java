/*
 * The graph of the process of a subflow.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Point;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Subflow;

/**
 * Shows the workflow of a subflow as soon as it is built, and keeps the subflow for
 * getSubflowConcerned. Each addActivity overload lets AbstractGraph add the activity, with or
 * without a participant's lane, then calls showNewActivity with the same point.
 */
public class SubflowGraph extends AbstractGraph {

	private static final long serialVersionUID = 1L;

	private Subflow subflowConcerned;

	public SubflowGraph(MainFrame owner, Subflow subflow) {
		super(owner);
		this.subflowConcerned = subflow;
		showCollection(subflow.getWorkflow());
	}

	public Subflow getSubflowConcerned() {
		return subflowConcerned;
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
