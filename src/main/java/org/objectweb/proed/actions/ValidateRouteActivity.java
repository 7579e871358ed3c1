/*
 * Validates the dialog of a route activity: its name and description go to the activity, which
 * its cell shows again, and the dialog closes (see ValidateActivity).
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.RouteActivityCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.RouteActivityDialog;
import org.objectweb.proed.graphModel.RouteActivity;

public class ValidateRouteActivity implements ActionListener {

	private RouteActivityDialog dialog;

	private RouteActivityCell cell;

	private RouteActivity activity;

	private MainFrame owner;

	public ValidateRouteActivity(RouteActivityDialog dialog, RouteActivityCell cell,
			RouteActivity activity, MainFrame owner) {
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
			ValidateActivity.close(dialog, owner, cell, activity);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
