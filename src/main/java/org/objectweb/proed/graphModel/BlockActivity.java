package org.objectweb.proed.graphModel;

/**
 * An activity that holds a graph of activities, its activity set.
 */
public class BlockActivity extends ProcessActivity {

	private final ActivitySet activitySet;

	/**
	 * Builds the block with an empty activity set.
	 */
	public BlockActivity(String name, WorkflowProcess workflow) {
		super(name, workflow);
		activitySet = new ActivitySet(this);
	}

	public ActivitySet getActivitySet() {
		return activitySet;
	}

	/**
	 * @return the workflow process the block belongs to
	 */
	public WorkflowProcess getContainerWorkflow() {
		return workflow;
	}

	public String getType() {
		return "BlockActivity";
	}

	public Object[] getChildren() {
		return activitySet.getHeaders();
	}

	public boolean hasChildren() {
		return true;
	}

	/**
	 * @return a block activity with the fields of the given activity and an
	 *         empty activity set, or null
	 */
	public static BlockActivity constructBlockActivity(ProcessActivity activity) {
		if (activity == null)
			return null;
		return (BlockActivity) activity.copyTo(new BlockActivity(activity
				.getName(), activity.workflow));
	}
}
