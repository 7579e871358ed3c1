package org.elrobex.gui.xform;

import org.w3c.dom.Node;

/** Told when an XComponent has edited one of its data nodes. */
public interface XComponentListener {

	public void nodeEdited(XComponent source, Node node);
}
