/*
 * Dialog holding the panel of an action hook (HookActionPanelVE) as its only page; ValidateAction
 * applies it.
 */
package org.objectweb.proed.chi.panels;

import org.objectweb.proed.chi.mainFrame.MainFrame;

public class VEPanelDialog extends DialogDyn {

	private static final long serialVersionUID = 8812309547226406349L;

	public VEPanelDialog(MainFrame owner, HookActionPanelVE panel) {
		super("Action", owner, panel.isNew());
		addComponent("", panel);
		layoutDialog();
	}
}
