package org.objectweb.proed.xpdl;

/**
 * XPDL <b>ExtendedAttribute</b> element: a <code>Name</code> and a
 * <code>Value</code> attribute, and optional child elements.
 */
public class ExtendedAttribute extends XMLComplexElement {

	private static final long serialVersionUID = 2218164405735651706L;

	public static final String XPDL_LIB_EXTENDED_ATTRIBUTE = "ExtendedAttribute";

	private XMLAttribute xpdlName = new XMLAttribute("Name");

	private XMLAttribute xpdlValue = new XMLAttribute("Value");

	public ExtendedAttribute() {
		super(XPDL_LIB_EXTENDED_ATTRIBUTE);
		addAttributes(xpdlName);
		addAttributes(xpdlValue);
	}

	/**
	 * @param value
	 *            written as its <code>toString()</code>, left out when null
	 */
	public ExtendedAttribute(String name, Object value) {
		this();
		setName(name);
		setValue(value == null ? null : value.toString());
	}

	/**
	 * Sets the <code>Name</code> attribute.
	 */
	public void setName(String name) {
		xpdlName.setValue(name);
	}

	/**
	 * Sets the <code>Value</code> attribute.
	 */
	public void setValue(String value) {
		xpdlValue.setValue(value);
	}
}
