package org.objectweb.proed.graphModel;

import org.objectweb.proed.graphModel.exception.IterationException;
import org.objectweb.proed.plugin.outline.IProEdContentProviderVisitor;
import org.objectweb.proed.plugin.outline.IProEdPluginTreeContent;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * A loop from an activity (its source) back to an earlier one (its end). The
 * source activity holds it.
 */
public class Iteration implements IProEdPluginTreeContent {

	private ProcessActivity sourceActivity;

	private ProcessActivity endActivity;

	private String condition;

	public String getName() {
		return (sourceActivity == null ? "" : sourceActivity.getName()) + "->"
				+ (endActivity == null ? "" : endActivity.getName());
	}

	public ProcessActivity getSourceActivity() {
		return sourceActivity;
	}

	/**
	 * Moves the iteration to the given source activity.
	 * 
	 * @throws IterationException
	 *             when the activity is missing
	 */
	public void setSourceActivity(ProcessActivity source) throws IterationException {
		if (source == null)
			throw new IterationException(PropertiesManager
					.getProperty("IterationSourceERROR"));
		if (sourceActivity != null)
			sourceActivity.getIterations().remove(this);
		sourceActivity = source;
		source.getIterations().add(this);
	}

	public ProcessActivity getEndActivity() {
		return endActivity;
	}

	/**
	 * @throws IterationException
	 *             when the activity is missing
	 */
	public void setEndActivity(ProcessActivity end) throws IterationException {
		if (end == null)
			throw new IterationException(PropertiesManager
					.getProperty("IterationEndERROR"));
		endActivity = end;
	}

	/**
	 * @return the condition under which the iteration is taken, or null
	 */
	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String toString() {
		return getName();
	}

	public Object[] getChildren() {
		return null;
	}

	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		return visit.getIterationParent(this);
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return getName();
	}

	public String getImageKey() {
		return "iteration";
	}
}
