/*
 * The editor's panel: a JPanel that can take its border title from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ProEdPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public ProEdPanel() {
		super();
	}

	public ProEdPanel(LayoutManager layout) {
		super(layout);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
