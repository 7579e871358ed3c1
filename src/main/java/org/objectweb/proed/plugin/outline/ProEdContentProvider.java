/*
 * Feeds the outline tree by delegating each question to the node itself when it implements
 * IProEdPluginTreeContent; any other object gets null or false. Parents are found by double
 * dispatch: getParent hands this provider to the node, and the node calls back the lookup method
 * for its own kind. Each of these lookups starts from the editor's main workflow.
 */
package org.objectweb.proed.plugin.outline;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.plugin.ProEdEditor;

public class ProEdContentProvider implements ITreeContentProvider, IProEdContentProviderVisitor {

	/**
	 * Held so the parent lookups can reach the current main workflow at call time.
	 */
	ProEdEditor editor;
	
	public ProEdContentProvider(ProEdEditor editor) {
		this.editor = editor;
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IProEdPluginTreeContent) {
			return ((IProEdPluginTreeContent) parentElement).getChildren();
		}
		// Objects that are not outline nodes count as leaves with no children.
		return null;
	}

	public Object getParent(Object element) {
		if (element instanceof IProEdPluginTreeContent) {
			// The node chooses which get*Parent callback to use, and passes itself in where the
			// lookup needs it.
			return ((IProEdPluginTreeContent) element).receiveGetParentVisit(this);
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof IProEdPluginTreeContent) {
			return ((IProEdPluginTreeContent) element).hasChildren();
		}
		return false;
	}

	public Object[] getElements(Object inputElement) {
		// The root elements are just the input's children, so the input (the editor) is treated
		// like any other node.
		return getChildren(inputElement);
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object getIterationParent(Iteration element) {
		// Iterations are placed in whichever collection holds their source activity, then that
		// collection reports the node that owns them.
		return editor.getMainWorkflow().getCollectionContaining(element.getSourceActivity()).getElementParent(element);
	}

	public Object getParticipantParent() {
		return editor.getMainWorkflow();
	}

	public Object getProcessActivityParent(ProcessActivity element) {
		// An activity's collection is found from the activity itself.
		return editor.getMainWorkflow().getCollectionContaining(element).getElementParent(element);
	}

	public Object getTransitionParent(Transition element) {
		// A transition, like an iteration, is placed by its source activity's collection.
		return editor.getMainWorkflow().getCollectionContaining(element.getSource()).getElementParent(element);
	}
	
	public Object getWorkflowProcessParent() {
		// The workflow's parent is the editor, which is also the tree input, so the walk upward
		// ends at the root.
		return editor;
	}
}
