package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.ParticipantCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;

/**
 * The commands of the view of the current graph, by name: ActivityView and
 * ParticipantView show the windows of the selected project in that view; Grid
 * shows or hides the grid of the graph and keeps it in the project; Participant
 * creates a participant of the process, or edits the one of the lane at the popup
 * point, in the participant view.
 */
public class ViewAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	public ViewAction(String name, MainFrame owner) {
		super(name, owner);
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			String name = (String) getValue(NAME);
			ProEdProject project = (ProEdProject) owner.getProjectSelected();
			if (owner.getGraph() == null || project == null)
				return;
			if (name.equals("ActivityView")) {
				owner.getDesktopPane().showAsActivityView(project);
			} else if (name.equals("ParticipantView")) {
				owner.getDesktopPane().showAsParticipantView(project);
			} else if (name.equals("Grid")) {
				boolean visible = evt != null && evt.getSource() instanceof JCheckBoxMenuItem
						? ((JCheckBoxMenuItem) evt.getSource()).isSelected()
						: !owner.getGraph().isGridVisible();
				owner.getGraph().setGridVisible(visible);
				project.setGridVisible(visible);
			} else if (name.equals("Participant")) {
				Object lane = owner.getGraph().getSelectionCell();
				owner.getGraph().editParticipant(lane instanceof ParticipantCell
						? ((ParticipantCell) lane).getParticipant() : null);
			}
		} catch (Exception e) {
			Trace.error(ViewAction.class, "actionPerformed()", e.getMessage());
		}
	}
}
