/*
 * Dialog of a subflow: its name, description and file (shown only), then its actions, the
 * activities of its process and its datafields.
 */
package org.objectweb.proed.chi.panels;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Subflow;

/**
 * Extends the activity dialog the superclass begins by putting the subflow's file path, read-only,
 * at row 2 of the inherited general panel, then registers that page and three pages built from the
 * same subflow, and lays the dialog out once all pages exist.
 */
public class SubflowDialog extends ProcessActivityDialog {

	private static final long serialVersionUID = 7709584360317455302L;

	private static final String CSTE_FILE = "File";

	private static final String CSTE_DATAFIELDS = "Datafields";

	public SubflowDialog(boolean isNew, MainFrame owner, Subflow subflow) {
		super("Subflow", isNew, owner, subflow);
		// A subflow with no file shows an empty path instead of reading a null file.
		addTextField(general, 2, CSTE_FILE, false,
			subflow.getFile() == null ? "" : subflow.getFile().getPath()).setEditable(false);
		addGeneralPage(general);
		addComponent(getPageText(CSTE_ACTIONS), new ActionsPanel(owner, this).getActionsPanel(
			getPageText(CSTE_ACTIONS), subflow));
		addComponent(getPageText(CSTE_ACTIVITIES), ActivitiesPanel.getActivitiesPanel(
			getPageText(CSTE_ACTIVITIES), subflow));
		// The datafields panel is built by a ListDatafieldsDialog bound to this dialog and the
		// owner frame.
		addComponent(getPageText(CSTE_DATAFIELDS), new ListDatafieldsDialog(subflow, owner, this)
			.getDatafieldsPanel(subflow, getPageText(CSTE_DATAFIELDS)));
		layoutDialog();
	}
}
