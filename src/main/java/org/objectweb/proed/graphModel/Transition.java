package org.objectweb.proed.graphModel;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.proed.graphModel.exception.TransitionException;
import org.objectweb.proed.plugin.outline.IProEdContentProviderVisitor;
import org.objectweb.proed.plugin.outline.IProEdPluginTreeContent;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * A transition from one activity to the next. Its name, "source-&gt;target", is
 * kept until refreshName.
 */
public class Transition implements IProEdPluginTreeContent {

	private ProcessActivity source;

	private ProcessActivity target;

	private String name;

	private String condition;

	/** Bend points of its edge in the activity view and in the participant view */
	private List pointsInActivityView = new ArrayList();

	private List pointsInParticipantView = new ArrayList();

	/**
	 * Builds a transition of the workflow process; the process does not hold
	 * it until it is added.
	 * 
	 * @throws TransitionException
	 *             when an end is missing or the source is the end activity
	 */
	public Transition(ProcessActivity source, ProcessActivity target,
			WorkflowProcess workflow) throws TransitionException {
		setSource(source);
		setTarget(target);
		refreshName();
	}

	public ProcessActivity getSource() {
		return source;
	}

	/**
	 * @throws TransitionException
	 *             when the source is missing or is the end activity, which
	 *             nothing leaves; the source is then kept
	 */
	public void setSource(ProcessActivity source) throws TransitionException {
		if (source == null)
			throw new TransitionException(PropertiesManager
					.getProperty("TransitionSourceERROR"));
		if (source instanceof EndActivity)
			throw new TransitionException(PropertiesManager
					.getProperty("TransitionEndSourceERROR"));
		this.source = source;
	}

	public ProcessActivity getTarget() {
		return target;
	}

	/**
	 * @throws TransitionException
	 *             when the target is missing; the target is then kept
	 */
	public void setTarget(ProcessActivity target) throws TransitionException {
		if (target == null)
			throw new TransitionException(PropertiesManager
					.getProperty("TransitionTargetERROR"));
		this.target = target;
	}

	public String getName() {
		return name;
	}

	/**
	 * Names the transition after its ends.
	 */
	public void refreshName() {
		name = source.getName() + "->" + target.getName();
	}

	/**
	 * @return the condition under which the transition is taken, or null
	 */
	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the bend points (java.awt.Point) of its edge in the participant view (true) or
	 *         the activity view
	 */
	public List getPoints(boolean participantView) {
		return participantView ? pointsInParticipantView : pointsInActivityView;
	}

	public void setPoints(boolean participantView, List points) {
		if (participantView)
			pointsInParticipantView = points;
		else
			pointsInActivityView = points;
	}

	public String toString() {
		return name;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		return visit.getTransitionParent(this);
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return name;
	}

	public String getImageKey() {
		return "transition";
	}
}
