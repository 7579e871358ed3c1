/*
 * Validates the dialog of an iteration: a missing condition is refused with MissingFieldERROR,
 * otherwise it goes to the iteration and the dialog closes. Built with the cells of its two
 * activities (both null when an iteration is edited), it also joins the new iteration to them and
 * shows it in the graph.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.graph.IterationCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.IterationDialog;
import org.objectweb.proed.graphModel.Iteration;

public class ValidateIteration implements ActionListener {

	private IterationDialog dialog;

	private Iteration iteration;

	private MainFrame owner;

	private ActivityCell sourceCell;

	private ActivityCell endCell;

	public ValidateIteration(IterationDialog dialog, Iteration iteration, MainFrame owner,
			ActivityCell sourceCell, ActivityCell endCell) {
		this.dialog = dialog;
		this.iteration = iteration;
		this.owner = owner;
		this.sourceCell = sourceCell;
		this.endCell = endCell;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if (!ValidateActivity.check(dialog))
				return;
			iteration.setCondition(dialog.getCondition());
			if (sourceCell != null) {
				iteration.setSourceActivity(sourceCell.getActivity());
				iteration.setEndActivity(endCell.getActivity());
				AbstractGraph graph = owner.getGraph();
				IterationCell cell = new IterationCell(iteration);
				cell.setSource(sourceCell.getPort());
				cell.setTarget(endCell.getPort());
				graph.getMapModelOnCells().put(iteration, cell);
				graph.getGraphLayoutCache().insert(cell);
			}
			dialog.dispose();
			owner.setCursor(ProEdCursor.getDefaultCursor());
			owner.getUIControls().setSelectedToolbarItem("Cursor", true);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
