/*
 * Groups the workflow process's participants under a "Participants" node.
 */
package org.objectweb.proed.plugin.outline;

import org.objectweb.proed.graphModel.WorkflowProcess;

public class PluginOutlineHeader_Participant implements IProEdPluginTreeContent {

	private WorkflowProcess process;
	private Object[] children;
	
	public PluginOutlineHeader_Participant (WorkflowProcess w) {
		this.process = w;
	}
	
	public boolean hasChildren() {
		if (this.process.getParticipants().isEmpty()) return false;
		return true;
	}
	
	public Object[] getChildren() {
		// An empty participant list gives null, not an empty array.
		if (this.process.getParticipants().isEmpty()) return null;
		// A new array is built on each call from the live list.
		this.children =  this.process.getParticipants().toArray();
		return this.children;
	}
	
	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		// The header sits directly under the process it was built from, so no visitor lookup is
		// needed.
		return process;
	}

	public String getText() {
		return "Participants";
	}

	public String getImageKey() {
		return "participant";
	}
}
