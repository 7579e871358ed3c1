/*
 * The editor's toggle button of the workflow toolbar, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JToggleButton;

public class ProEdToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	public ProEdToggleButton() {
		super();
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
