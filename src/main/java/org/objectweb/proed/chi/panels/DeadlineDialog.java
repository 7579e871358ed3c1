/*
 * Dialog of a deadline of an activity: the condition at which it is reached and the exception
 * then raised. EditDeadlineAction applies it to the deadline and to its row of the table.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridBagLayout;

import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.DeadLine;

public class DeadlineDialog extends DialogDyn {

	private static final long serialVersionUID = 5167325902561730816L;

	private ProEdTextField textFieldCondition;

	private ProEdTextField textFieldException;

	/**
	 * @param enabled false shows the deadline without letting it change
	 * @param table   the table of the deadlines of the activity
	 */
	public DeadlineDialog(boolean enabled, MainFrame owner, DeadLine deadline, ProEdJTable table) {
		super("Deadline", owner, false);
		ProEdPanel general = new ProEdPanel(new GridBagLayout());
		textFieldCondition = addTextField(general, 0, "Condition", false, deadline.getCondition());
		textFieldException = addTextField(general, 1, "Exception", false, deadline.getException());
		UtilComponent.recursiveEnabled(general, enabled);
		addGeneralPage(general);
		layoutDialog();
	}

	public String getCondition() {
		return textFieldCondition.getText();
	}

	public String getException() {
		return textFieldException.getText();
	}
}
