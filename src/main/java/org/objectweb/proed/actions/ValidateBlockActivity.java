/*
 * Validates the dialog of a block activity: its name, description and start mode go to the
 * activity, which its cell shows again, and the dialog closes (see ValidateActivity).
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.BlockActivityDialog;
import org.objectweb.proed.graphModel.BlockActivity;

public class ValidateBlockActivity implements ActionListener {

	private BlockActivityDialog dialog;

	private BlockActivityCell cell;

	private BlockActivity activity;

	private MainFrame owner;

	public ValidateBlockActivity(BlockActivityDialog dialog, BlockActivityCell cell,
			BlockActivity activity, MainFrame owner) {
		this.dialog = dialog;
		this.cell = cell;
		this.activity = activity;
		this.owner = owner;
	}

	/**
	 * The event may be null (EditXForm validates the dialog itself).
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			if (!ValidateActivity.check(dialog))
				return;
			ValidateActivity.apply(dialog, activity);
			activity.setStartMode(dialog.getStartmode());
			ValidateActivity.close(dialog, owner, cell, activity);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
