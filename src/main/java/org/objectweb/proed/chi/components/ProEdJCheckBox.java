/*
 * The editor's check box, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JCheckBox;

public class ProEdJCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public ProEdJCheckBox(String text) {
		super(text);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
