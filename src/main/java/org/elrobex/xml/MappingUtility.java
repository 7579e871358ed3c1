/*
 * Registers an ElementClassMap built from the utility element's target and class attributes. A
 * 'prefix:tag' target is resolved to its namespace URI through the utility element. With document
 * scope, which is the default, the mapping is removed again once parsing of the document element
 * finishes. A scope of 'empty' registers nothing.
 */
package org.elrobex.xml;

import org.w3c.dom.Node;

public class MappingUtility extends ParserUtility {
	int getScope() {return SCOPE_EMPTY; } // scope will always be single element

	boolean isMatch(XMLElement xe) { 
		System.err.println("don't see me!!!"); return false;
	}

	void apply(XMLElement xe) { }

	void configure(XMLElement utilityElement) {

		// super.getScope reads the scope attribute; this class's own getScope always answers
		// SCOPE_EMPTY, so the override has to be bypassed here.
		if(super.getScope() == SCOPE_EMPTY) // an empty scope maps nothing
			return;

		String tagName   = XMLUtil.getAttribute(utilityElement, "target");
		String className = XMLUtil.getAttribute(utilityElement, "class");
		if(tagName == null) {
			System.err.println("Warning: element info without target tag..."); return; }

		// check if namespace prefix specified, if so, get the corresponding nsURI
		String nsURI = null;
		if(tagName.indexOf(':') > -1) {
			// For example, 'svg:rect' looks up the URI bound to 'svg' and keeps 'rect' as the tag;
			// if the lookup returns null, the unqualified constructor is used.
			nsURI = utilityElement.getNamespaceURIFor(tagName.substring(0,tagName.indexOf(':')));
			tagName = tagName.substring(tagName.indexOf(':')+1);
		}

		XMLDocument document = (XMLDocument) utilityElement.getOwnerDocument();
		if(className == null) {
			System.out.println("No class specified for map: "+tagName);
			return;
		}
		// map is final so that the anonymous listener below can capture it.
		final ElementClassMap map;
		if(nsURI != null) {
			map = new ElementClassMap(nsURI, tagName, className);   }
		else {
			map = new ElementClassMap(       tagName, className);   }
		// The mapping is added through a static call; for any non-empty scope other than document,
		// nothing here removes it again.
		XMLDocument.addMapping(map);
		// document-scoped mappings are dropped once parsing finishes
		if(super.getScope() == SCOPE_DOCUMENT) { 
			((XMLElement) document.getDocumentElement()).addParsingFinishedListener(
					new ParsingFinishedListener() { 
						public void parsingFinished(Node node) { XMLDocument.removeMapping(map); } }); }

		String onoff = XMLUtil.getAttribute(utilityElement, "echo");
		if(onoff == null) return;
		if(onoff.equalsIgnoreCase("on")) { 
			// The scope name is looked up by index with super.getScope, which gives the
			// attribute's scope rather than the overridden one.
			System.out.println("Mapped element type: "+tagName+" ---> "+className
					+"   (Scope: "+ParserUtility.SCOPE_NAMES[super.getScope()]+")" ); }
	}
}
