/*
 * The editor's radio button, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JRadioButton;

public class ProEdJRadioButton extends JRadioButton {
	private static final long serialVersionUID = 1L;

	public ProEdJRadioButton(String text) {
		super(text);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
