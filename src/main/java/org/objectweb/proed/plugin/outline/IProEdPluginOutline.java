/*
 * Contract for an outline that can rebuild its tree and sort node arrays.
 */
package org.objectweb.proed.plugin.outline;

public interface IProEdPluginOutline {
	
	public void update();
	public void sort(Object[] list);

}
