/*
 * The editor's button, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JButton;

public class ProEdButton extends JButton {
	private static final long serialVersionUID = 1L;

	public ProEdButton() {
		super();
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
