/*
 * Validates the dialog of a subflow: its name and description go to the subflow, which its cell
 * (none when the dialog was opened from the subflow's own graph) shows again, and the dialog
 * closes (see ValidateActivity).
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.SubflowCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.SubflowDialog;
import org.objectweb.proed.graphModel.Subflow;

public class ValidateSubflow implements ActionListener {

	private SubflowDialog dialog;

	private SubflowCell cell;

	private Subflow subflow;

	private MainFrame owner;

	public ValidateSubflow(SubflowDialog dialog, SubflowCell cell, Subflow subflow,
			MainFrame owner) {
		this.dialog = dialog;
		this.cell = cell;
		this.subflow = subflow;
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if (!ValidateActivity.check(dialog))
				return;
			ValidateActivity.apply(dialog, subflow);
			ValidateActivity.close(dialog, owner, cell, subflow);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
