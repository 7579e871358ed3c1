/*
 * Groups a collection's process activities under an "Activities" node.
 */
package org.objectweb.proed.plugin.outline;

import org.objectweb.proed.graphModel.CollectionElement;

public class PluginOutlineHeader_Activity implements IProEdPluginTreeContent {

	private CollectionElement collection;
	private Object[] children;
	
	public PluginOutlineHeader_Activity (CollectionElement w) {
		this.collection = w;
	}
	
	public boolean hasChildren() {
		if (this.collection.getProcessActivities().isEmpty()) return false;
		return true;
	}
	
	public Object[] getChildren() {
		// Returns null rather than an empty array when there are no activities, matching
		// hasChildren being false.
		if (this.collection.getProcessActivities().isEmpty()) return null;
		// Takes a fresh array snapshot on each call, so later changes to the collection appear
		// only after the tree asks again.
		this.children = this.collection.getProcessActivities().toArray();
		return this.children;
	}
	
	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		// The parent comes from the collection itself, so the visitor argument is not used here.
		return collection.getHeaderParent();
	}

	public String getText() {
		return "Activities";
	}
	
	public String getImageKey() {
		return "atomicActivity";
	}
}
