/*
 * Dialog of a block activity: its name, description and start mode, then its properties,
 * deadlines and actions, and the activities it holds.
 */
package org.objectweb.proed.chi.panels;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.BlockActivity;

public class BlockActivityDialog extends ProcessActivityDialog {

	private static final long serialVersionUID = -4137029957613839284L;

	public BlockActivityDialog(boolean isNew, MainFrame owner, BlockActivity activity) {
		super("BlockActivity", isNew, owner, activity);
		addStartMode(2);
		addPagesOfActivity();
		if (activity != null) {
			addComponent(getPageText(CSTE_ACTIONS), new ActionsPanel(owner, this).getActionsPanel(
				getPageText(CSTE_ACTIONS), activity));
			addComponent(getPageText(CSTE_ACTIVITIES), ActivitiesPanel.getActivitiesPanel(
				getPageText(CSTE_ACTIVITIES), activity));
		}
		layoutDialog();
	}
}
