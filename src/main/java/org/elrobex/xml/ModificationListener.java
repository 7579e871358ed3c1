package org.elrobex.xml;

/** Told of each modification recorded by an XMLDocument. */
public interface ModificationListener {

	public void modificationAdded(XMLModification m);
}
