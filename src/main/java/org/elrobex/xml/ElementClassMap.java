/*
 * Pairs an element tag, optionally qualified by a namespace URI, with the class to instantiate for
 * it. The class can be given by name and loaded lazily, or passed in directly.
 */
package org.elrobex.xml;

public class ElementClassMap {
	private String nsURI     = null;
	private String tag       = null;
	private String className = null;
	private Class  targetClass = null;

	public ElementClassMap(String tag, String className) { 
		this.tag = tag;  this.className = className;
	}

	public ElementClassMap(String namespaceURI, String tag, String className) {
		nsURI = namespaceURI;
		this.tag       = tag;
		this.className = className;
	}

	public ElementClassMap(String namespaceURI, String tag, Class targetClass) {
		nsURI = namespaceURI;
		this.tag = tag;
		this.targetClass = targetClass;
		// The class-taking constructors derive className, so getTargetClassName works for both
		// forms.
		className = targetClass.getName();
	}

	public ElementClassMap(String tag, Class targetClass) {
		this.tag = tag;
		this.targetClass = targetClass;
		className = targetClass.getName();
	}

	public String getTagName() { return tag; }

	public String getNamespaceURIName() { return nsURI; }

	public String getMappingName() {
		// For example, 'urn:x' and 'item' give 'urn:x:item'; without a namespace the result is
		// just 'item'.
		return (nsURI == null ? "" : nsURI + ":")+tag;
	}

	public String getTargetClassName() { return className; }

	public Class getTargetClass() throws ClassNotFoundException 
	{
		// Loads the class by name on the first call and keeps it, so later calls skip the lookup;
		// a bad name throws ClassNotFoundException on every call.
		if(targetClass == null) targetClass = Class.forName(className);
		return targetClass;
	}
}
