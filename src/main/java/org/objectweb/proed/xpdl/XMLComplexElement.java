package org.objectweb.proed.xpdl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Holder of an XPDL element: its attributes and its child elements, in the
 * order they were added, and an optional text. <code>toXML</code> turns the
 * holder into new JDOM nodes.
 */
public class XMLComplexElement implements Serializable {

	private static final long serialVersionUID = -3316584404457361237L;

	private String name;

	private String value;

	private List attributes = new ArrayList();

	private List elements = new ArrayList();

	public XMLComplexElement(String name) {
		// an illegal name fails here, inside the caller's try, not when saving
		this.name = new Element(name).getName();
	}

	public void addAttributes(XMLAttribute attribute) {
		attributes.add(attribute);
	}

	/**
	 * Adds an attribute of that name holding the value.
	 */
	public void addAttribute(String name, String value) {
		XMLAttribute attribute = new XMLAttribute(name);
		attribute.setValue(value);
		addAttributes(attribute);
	}

	public void addElement(XMLComplexElement element) {
		elements.add(element);
	}

	/**
	 * Adds a child element holding the text, when the text is not null.
	 */
	public void addSimpleElement(String name, String text) {
		if (text != null) {
			XMLSimpleElement element = new XMLSimpleElement(name);
			element.setValue(text);
			addElement(element);
		}
	}

	/**
	 * Sets the text of the element.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Adds the element and its children under <code>parent</code>.
	 */
	public void toXML(Element parent) {
		parent.addContent(toElement());
	}

	/**
	 * Builds the JDOM element; attributes without a value are left out.
	 */
	protected Element toElement() {
		Element element = new Element(name);
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			XMLAttribute attribute = (XMLAttribute) iter.next();
			if (attribute.getValue() != null) {
				element.setAttribute(attribute.getName(), attribute.getValue());
			}
		}
		element.setText(value);
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			((XMLComplexElement) iter.next()).toXML(element);
		}
		return element;
	}
}
