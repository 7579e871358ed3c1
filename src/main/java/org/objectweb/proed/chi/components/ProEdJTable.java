/*
 * The editor's table, localized from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ProEdJTable extends JTable {
	private static final long serialVersionUID = 1L;

	public ProEdJTable(TableModel model) {
		super(model);
	}

	public void localize(String prefix) {
		ProEdUtils.localize(this, prefix);
	}
}
