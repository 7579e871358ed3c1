package org.objectweb.proed.xpdl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Helpers of the XPDL readers and writers.
 */
public class XPDLUtil {

	/** The XPDL 1.0 namespace, with its usual prefix. */
	public static final Namespace XPDL_NAMESPACE = Namespace.getNamespace(
			"xpdl", "http://www.wfmc.org/2002/XPDL1.0");

	/**
	 * Gives the first child of <code>parent</code> with the given name, in
	 * any namespace.
	 * 
	 * @return the child, or null if there is none
	 */
	public static Element getContent(Element parent, String name) {
		List children = parent.getContent(new ElementFilter(name));
		return children.isEmpty() ? null : (Element) children.get(0);
	}

	/**
	 * @return the text of the first child of that name, or null if there is
	 *         none
	 */
	public static String getText(Element parent, String name) {
		Element child = getContent(parent, name);
		return child == null ? null : child.getText();
	}

	/**
	 * @return the extended attributes of that name of the element, in the
	 *         order of the file
	 */
	public static List getExtendedAttributes(Element parent, String name) {
		List found = new ArrayList();
		Element extendedAttributes = getContent(parent,
				ExtendedAttributes.XPDL_LIB_EXTENDED_ATTRIBUTES);
		if (extendedAttributes != null) {
			for (Iterator iter = extendedAttributes.getChildren().iterator(); iter
					.hasNext();) {
				Element element = (Element) iter.next();
				if (name.equals(element.getAttributeValue("Name"))) {
					found.add(element);
				}
			}
		}
		return found;
	}

	/**
	 * Puts an element and all its descendants without a namespace into the
	 * XPDL namespace.
	 */
	public static void setNameSpace(Element element) {
		if (element.getNamespace() == Namespace.NO_NAMESPACE) {
			element.setNamespace(XPDL_NAMESPACE);
		}
		for (Iterator iter = element.getChildren().iterator(); iter.hasNext();) {
			setNameSpace((Element) iter.next());
		}
	}

	/**
	 * Rewrites an XML text so that its elements are in the XPDL namespace.
	 * 
	 * @param xml
	 *            a whole XML document
	 * @return the document, pretty printed in UTF-8
	 */
	public static String changeNameSpace(String xml) throws Exception {
		Document document = new SAXBuilder().build(new StringReader(xml));
		setNameSpace(document.getRootElement());
		Format format = Format.getPrettyFormat();
		format.setEncoding(XPDLProperty.XPDL_ENCODING);
		return new XMLOutputter(format).outputString(document);
	}
}
