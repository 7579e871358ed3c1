/*
 * The cursors of the editor's modes; the selection mode uses the default cursor.
 */
package org.objectweb.proed.chi.components;

import java.awt.Cursor;

public class ProEdCursor extends Cursor {
	private static final long serialVersionUID = 1L;

	public ProEdCursor(int type) {
		super(type);
	}
}
