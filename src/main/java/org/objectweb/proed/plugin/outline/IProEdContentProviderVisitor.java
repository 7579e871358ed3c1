/*
 * Declares one parent-lookup callback per kind of model element, so a tree node can pass itself to
 * the content provider and get back its parent in the outline.
 */
package org.objectweb.proed.plugin.outline;

import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Transition;

public interface IProEdContentProviderVisitor {
	public Object getParticipantParent();
	public Object getProcessActivityParent(ProcessActivity element);
	public Object getTransitionParent(Transition element);
	public Object getIterationParent(Iteration element);
	public Object getWorkflowProcessParent();
}
