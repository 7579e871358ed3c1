/*
 * Validates the dialog of an atomic activity: a missing required field is refused with
 * MissingFieldERROR and its name. Otherwise the values go to the activity, the cell shows it
 * again and the dialog closes. Built with a point and a graph, it creates the activity there, in
 * the collection the graph shows, with its cell. The helpers do the same for the other kinds of
 * activity.
 */
package org.objectweb.proed.actions;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import org.jgraph.graph.GraphConstants;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.ActivityDialog;
import org.objectweb.proed.chi.panels.DialogDyn;
import org.objectweb.proed.chi.panels.ProcessActivityDialog;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.ProcessActivity;

public class ValidateActivity implements ActionListener {

	private ActivityDialog dialog;

	private ActivityCell cell;

	private AtomicActivity activity;

	private MainFrame owner;

	/** Where a new activity is put, null when an activity is edited */
	private Point point;

	private AbstractGraph graph;

	public ValidateActivity(ActivityDialog dialog, ActivityCell cell, AtomicActivity activity,
			MainFrame owner) {
		this.dialog = dialog;
		this.cell = cell;
		this.activity = activity;
		this.owner = owner;
	}

	public ValidateActivity(ActivityDialog dialog, Point point, AbstractGraph graph) {
		this.dialog = dialog;
		this.point = point;
		this.graph = graph;
		this.owner = graph.getOwner();
	}

	/**
	 * The event may be null (EditXForm validates the dialog itself).
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			if (!check(dialog))
				return;
			if (point != null) {
				activity = new AtomicActivity(dialog.getName(), owner.getWorkflowConcerned());
				activity.setPositionInActivityView(point);
				activity.setPositionInParticipantView(point);
			}
			apply(dialog, activity);
			activity.setStartMode(dialog.getStartmode());
			activity.setPerformer(dialog.getPerformer());
			if (point != null) {
				owner.getCollectionElementConcerned().addProcessActivity(activity);
				cell = new ActivityCell(activity, point);
				graph.getMapModelOnCells().put(activity, cell);
				graph.getGraphLayoutCache().insert(cell);
			}
			close(dialog, owner, cell, activity);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}

	/**
	 * False, after showing which one, when a required field of the dialog is missing.
	 */
	static boolean check(DialogDyn dialog) {
		if (dialog.checkFields())
			return true;
		dialog.showMissingField(dialog.firstMissingField());
		return false;
	}

	/**
	 * Gives the activity the name and the description of the dialog.
	 */
	static void apply(ProcessActivityDialog dialog, ProcessActivity activity) {
		activity.setName(dialog.getName());
		activity.setDescription(dialog.getDescription());
	}

	/**
	 * Shows the activity again in its cell (when it has one, sized from its name unless its size is
	 * set), closes the dialog and puts the cursor back to selection.
	 */
	static void close(ProcessActivityDialog dialog, MainFrame owner, ActivityCell cell,
			ProcessActivity activity) {
		if (cell != null && owner.getGraph() != null) {
			cell.setUserObject(activity.getName());
			cell.setActivity(activity);
			// The box is sized again, from the new name.
			Rectangle2D bounds = GraphConstants.getBounds(cell.getAttributes());
			cell.moveActivity(new Point((int) bounds.getX(), (int) bounds.getY()));
			owner.getGraph().getGraphLayoutCache().editCell(cell, cell.getAttributes());
		}
		dialog.dispose();
		owner.setCursor(ProEdCursor.getDefaultCursor());
		owner.getUIControls().setSelectedToolbarItem("Cursor", true);
	}
}
