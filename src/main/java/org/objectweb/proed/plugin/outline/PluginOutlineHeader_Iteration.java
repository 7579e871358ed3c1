/*
 * Groups a collection's iterations under a node labelled "Iterators".
 */
package org.objectweb.proed.plugin.outline;

import org.objectweb.proed.graphModel.CollectionElement;

public class PluginOutlineHeader_Iteration implements IProEdPluginTreeContent {

	private CollectionElement collection;
	private Object[] children;
	
	public PluginOutlineHeader_Iteration (CollectionElement w) {
		this.collection = w;
	}
	
	public boolean hasChildren() {
		if (this.collection.getIterations().isEmpty()) return false;
		return true;
	}
	
	public Object[] getChildren() {
		// Null on an empty list, consistent with hasChildren returning false.
		if (this.collection.getIterations().isEmpty()) return null;
		// The array is rebuilt from the current list on each call, so the tree sees edits made
		// since the last query.
		this.children = this.collection.getIterations().toArray();
		return this.children;
	}
	
	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		// Parent comes from the collection's own header parent; the visitor goes unused.
		return collection.getHeaderParent();
	}

	public String getText() {
		return "Iterators";
	}

	public String getImageKey() {
		return "iteration";
	}
}
