/*
 * Validates the dialog of a transition: its condition goes to the transition and the dialog
 * closes.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.TransitionDialog;
import org.objectweb.proed.graphModel.Transition;

public class ValidateTransition implements ActionListener {

	private TransitionDialog dialog;

	private Transition transition;

	private MainFrame owner;

	public ValidateTransition(TransitionDialog dialog, Transition transition, MainFrame owner) {
		this.dialog = dialog;
		this.transition = transition;
		this.owner = owner;
	}

	/**
	 * Unlike the other validators, this one runs no required-field check, so the condition is
	 * stored just as the dialog returns it.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			transition.setCondition(dialog.getCondition());
			dialog.dispose();
			// As in ValidateActivity.close, the cursor and the toolbar go back to the selection
			// tool once the dialog is gone.
			owner.setCursor(ProEdCursor.getDefaultCursor());
			owner.getUIControls().setSelectedToolbarItem("Cursor", true);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
