package org.objectweb.proed.graphModel;

/**
 * The activities and transitions inside a block activity.
 */
public class ActivitySet extends CollectionElement {

	private BlockActivity blockActivity;

	/**
	 * Builds the activity set of the block and adds it to the block's
	 * workflow process.
	 */
	ActivitySet(BlockActivity blockActivity) {
		this.blockActivity = blockActivity;
		if (blockActivity.getContainerWorkflow() != null)
			blockActivity.getContainerWorkflow().activitySets.add(this);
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
