/*
 * Dialog of a transition: its name, which follows its two activities and is only shown, and the
 * condition on which it is taken.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridBagLayout;

import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Transition;

public class TransitionDialog extends DialogDyn {

	private static final long serialVersionUID = -1396412383573404553L;

	private ProEdTextField textFieldCondition;

	public TransitionDialog(boolean isNew, MainFrame owner, Transition transition,
			ProcessActivity source) {
		super("Transition", owner, isNew);
		ProEdPanel general = new ProEdPanel(new GridBagLayout());
		addTextField(general, 0, "Name", false, transition.getName()).setEditable(false);
		textFieldCondition = addTextField(general, 1, "Condition", false, transition.getCondition());
		addGeneralPage(general);
		layoutDialog();
	}

	/**
	 * The condition, null when there is none.
	 */
	public String getCondition() {
		return getText(textFieldCondition);
	}
}
