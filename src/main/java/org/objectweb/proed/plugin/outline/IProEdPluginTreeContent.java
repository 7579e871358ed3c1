/*
 * Contract each outline tree node meets: children, label, image key, and its parent.
 */
package org.objectweb.proed.plugin.outline;

public interface IProEdPluginTreeContent {
	
	public Object[] getChildren();

	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit);
	
	public boolean hasChildren();

	public String getText();
	public String getImageKey();

}
