package org.objectweb.proed.xpdl;

/**
 * XPDL element holding only a text, set by <code>setValue</code>.
 */
public class XMLSimpleElement extends XMLComplexElement {

	private static final long serialVersionUID = -1950862216452780263L;

	public XMLSimpleElement(String name) {
		super(name);
	}
}
