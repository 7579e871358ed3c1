package org.elrobex.xml;

import org.apache.xerces.dom.AttrNSImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *XMLAttributeNS extends org.apache.xerces.dom.AttrNSImpl and
 *retains a pointer to its XMLDocument object in a class member.
 *When an XMLAttributeNS is created, the owner DocumentImpl is
 *cast to an XMLDocument and stored.  This class member
 *provides access to any non-standard DOM functionality
 *contained in XMLDocument.
 */
public class XMLAttributeNS extends AttrNSImpl {

    private static boolean debug = false;
    private XMLDocument ownerDoc;

    /**
     *Invoked directly by XMLDocuments
     *
     *@see XMLDocument
     */
    protected XMLAttributeNS(DocumentImpl owner, String namespaceURI, String qualifiedName) {
        super(owner, namespaceURI, qualifiedName);
        ownerDoc = (XMLDocument) owner;
    }
    /**
     *Invoked directly by XMLDocuments
     *
     *@see XMLDocument
     */
    protected XMLAttributeNS(DocumentImpl owner, String name) {
        super(owner, name);
        ownerDoc = (XMLDocument) owner;
    }

    protected XMLAttributeNS(XMLDocument owner, String namespaceURI, String qualifiedName) {
        this((DocumentImpl) owner, namespaceURI, qualifiedName);
    }

    protected XMLAttributeNS(XMLDocument owner, String name) {
        this((DocumentImpl) owner, name);
    }

    /**
     *Delegates to setValue() so that node value changes
     *mark the owner document as edited and are tracked
     *for undo/redo.
     */
    public void setNodeValue(String value) {
        setValue(value);
    }

    /**
     *Marks the owner document as edited if this attribute is attached,
     *and records an undoable modification when the owner document
     *is tracking modifications.
     *@see XMLDocument
     */
    public void setValue(String value) {
        if (isAttached()) {
            XMLDriver.setDocumentEdited(getOwnerDocument(), true);
        }
        if (debug && !XMLDriver.isParsing()) {
            System.out.println(
                "- [attribute:'"
                    + getName()
                    + "'].setValue:  '"
                    + getValue()
                    + "' ---> '"
                    + value
                    + "'");
        }

        if (ownerDoc.isTrackingModifications()) {
            final String nV = value;
            final String oV = getValue();
            XMLModification newMod = new XMLModification(nV, oV) {
                        public String toString() {
                            return "XMLAttribute.setValue():\t"
                                + XMLAttributeNS.this.getNodeName()
                                + ": "
                                + getObjectTwo()
                                + " ---> "
                                + getObjectOne();
                        }
                        public void undo() {
                            XMLAttributeNS.this.setValue((String) getObjectTwo());
                        }
                        public void redo() {
                            XMLAttributeNS.this.setValue((String) getObjectOne());
                        }
                    };
            ownerDoc.addModification(newMod);
        }
        boolean tracking = ownerDoc.isTrackingModifications();
        ownerDoc.setTrackingModifications(false);
        super.setValue(value);
        ownerDoc.setTrackingModifications(tracking);
    }

    private boolean containsUs(Node searchNode) {
        if (searchNode == null) {
            return false;
        }
        NamedNodeMap attrs = searchNode.getAttributes();
        int i = 0;
        while (i < attrs.getLength()) {
            if (attrs.item(i) == this) {
                return true;
            }
            i++;
        }
        NodeList children = searchNode.getChildNodes();
        i = 0;
        while (i < children.getLength()) {
            if (children.item(i) instanceof Element) {
                if (containsUs(children.item(i))) {
                    return true;
                }
            }
            i++;
        }
        return false;
    }

    private boolean isAttached() {
        return containsUs(getOwnerDocument().getDocumentElement());
    }
}
