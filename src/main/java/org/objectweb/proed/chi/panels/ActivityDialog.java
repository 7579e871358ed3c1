/*
 * Dialog of an atomic activity, new or existing: its name, description, start mode and performer
 * (one of the participants of the process), then its properties, deadlines and actions.
 */
package org.objectweb.proed.chi.panels;

import java.util.Vector;

import org.objectweb.proed.chi.ProEdLocalizer;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.Participant;

public class ActivityDialog extends ProcessActivityDialog {

	private static final long serialVersionUID = 3786312744431580409L;

	private static final String CSTE_PERFORMER = "Performer";

	private ProEdJComboBox comboPerformer;

	public ActivityDialog(boolean isNew, MainFrame owner, AtomicActivity activity) {
		super("Activity", isNew, owner, activity);
		addStartMode(2);
		// The first choice, empty, leaves the activity without a performer.
		Vector participants = new Vector();
		participants.add("");
		participants.addAll(owner.getWorkflowConcerned().getParticipants());
		comboPerformer = addCombo(general, 3, CSTE_PERFORMER, participants.toArray(),
			activity == null ? null : activity.getPerformer());
		addPagesOfActivity();
		if (activity != null)
			addComponent(getPageText(CSTE_ACTIONS), new ActionsPanel(owner, this).getActionsPanel(
				getPageText(CSTE_ACTIONS), activity));
		layoutDialog();
	}

	/**
	 * Chooses the performer of a new activity (the participant of the lane where it is added).
	 */
	public void setPerformer(Participant performer) {
		for (int i = 0; i < comboPerformer.getItemCount(); i++)
			if (((ProEdLocalizer) comboPerformer.getItemAt(i)).getContents() == performer)
				comboPerformer.setSelectedIndex(i);
	}

	/**
	 * The participant chosen as performer, null when none.
	 */
	public Participant getPerformer() {
		Object value = getSelectedValue(comboPerformer);
		return value instanceof Participant ? (Participant) value : null;
	}
}
