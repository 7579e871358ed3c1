/*
 * Check box item of the menus (type CheckBoxMenuItem in the texts bundle).
 */
package org.objectweb.proed.chi.components;

import javax.swing.JCheckBoxMenuItem;

public class ProEdCheckBoxMenuItem extends JCheckBoxMenuItem {
	private static final long serialVersionUID = 1L;

	public ProEdCheckBoxMenuItem(String text) {
		super(text);
	}
}
