package org.objectweb.proed.graphModel;

/**
 * The end of a workflow process. Its name is fixed; the user sees its public
 * name (text EndActivity.PublicName.Text). It starts by itself.
 */
public class EndActivity extends ProcessActivity {

	/** The internal name of every end activity */
	public static final String END_NAME = "End";

	public EndActivity(WorkflowProcess workflow) {
		super(END_NAME, workflow);
		this.startMode = "Automatic";
	}

	public String getType() {
		return "EndActivity";
	}

	/**
	 * @return an end activity with the fields of the given activity, or null
	 */
	public static EndActivity constructEndActivity(ProcessActivity activity) {
		if (activity == null)
			return null;
		return (EndActivity) activity.copyTo(new EndActivity(activity.workflow));
	}
}
