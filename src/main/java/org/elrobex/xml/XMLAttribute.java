package org.elrobex.xml;

import org.apache.xerces.dom.AttrImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Represents an attribute item in an XML document. */
public class XMLAttribute extends AttrImpl {

	private XMLDocument ownerDoc;

	private static boolean debug = false;


	/** @param doc the document that owns this attribute
	@param val the name of this attribute */
	public XMLAttribute(DocumentImpl doc, String val) {
		super(doc, val);
		ownerDoc = (XMLDocument) doc;
	}
	
	/** @param doc the document that owns this attribute
	@param val the name of this attribute */
	public XMLAttribute(XMLDocument doc, String val) {
		this( (DocumentImpl) doc, val);
		ownerDoc = doc;
	}
	

	public void setValue( final String newValue ) {
		if(isAttached()) XMLDriver.setDocumentEdited(getOwnerDocument(), true);
		
		if(debug && !XMLDriver.isParsing()) 
			System.out.println("- [attribute:'"+getName()+"'].setValue:  '"
				+ getValue()+"' ---> '" + newValue+"'");
		if(ownerDoc.isTrackingModifications()) {
			final String oldValue = getValue();
			XMLModification modification = new XMLModification(newValue, oldValue) {
				public String toString() {
					return("XMLAttribute.setValue():\t" +XMLAttribute.this.getNodeName()
			           + ": " + getObjectTwo()+" ---> "+getObjectOne());
				}
				public void undo() { XMLAttribute.this.setValue( (String) getObjectTwo()); }
				public void redo() { XMLAttribute.this.setValue( (String) getObjectOne()); }
			};
			ownerDoc.addModification(modification);
		}
	
		boolean trackingModifications = ownerDoc.isTrackingModifications();
		ownerDoc.setTrackingModifications(false);
		super.setValue(newValue);
		ownerDoc.setTrackingModifications(trackingModifications);
	}

	/** Checks if this XMLAttribute is in the sub-tree rooted at "node".
	 * @param node the root of the tree to check.
	 */
	private boolean containsUs(Node node) {
		if(node == null) return false;

		NamedNodeMap nnm = node.getAttributes();
		for(int i = 0; i < nnm.getLength(); i++) {
			if(nnm.item(i) == this) return true;
		}
		NodeList nl = node.getChildNodes();
		for(int i = 0; i < nl.getLength(); i++) {

			// only element children are searched further
			if(nl.item(i) instanceof Element) {
				if(containsUs(nl.item(i))) return true;
			}
		}
		return false;
	}

	/** 
	 * Determines if this attribute is attached to the tree of
	 * its owner document, by calling private Method containsUs();
	 * @return true if the document element's tree contains this attribute.
	 */
	private boolean isAttached() { return containsUs(getOwnerDocument().getDocumentElement()); }   

}
