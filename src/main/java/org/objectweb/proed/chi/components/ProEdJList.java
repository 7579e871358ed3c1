/*
 * The editor's list, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class ProEdJList extends JList {
	private static final long serialVersionUID = 1L;

	public ProEdJList() {
		super();
	}

	public ProEdJList(ListModel model) {
		super(model);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
