/*
 * The editor's combo box. Localizing it wraps each item in a ProEdLocalizer, which shows the
 * item's translation from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import java.util.Vector;

import javax.swing.JComboBox;

import org.objectweb.proed.chi.ProEdLocalizer;

public class ProEdJComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	public ProEdJComboBox() {
		super();
	}

	public ProEdJComboBox(Object[] items) {
		super(items);
	}

	public ProEdJComboBox(Vector items) {
		super(items);
	}

	public void localize(String prefix) {
		for (int i = 0; i < getItemCount(); i++) {
			Object item = getItemAt(i);
			if (!(item instanceof ProEdLocalizer)) {
				insertItemAt(new ProEdLocalizer(item, prefix + "." + getName()), i);
				removeItemAt(i + 1);
			}
		}
	}
}
