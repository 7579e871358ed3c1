/*
 * Stores matching XML elements in a named Cache. configure reads the target tag, the key pattern
 * and the cache name from the utility element. apply then caches each element whose prefixed tag
 * equals the target, under a key built by filling in its {…} references from that element.
 */
package org.elrobex.xml;

import org.elrobex.util.Cache;

public class CacheUtility extends ParserUtility {
	private String cacheName;
	private String targetTag;
	private String key;
	private boolean echo;
	
	boolean isMatch(XMLElement element) {
		String ns  = element.getNamespacePrefix();
		// Builds 'prefix:tag', or just the tag when there is no prefix; for example, prefix 'x'
		// and tag 'item' give 'x:item'.
		String tag = (ns==null ? "" : ns + ":") + element.getTagName();
		return targetTag.equals(tag);
	}
	
	void apply(XMLElement element) {
		String ns  = element.getNamespacePrefix();
		String tag = (ns==null ? "" : ns + ":") + element.getTagName();
		if(!targetTag.equals(tag)) return;
		String keyString = ExpressionUtilities.dereferencePhrase(key, element);
		Cache.put(cacheName, keyString, element);
		if(echo) System.out.println("Cached: "+cacheName+":"+keyString+" = "+element.getClass().getName());
	}
	
	void configure(XMLElement utilityElement) {
		targetTag  = XMLUtil.getAttribute(utilityElement, "target");
		key         = XMLUtil.getAttribute(utilityElement,  "key");
		cacheName   = XMLUtil.getAttribute(utilityElement,  "name");
		// configure must set targetTag before isMatch or apply runs, because both call
		// targetTag.equals.
		if(targetTag == null) {
			System.err.println("Error: cache info without tag (name="+cacheName+")"); return; }
		if(key == null) {
			System.err.println("Error: cache info without key (name="+cacheName+")"); return; }
		if(cacheName == null) {
			System.err.println("Error: cache info without name (tag="+targetTag+")"); return; }
		echo = false;
		String onoff = XMLUtil.getAttribute(utilityElement, "echo");
		if(onoff == null) return;
		// echo is switched on only by the value 'on', in any letter case; any other value leaves
		// it off.
		if(onoff.equalsIgnoreCase("on")) echo = true;
	}
}
