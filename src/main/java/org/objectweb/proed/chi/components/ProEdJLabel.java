/*
 * The editor's label, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JLabel;

public class ProEdJLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public ProEdJLabel(String text) {
		super(text);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
