package org.elrobex.xml;

import org.w3c.dom.Node;

/** Told when an element has finished parsing. */
public interface ParsingFinishedListener {

	public void parsingFinished(Node node);
}
