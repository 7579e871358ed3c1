package org.objectweb.proed.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.objectweb.proed.chi.mainFrame.MainFrame;

/**
 * Base of the editor's actions: each one acts on the main frame that owns it.
 */
public abstract class ActionDefault extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * The main frame the action works on.
	 */
	protected MainFrame owner;

	public ActionDefault(MainFrame owner) {
		super();
		this.owner = owner;
	}

	public ActionDefault(String name, MainFrame owner) {
		super(name);
		this.owner = owner;
	}

	public ActionDefault(String name, Icon icon, MainFrame owner) {
		super(name, icon);
		this.owner = owner;
	}
}
