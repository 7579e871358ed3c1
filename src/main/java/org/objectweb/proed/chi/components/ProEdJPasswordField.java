/*
 * The editor's password field, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JPasswordField;

public class ProEdJPasswordField extends JPasswordField {
	private static final long serialVersionUID = 1L;

	public ProEdJPasswordField() {
		super();
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
