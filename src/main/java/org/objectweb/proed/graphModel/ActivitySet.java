package org.objectweb.proed.graphModel;

/**
 * The activities and transitions inside a block activity.
 */
public class ActivitySet extends CollectionElement {

	private BlockActivity blockActivity;

	ActivitySet(BlockActivity blockActivity) {
		this.blockActivity = blockActivity;
	}

	/**
	 * @return the block activity, under which the outline shows this set
	 */
	public Object getHeaderParent() {
		return blockActivity;
	}

	WorkflowProcess getWorkflowProcess() {
		return blockActivity.getContainerWorkflow();
	}
}
