package org.objectweb.proed.graphModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.exception.TransitionException;
import org.objectweb.proed.plugin.outline.PluginOutlineHeader_Activity;
import org.objectweb.proed.plugin.outline.PluginOutlineHeader_Iteration;
import org.objectweb.proed.plugin.outline.PluginOutlineHeader_Transition;

/**
 * A graph of activities joined by transitions: a workflow process or the
 * activity set of a block activity. The iterations of the graph are those held
 * by its activities.
 */
public abstract class CollectionElement {

	private Set processActivities = new LinkedHashSet();

	private Set transitions = new LinkedHashSet();

	/** Outline headers of the activities, transitions and iterations */
	private Object[] headers;

	public Set getProcessActivities() {
		return processActivities;
	}

	public Set getTransitions() {
		return transitions;
	}

	/**
	 * @return a new set of the iterations held by the activities of this graph
	 */
	public Set getIterations() {
		Set iterations = new LinkedHashSet();
		for (Iterator iter = processActivities.iterator(); iter.hasNext();)
			iterations.addAll(((ProcessActivity) iter.next()).getIterations());
		return iterations;
	}

	public void addProcessActivity(ProcessActivity activity) {
		processActivities.add(activity);
	}

	/**
	 * Adds a transition built from its two ends.
	 */
	public void addTransitions(ProcessActivity source, ProcessActivity target) {
		try {
			transitions.add(new Transition(source, target, getWorkflowProcess()));
		} catch (TransitionException e) {
			Trace.error(getClass(), "addTransitions()", e.getMessage());
		}
	}

	/**
	 * Finds the transition of this graph that has the name of the given one
	 * (a transition keeps its name until refreshName is called).
	 * 
	 * @return the transition, or null
	 */
	public Transition getTransition(Transition transition) {
		for (Iterator iter = transitions.iterator(); iter.hasNext();) {
			Transition current = (Transition) iter.next();
			if (current.getName().equals(transition.getName()))
				return current;
		}
		return null;
	}

	public void removeTransition(Transition transition) {
		transitions.remove(transition);
	}

	/**
	 * Removes the iteration from its source activity.
	 */
	public void removeIteration(Iteration iteration) {
		if (iteration.getSourceActivity() != null)
			iteration.getSourceActivity().getIterations().remove(iteration);
	}

	public void removeActivity(ProcessActivity activity) {
		processActivities.remove(activity);
	}

	/**
	 * @return the targets of the transitions that leave the activity
	 */
	public List getNextActivities(ProcessActivity activity) {
		List next = new ArrayList();
		for (Iterator iter = transitions.iterator(); iter.hasNext();) {
			Transition transition = (Transition) iter.next();
			if (transition.getSource() == activity)
				next.add(transition.getTarget());
		}
		return next;
	}

	/**
	 * @return the outline node under which the headers of this graph stand
	 */
	public abstract Object getHeaderParent();

	/**
	 * @return the outline header that holds the given iteration, transition or
	 *         activity
	 */
	public Object getElementParent(Object element) {
		Object[] h = getHeaders();
		if (element instanceof Iteration)
			return h[2];
		if (element instanceof Transition)
			return h[1];
		return h[0];
	}

	/**
	 * @return the outline headers of the activities, transitions and
	 *         iterations
	 */
	Object[] getHeaders() {
		if (headers == null)
			headers = new Object[] { new PluginOutlineHeader_Activity(this),
					new PluginOutlineHeader_Transition(this),
					new PluginOutlineHeader_Iteration(this) };
		return headers;
	}

	/**
	 * @return the workflow process this graph belongs to
	 */
	abstract WorkflowProcess getWorkflowProcess();

	/**
	 * @return this graph or the activity set nested in it that holds the
	 *         activity, or null
	 */
	public CollectionElement getCollectionContaining(ProcessActivity activity) {
		if (processActivities.contains(activity))
			return this;
		for (Iterator iter = processActivities.iterator(); iter.hasNext();) {
			Object current = iter.next();
			if (current instanceof BlockActivity) {
				CollectionElement found = ((BlockActivity) current)
						.getActivitySet().getCollectionContaining(activity);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Propagates the propagated properties of each activity, here and in the
	 * nested activity sets, to the activities that follow it.
	 */
	void propagateProperties() {
		for (Iterator iter = processActivities.iterator(); iter.hasNext();) {
			ProcessActivity activity = (ProcessActivity) iter.next();
			for (Iterator props = activity.getProperties().iterator(); props
					.hasNext();) {
				Property property = (Property) props.next();
				if (property.isPropaged())
					propagate(activity, property);
			}
			if (activity instanceof BlockActivity)
				((BlockActivity) activity).getActivitySet().propagateProperties();
		}
	}

	/**
	 * Gives the property to every activity that follows the given one, except
	 * the activity that owns it.
	 */
	private void propagate(ProcessActivity from, Property property) {
		for (Iterator iter = getNextActivities(from).iterator(); iter.hasNext();) {
			ProcessActivity next = (ProcessActivity) iter.next();
			if (!next.getProperties().contains(property)
					&& !next.getPropertiesPropagated().contains(property)) {
				next.getPropertiesPropagated().add(property);
				propagate(next, property);
			}
		}
	}

	/**
	 * Takes the given properties from the propagated properties of every
	 * activity, here and in the nested activity sets.
	 */
	void deletePropertiesPropagated(Collection properties) {
		for (Iterator iter = processActivities.iterator(); iter.hasNext();) {
			ProcessActivity activity = (ProcessActivity) iter.next();
			activity.getPropertiesPropagated().removeAll(properties);
			if (activity instanceof BlockActivity)
				((BlockActivity) activity).getActivitySet()
						.deletePropertiesPropagated(properties);
		}
	}

	/**
	 * Takes the references to the datafield from every activity, here and in the
	 * nested activity sets: the properties on it, propagated or not, and the
	 * performer assignments naming it.
	 */
	public void deleteDatafield(Datafield datafield) {
		for (Iterator iter = processActivities.iterator(); iter.hasNext();) {
			ProcessActivity activity = (ProcessActivity) iter.next();
			removeProperties(activity.getProperties(), datafield);
			removeProperties(activity.getPropertiesPropagated(), datafield);
			if (activity instanceof AtomicActivity)
				((AtomicActivity) activity).removePerformerAssignment(datafield);
			if (activity instanceof BlockActivity)
				((BlockActivity) activity).getActivitySet().deleteDatafield(datafield);
		}
	}

	private static void removeProperties(List properties, Datafield datafield) {
		for (Iterator iter = properties.iterator(); iter.hasNext();)
			if (((Property) iter.next()).getDatafield() == datafield)
				iter.remove();
	}
}
