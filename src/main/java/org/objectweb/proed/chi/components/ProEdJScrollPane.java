/*
 * The editor's scroll pane, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import java.awt.Component;

import javax.swing.JScrollPane;

public class ProEdJScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public ProEdJScrollPane(Component view) {
		super(view);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
