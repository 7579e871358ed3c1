/*
 * Extends the Xerces text node so that each DOM mutation made through it marks the owning document
 * as edited (only while this node is attached to a document) and, when the owner XMLDocument is
 * tracking modifications, records an XMLModification that can undo and redo the change. Undo and
 * redo call back into this class's own overridden methods, so replaying a change runs the same
 * edited-flag and recording logic again. Debug tracing is printed only when the static flag is set
 * and XMLDriver reports that no parse is running.
 */
package org.elrobex.xml;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.TextImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XMLText extends TextImpl {

	/**
	 * Set only by the constructor; setNodeValue and the child-mutation methods dereference it to
	 * check and record modifications.
	 */
	private XMLDocument ownerDoc = null;
	/**
	 * Static and false by default, so none of the trace printing in this class runs unless it is
	 * changed here.
	 */
	private static boolean debug = false;
	
	/**
	 * The cast to XMLDocument throws ClassCastException for any other DocumentImpl, because every
	 * mutator below needs the tracking methods of XMLDocument.
	 */
	public XMLText(DocumentImpl doc, String data) {
		super(doc, data);
		ownerDoc = (XMLDocument) doc;
	}

	public XMLText(XMLDocument doc, String data) {
		// The cast selects the DocumentImpl constructor instead of this one.
		this((DocumentImpl) doc, data);
	}

	public Text splitText(int offset) throws DOMException {
		if (debug && !XMLDriver.isParsing()) {
			System.out.println("- [text].splitText: " + offset);
		}
		// Splitting marks the document edited but records no modification, so a split cannot be
		// undone through the tracking list.
		if (XMLUtil.isAttached(this)) {
			XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		}
		return super.splitText(offset);
	}

	public void setNodeValue(String data) throws DOMException {
		if (debug && !XMLDriver.isParsing()) {
			System.out.println("- [text].setNodeValue: " + getNodeValue() + " ---> " + data);
		}
		if (XMLUtil.isAttached(this)) {
			XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		}
		// The old value is read with getNodeValue before super.setNodeValue runs, so object one is
		// the new text and object two the old: changing "a" to "b" undoes to "a" and redoes to
		// "b". Unlike the child methods, this records only when the node is attached.
		if (ownerDoc.isTrackingModifications() && XMLUtil.isAttached(this)) {
			XMLModification mod = new XMLModification(data, getNodeValue()) {
				public void undo() { XMLText.this.setNodeValue((String) getObjectTwo()); }
				public void redo() { XMLText.this.setNodeValue((String) getObjectOne()); }
				public String toString() {
					return "[text] set node value from: " + getObjectTwo() + " to " + getObjectOne();
				}
			};
			ownerDoc.addModification(mod);
		}
		super.setNodeValue(data);
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		if (debug && !XMLDriver.isParsing()) {
			String newChildName = (newChild == null) ? "null" : newChild.getNodeName();
			String refChildName = (refChild == null) ? "null" : refChild.getNodeName();
			System.out.println("- [text].insertBefore: " + newChildName + " (before " + refChildName + ")");
		}
		if (XMLUtil.isAttached(this)) {
			XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		}
		Node toRet = super.insertBefore(newChild, refChild); // first: a refused child leaves nothing to undo
		if (ownerDoc.isTrackingModifications()) {
			XMLModification mod = new XMLModification(newChild, refChild) {
				public void undo() { XMLText.this.removeChild((Node) getObjectOne()); }
				public void redo() { XMLText.this.insertBefore((Node) getObjectOne(), (Node) getObjectTwo()); }
				public String toString() {
					return "[text] inserted " + ((Node) getObjectOne()).getNodeName() + " before " +
					((Node) getObjectTwo()).getNodeName();
				}
			};
			ownerDoc.addModification(mod);
		}
		return toRet;
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		if (debug && !XMLDriver.isParsing()) {
			System.out.println("- [text].replaceChild: " + oldChild.getNodeName() + " ---> " + newChild.getNodeName());
		}
		if (XMLUtil.isAttached(this)) {
			XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		}
		if (ownerDoc.isTrackingModifications()) {
			XMLModification mod = new XMLModification(newChild, oldChild) {
				// Undo swaps the arguments, putting oldChild back where newChild was.
				public void undo() { XMLText.this.replaceChild((Node) getObjectTwo(), (Node) getObjectOne()); }
				public void redo() { XMLText.this.replaceChild((Node) getObjectOne(), (Node) getObjectTwo());  }
				public String toString() {
					return "[text] replaced " + ((Node) getObjectOne()).getNodeName() + " with " +
					((Node) getObjectTwo()).getNodeName();
				}
			};
			// The entry is added before super.replaceChild runs.
			ownerDoc.addModification(mod);
		}
		return super.replaceChild(newChild, oldChild);
	}

	public Node removeChild(Node oldChild) throws DOMException {
		if (debug && !XMLDriver.isParsing()) {
			System.out.println("- [text].removeChild: " + oldChild.getNodeName());
		}
		if (XMLUtil.isAttached(this)) {
			XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		}
		if (ownerDoc.isTrackingModifications()) {
			XMLModification mod = new XMLModification(oldChild) {
				// Undo appends the child at the end rather than at its former position.
				public void undo() { XMLText.this.appendChild((Node) getObjectOne()); }
				public void redo() { XMLText.this.removeChild((Node) getObjectOne()); }
				public String toString() {
					return "[text] removed " + ((Node) getObjectOne()).getNodeName();
				}
			};
			ownerDoc.addModification(mod);
		}
		return super.removeChild(oldChild);
	}

	public Node appendChild(Node newChild) throws DOMException {
		if (debug && !XMLDriver.isParsing()) {
			System.out.println("- [text].appendChild: " + newChild.getNodeName());
		}
		if (XMLUtil.isAttached(this)) {
			XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		}
		// The modification is recorded only after the superclass call returns, so a call that
		// throws adds nothing to undo.
		Node toRet = super.appendChild(newChild);
		if (ownerDoc.isTrackingModifications()) {
			XMLModification mod = new XMLModification(newChild) {
				public void undo() { XMLText.this.removeChild((Node) getObjectOne()); }
				public void redo() { XMLText.this.appendChild((Node) getObjectOne()); }
				public String toString() {
					return "[text] appended " + ((Node) getObjectOne()).getNodeName();
				}
			};
			ownerDoc.addModification(mod);
		}
		return toRet;
	}
}
