package org.elrobex.util;

import org.w3c.dom.Element;

/** An object that configures itself from an element of a configuration file. */
public interface Configurable {

	public void configure(Element e);
}
