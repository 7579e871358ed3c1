/*
 * The editor's text field. A duty field is one that must be filled in; its name is the one the
 * dialogs report when it is missing.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JTextField;

public class ProEdTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	private boolean duty = false;

	public ProEdTextField() {
		super();
	}

	public ProEdTextField(boolean duty, String name) {
		super();
		this.duty = duty;
		setName(name);
	}

	public boolean isDuty() {
		return duty;
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
