/*
 * Orders outline nodes by label, ignoring case, so "activities" and "Activities" compare equal and
 * both come before "Iterators". Every argument must be an IProEdPluginTreeContent, or the cast
 * throws ClassCastException.
 */
package org.objectweb.proed.plugin.outline;

import java.util.Comparator;

public class PluginOutlineComparator implements Comparator {

	public int compare(Object arg0, Object arg1) {
		return ((IProEdPluginTreeContent) arg0).getText().compareToIgnoreCase(((IProEdPluginTreeContent) arg1).getText());
	}
	public boolean equals(Object arg0, Object arg1) {
		return ((IProEdPluginTreeContent) arg0).getText().equalsIgnoreCase(((IProEdPluginTreeContent) arg1).getText());
	}

}
