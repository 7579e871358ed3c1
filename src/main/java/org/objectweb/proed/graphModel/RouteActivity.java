package org.objectweb.proed.graphModel;

/**
 * An activity that only routes: it splits or joins the flow.
 */
public class RouteActivity extends ProcessActivity {

	public RouteActivity(String name, WorkflowProcess workflow) {
		super(name, workflow);
	}

	public RouteActivity(String name, String description, WorkflowProcess workflow) {
		super(name, workflow);
		this.description = description;
	}

	public RouteActivity(String name, String description, String startMode,
			WorkflowProcess workflow) {
		this(name, description, workflow);
		this.startMode = startMode;
	}

	public RouteActivity(String name, String description, String startMode,
			String join, WorkflowProcess workflow) {
		this(name, description, startMode, workflow);
		this.join = join;
	}

	/**
	 * @return a route activity with the fields of the given activity, or null
	 */
	public static RouteActivity constructRouteActivity(ProcessActivity activity) {
		if (activity == null)
			return null;
		return (RouteActivity) activity.copyTo(new RouteActivity(activity
				.getName(), activity.workflow));
	}

	public String getType() {
		return "RouteActivity";
	}
}
