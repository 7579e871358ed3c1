/*
 * Static helpers over the W3C DOM. Jaxen XPath queries drive select and getStringValue(query).
 * dereference and setStringValue(path) share a simpler slash-separated path walk, and
 * setStringValue creates any missing segments. Text is read and written through the first direct
 * Text child. isAttached is used by XMLText to decide whether an edit counts against a document.
 */
package org.elrobex.xml;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.jaxen.dom.DOMXPath;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class XMLUtil {

	private static String findNamespace(Node node, String prefix) {
		return "http://www.elrobex.org/ApplicationSchema";
	}

	public static Node[] select(Node node, String query) {
		try {
			// "." and ".." return without running XPath. Any exception is printed and yields null,
			// so callers must check for null.
			if (query.equals(".")) {
				return new Node[] { node };
			}
			if (query.equals("..")) {
				return new Node[] { node.getParentNode() };
			}
			if ((query.indexOf(':') < 0) && (query.indexOf('/') < 0) && (query.indexOf('@') < 0) && (query.indexOf('=') < 0)) {

				// A plain name: match children by local name, whatever their namespace.
				query = "node()[local-name()=\"" + query + "\"]";

			}
			List r = new DOMXPath(query).selectNodes(node);
			Node[] nodes = new Node[r.size()];
			for (int i = 0; i < nodes.length; i++)
				nodes[i] = (Node) r.get(i);
			return nodes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Element selectFirstElement(Node node, String query) {
		Node[] nodes = select(node, query);
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			if (nodes[i] instanceof Element) {
				return (Element) nodes[i];
			}
		}
		return null;
	}

	public static Element selectFirstElement(Node node) {
		Node[] nodes = select(node, "./*");
		for (int i = 0; i < nodes.length; i++) {
		}
		// Yields the first Element among the child nodes, or null.
		return selectFirstElement(node, "./*");
	}

	public static Element addElement(Node node, String namespace, String qName, String text) {
		Element e = null;
		// A null namespace creates a plain element, and a null text adds no text child. The new
		// element is appended after any existing children.
		if (namespace != null) {
			e = node.getOwnerDocument().createElementNS(namespace, qName);
		} else {
			e = node.getOwnerDocument().createElement(qName);
		}
		node.appendChild(e);
		if (text != null) {
			e.appendChild(node.getOwnerDocument().createTextNode(text));
		}
		return e;
	}

	public static Element addElement(Node node, String qName) {
		Element e = node.getOwnerDocument().createElement(qName);
		node.appendChild(e);
		return e;
	}

	public static String getStringValue(Node node, String query) {
		try {
			// Errors return "", which looks the same as an empty result.
			return new DOMXPath(query).valueOf(node);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getStringValue(Node node) {
		if (node == null) {
			return null;
		}
		if (node instanceof Attr) {
			return node.getNodeValue();
		}
		// Only the first direct Text child is read (CDATA sections count, being Text). For
		// <a>x<b/>y</a> this gives "x", and an element with no text child gives null.
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Text) {
				return child.getNodeValue();
			}
		}
		return null;
	}

	public static void setStringValue(Node node, String path, String value) {
		Document d = node.getOwnerDocument();
		StringTokenizer st = new StringTokenizer(path, "/");
		Node child = node;
		Node parent = node;
		// Each token is resolved with dereference from the previous node. A missing "@name"
		// becomes an attribute on the parent, which must then be an Element. Any other missing
		// name becomes an appended element. For "a/b/@id" on an empty node this creates a, then b,
		// then id, and sets id's value.
		while (st.hasMoreTokens()) {
			String childName = st.nextToken().trim();
			child = XMLUtil.dereference(child, childName);
			if (child == null) {
				if (childName.startsWith("@")) {
					child = d.createAttribute(childName.substring(1));
					((Element) parent).setAttributeNode((Attr) child);
				} else {
					child = d.createElement(childName);
					parent.appendChild(child);
				}
			}
			parent = child;
		}
		setStringValue(child, value);
	}

	public static void setStringValue(Node node, String value) {
		if (node == null) {
			System.out.println("Warning!  No node...");
		} else if (node instanceof Attr) {
			node.setNodeValue(value);
		} else {
			// Replaces the first Text child's value and leaves any others as they are. A text node
			// is appended only when none exists.
			NodeList children = node.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child instanceof Text) {
					child.setNodeValue(value);
					return;
				}
			}
			node.appendChild(node.getOwnerDocument().createTextNode(value));
		}
	}

	public static void removeChildren(Node parent, String name) {

		// Matches are collected first because the NodeList is live: removing during the scan would
		// shift indexes and skip nodes. Names are compared with getNodeName, so a prefix must be
		// included.
		Vector children = new Vector();
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			if (child.getNodeName().equals(name)) {
				children.addElement(child);
			}
		}
		for (int i = 0; i < children.size(); i++) {
			parent.removeChild((Node) children.elementAt(i));
		}
	}

	public static void removeAllChildren(Node parent) {

		Vector children = new Vector();
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node child = nl.item(i);
			children.addElement(child);
		}
		for (int i = 0; i < children.size(); i++) {
			parent.removeChild((Node) children.elementAt(i));
		}
	}

	public static Node dereference(Node node, String path) {
		path = path.trim();
		// A leading "/" restarts from the owner document. Once a segment resolves to null, every
		// later segment returns null too.
		if (path.startsWith("/")) {
			node = node.getOwnerDocument();
		}
		StringTokenizer st = new StringTokenizer(path.trim(), "/");
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			node = dereferenceSegment(node, name);
		}
		return node;
	}

	private static Node dereferenceSegment(Node node, String name) {
		if (name == null || node == null) {
			return null;
		}
		if (name.equals(".")) {
			return node;
		} else if (name.equals("..")) {
			return node.getParentNode();
		} else if (name.startsWith("@")) {
			// A bare "@" names nothing.
			if (name.length() < 2) {
				return null;
			}
			String attrName = name.substring(1).trim();
			NamedNodeMap nnm = node.getAttributes();
			Node attrNode = nnm.getNamedItem(attrName);
			if (attrNode != null && attrName.equals(attrNode.getNodeName())) {
				return attrNode;
			}

		} else {
			NodeList children = node.getChildNodes();
			for (int i = 0, j = children.getLength(); i < j; i++) {
				String childName = children.item(i).getNodeName();
				// Returns the first child whose qualified name matches exactly.
				if (name.equals(childName)) {
					return children.item(i);
				}
			}
		}
		return null;
	}

	/** Returns null if the named attribute was not found */
	public static String getAttribute(Node node, String name) {
		if (node instanceof Element) {
			// Element.getAttribute gives "" for a missing attribute, so the node lookup is what
			// separates absent from empty.
			if (((Element) node).getAttributeNode(name) == null) {
				return null;
			}
			return ((Element) node).getAttribute(name);
		} else {
			NamedNodeMap nnm = node.getAttributes();
			if (nnm == null) {
				return null;
			}
			Node attr = nnm.getNamedItem(name);
			return (attr != null) ? attr.getNodeValue() : null;
		}
	}

	public static Vector getChildNodesOfClass(Node node, Class c) {
		Vector r = new Vector();
		getChildNodesOfClass(node, c, r);
		return r;
	}

	private static void getChildNodesOfClass(Node node, Class c, Vector r) {
		NodeList nl = node.getChildNodes();
		int len = nl.getLength();
		for (int i = 0; i < len; i++) {
			// Only direct children are checked, by runtime class, so Element.class matches every
			// element implementation.
			if (c.isAssignableFrom(nl.item(i).getClass())) {
				r.addElement(nl.item(i));
			}
		}
	}

	public static boolean isNodeDescendentOf(Node child, Node parent) {
		// Starts from the parent, so a node is not its own descendant.
		Node p = child.getParentNode();
		while (p != null) {
			if (p == parent) {
				return true;
			}
			p = p.getParentNode();
		}
		return false;
	}

	public static boolean isAttached(Node node) {
		// An Attr has no parent node, so this stops at the attribute and is false for it.
		while (node != null) {
			if (node instanceof Document) {
				return true;
			}
			node = node.getParentNode();
		}
		return false;
	}

	public static String getAbsoluteXPathTo(Node n) {
		String path = "";
		// Builds names only, without positional predicates: attribute id on b under a gives
		// "/a/b/@id", and same-named siblings share one path. A detached node's path starts at its
		// topmost ancestor.
		while (n != null && !(n instanceof Document)) {
			if (n instanceof Attr) {
				path = "/@" + n.getNodeName() + path;
				n = ((Attr) n).getOwnerElement();
			} else {
				path = "/" + n.getNodeName() + path;
				n = n.getParentNode();
			}
		}
		return path;
	}

	public static Document getNiceDocument(Document document) {
		Document nice = null;
		try {
			String s = XMLDriver.getDefaultDriver().toXmlString(document);

			DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
			DocumentBuilder builder = factory.newDocumentBuilder();
			nice = builder.parse(new ByteArrayInputStream(s.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If serialising or reparsing fails, the original document is returned unchanged.
		return (nice == null) ? document : nice;
	}

}
