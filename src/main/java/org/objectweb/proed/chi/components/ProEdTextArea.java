/*
 * The editor's text area, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JTextArea;

public class ProEdTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	public ProEdTextArea() {
		super();
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
