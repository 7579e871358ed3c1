/*
 * Groups a collection's transitions under a "Transitions" node, with children taken from the
 * collection's transition list.
 */
package org.objectweb.proed.plugin.outline;

import org.objectweb.proed.graphModel.CollectionElement;

public class PluginOutlineHeader_Transition implements IProEdPluginTreeContent {

	private CollectionElement collection;
	private Object[] children;
	
	public PluginOutlineHeader_Transition (CollectionElement w) {
		this.collection = w;
	}
	
	public boolean hasChildren() {
		if (this.collection.getTransitions().isEmpty()) return false;
		return true;
	}
	
	public Object[] getChildren() {
			
		// Returns null when there are no transitions, in line with hasChildren.
		if (this.collection.getTransitions().isEmpty()) return null;
	
		// Copies the current list into a new array on every call.
		this.children = this.collection.getTransitions().toArray();
		return this.children;
		
	}
	
	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
	 // Parent is the collection's header parent; the visitor is ignored.
	 return collection.getHeaderParent() ;
	}

	public String getText() {
		return "Transitions";
	}

	public String getImageKey() {
		return "transition";
	}
}
