/*
 * Creates an object for each element whose prefixed tag equals the configured target, and can also
 * configure it and cache it. The class comes from the element's own class attribute, or else from
 * the one set by configure. The object is built with its no-argument constructor. If it implements
 * Configurable, it is handed the element. It is then stored under a cache:key pair taken from the
 * cache attribute.
 */
package org.elrobex.xml;

import java.util.StringTokenizer;

import org.elrobex.util.Cache;
import org.elrobex.util.Configurable;

public class ConstructionUtility extends ParserUtility {
	private String cacheKey;
	private String targetTag;
	private String constructClassName = null;
	private boolean echo            = false;

	
	boolean isMatch(XMLElement element) {
		String ns  = element.getNamespacePrefix();
		String tag = (ns==null ? "" : ns + ":") + element.getTagName();
		return targetTag.equals(tag);
	}
	
	void apply(XMLElement xmlElem) {
		String ns  = xmlElem.getNamespacePrefix();
		String tag = (ns==null ? "" : ns + ":") + xmlElem.getTagName();
		if(!targetTag.equals(tag)) return;
		Class constructClass = null;
		Object constructedObject = null;
		
		String className = XMLUtil.getAttribute(xmlElem, "class");
		// A class attribute on the element overrides the default class from the utility element.
		if(className == null) className = constructClassName;
		if(className != null) {
			try { constructClass = Class.forName(className); }
			catch(NoClassDefFoundError ncdfe) {
				System.err.print("Can't find class to construct: '");
				System.err.println(className+"'");
				return;
			} catch(Exception e) {
				System.err.print("Can't find class to construct: '");
				System.err.println(className+"'");
				return;
			}
		}
		// This is reached when neither the element nor the utility element named a class.
		if(constructClass == null) {
			System.err.print("Warning: no class to construct for tag:");
			System.err.println(targetTag);
			return;
		}
		try {
			// Class.newInstance needs an accessible no-argument constructor; if it fails, control
			// goes to the InstantiationException or IllegalAccessException handler at the end.
			constructedObject = constructClass.newInstance();
			if(constructedObject instanceof Configurable) {
				try {
					((Configurable) constructedObject).configure(xmlElem);
					if(echo) System.out.println("Constructed and configured "+constructedObject.getClass().getName());
				} catch(Exception e) {
					System.err.print("Error: could not configure '"+targetTag+"'");
					String name = xmlElem.getAttribute("name");
					if(name != null && name.length() > 0) {
						System.out.println(" ("+name+")");
					} else {
						System.out.println();
					}
					// A failed configure returns before the caching step, so the object is not
					// cached.
					return;
				}
			} else if(echo) System.out.println("Constructed "+constructedObject.getClass().getName());
			
			// Next, do the caching, if there are cache coordinates
			if(cacheKey != null) {
				try {
				// The cache attribute is dereferenced, then split on ':', and the second token is
				// dereferenced again. For example, 'shapes:{name}' on an element that yields 'box'
				// for name becomes cache 'shapes' and key 'box'. Any tokens after the second are
				// ignored. A missing second token throws NoSuchElementException, which the handler
				// below reports.
				String cacheString = ExpressionUtilities.dereferencePhrase(cacheKey, xmlElem);
				StringTokenizer tokenizer = new StringTokenizer(cacheString, ":");
				String cacheName = tokenizer.nextToken();
				String keyValue = ExpressionUtilities.dereferencePhrase(tokenizer.nextToken(), xmlElem);
				Cache.put(cacheName, keyValue, constructedObject);
				if(echo) System.out.println("Cached: "+cacheName+":"+keyValue+" ---> "+constructedObject.getClass().getName());
				}catch(Exception e) {
					System.out.println("Invalid cache key: "+cacheKey);
					System.out.println("Should be in the form: <cache>:<key>");
				}
			}
		}
		catch( InstantiationException  ie) { System.out.println("Unable to instantiate class "+className); }
		catch(IllegalAccessException iae) { System.out.println("Unable to instantiate class "+className); }
	}
	
	void configure(XMLElement utilityElement) {
		targetTag = XMLUtil.getAttribute(utilityElement, "target");
		constructClassName = XMLUtil.getAttribute(utilityElement, "class");
		// cacheKey may stay null, and apply then skips caching.
		cacheKey = XMLUtil.getAttribute(utilityElement, "cache");
		if(targetTag == null) {
			System.err.println("Error: construction info without target tag."); return; }
		echo = false;
		String onoff = XMLUtil.getAttribute(utilityElement, "echo");
		if(onoff == null) return;
		if(onoff.equalsIgnoreCase("on")) echo = true;

	}
}
