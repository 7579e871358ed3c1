/*
 * Dialog of an iteration: its name, which follows its two activities and is only shown, and the
 * condition on which the loop is taken again, which must be given.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridBagLayout;

import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;

public class IterationDialog extends DialogDyn {

	private static final long serialVersionUID = 2978340017730474870L;

	private ProEdTextField textFieldCondition;

	public IterationDialog(boolean isNew, MainFrame owner, Iteration iteration,
			ProcessActivity source) {
		super("Iteration", owner, isNew);
		ProEdPanel general = new ProEdPanel(new GridBagLayout());
		addTextField(general, 0, "Name", false, iteration.getName()).setEditable(false);
		textFieldCondition = addTextField(general, 1, "Condition", true, iteration.getCondition());
		addGeneralPage(general);
		layoutDialog();
	}

	public String getCondition() {
		return getText(textFieldCondition);
	}
}
