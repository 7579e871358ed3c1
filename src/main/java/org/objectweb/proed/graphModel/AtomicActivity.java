package org.objectweb.proed.graphModel;

/**
 * An activity done by a performer, a task.
 */
public class AtomicActivity extends ProcessActivity {

	private Participant performer;

	private PerformerAssignment performerAssignment;

	public AtomicActivity(String name, WorkflowProcess workflow) {
		super(name, workflow);
	}

	public AtomicActivity(String name, String description, WorkflowProcess workflow) {
		super(name, workflow);
		this.description = description;
	}

	public AtomicActivity(String name, String description, String startMode,
			WorkflowProcess workflow) {
		this(name, description, workflow);
		this.startMode = startMode;
	}

	public AtomicActivity(String name, String description, String startMode,
			String join, WorkflowProcess workflow) {
		this(name, description, startMode, workflow);
		this.join = join;
	}

	/**
	 * @return an atomic activity with the fields of the given activity, or null
	 */
	public static AtomicActivity constructAtomicActivity(ProcessActivity activity) {
		if (activity == null)
			return null;
		return (AtomicActivity) activity.copyTo(new AtomicActivity(activity
				.getName(), activity.workflow));
	}

	public String getType() {
		return "AtomicActivity";
	}

	public Participant getPerformer() {
		return performer;
	}

	public void setPerformer(Participant performer) {
		this.performer = performer;
	}

	public PerformerAssignment getPerformerAssignment() {
		return performerAssignment;
	}

	public void setPerformerAssignment(PerformerAssignment performerAssignment) {
		this.performerAssignment = performerAssignment;
	}

	/**
	 * Clears the performer assignment when it takes the performer from the
	 * datafield (type "Property", value the datafield's name).
	 */
	public void removePerformerAssignment(Datafield datafield) {
		if (performerAssignment != null
				&& "Property".equals(performerAssignment.getType())
				&& datafield.getName().equals(performerAssignment.getValue()))
			performerAssignment = null;
	}
}
