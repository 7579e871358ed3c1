/*
 * Holds ExtendedAttribute children added through addElement. Readers find this element by its name
 * through XPDLUtil.getExtendedAttributes.
 */
package org.objectweb.proed.xpdl;

/**
 * XPDL <b>ExtendedAttributes</b> element, holding ExtendedAttribute elements.
 */
public class ExtendedAttributes extends XMLComplexElement {

	private static final long serialVersionUID = -5604471290862880155L;

	public static final String XPDL_LIB_EXTENDED_ATTRIBUTES = "ExtendedAttributes";

	public ExtendedAttributes() {
		super(XPDL_LIB_EXTENDED_ATTRIBUTES);
	}
}
