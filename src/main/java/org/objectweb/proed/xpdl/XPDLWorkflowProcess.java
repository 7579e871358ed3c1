/*
 * Writes a workflow process as an XPDL WorkflowProcess element and reads one back into the model.
 * Writing goes header, datafields, participants and activity sets, then the process's own
 * activities and transitions through addCollection, which XPDLActivitySets also uses for each
 * block's set. Reading in toModel takes datafields and participants first. toModelCollection then
 * fills one map of activities by Id, shared by the process and every nested activity set, so each
 * transition is resolved against the activities read so far. Iterations are resolved last, once
 * the map holds every activity.
 */
package org.objectweb.proed.xpdl;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.Hook;
import org.objectweb.proed.graphModel.InitiatorRole;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.exception.IterationException;
import org.objectweb.proed.graphModel.exception.TransitionException;

/**
 * Conversion between an XPDL WorkflowProcess and a ProEd workflow process:
 * its version, datafields, participants, activity sets, activities,
 * transitions, initiator and hooks. The process is known by its name, which is
 * also its Id.
 */
public class XPDLWorkflowProcess extends XMLComplexElement {

	private static final long serialVersionUID = 6020216520312069478L;

	public static final String XPDL_LIB_WORKFLOW_PROCESS = "WorkflowProcess";

	public static final String XPDL_LIB_REDEFINABLE_HEADER = "RedefinableHeader";

	public static final String XPDL_LIB_DATAFIELDS = "DataFields";

	public static final String XPDL_LIB_ACTIVITIES = "Activities";

	public static final String XPDL_LIB_TRANSITIONS = "Transitions";

	public static final String XPDL_LIB_TRANSITION = "Transition";

	/** Names of the extended attributes of a transition's bend points, per view */
	public static final String[] XPDL_LIB_POINTS = { "Point", "PointParticipantView" };

	/**
	 * Name of the child element holding the text of a transition's condition, both when written
	 * and when read.
	 */
	public static final String XPDL_LIB_CONDITION = "Condition";

	/**
	 * Name of the extended attribute holding the initiator role's type;
	 * XPDL_INITIATOR_ROLE_CLASSNAME names the one holding its custom value.
	 */
	public static final String XPDL_INITIATOR_ROLE = "InitiatorRole";

	public static final String XPDL_INITIATOR_ROLE_CLASSNAME = "InitiatorRoleClassName";

	public XPDLWorkflowProcess(WorkflowProcess process, MainFrame owner) {
		super(XPDL_LIB_WORKFLOW_PROCESS);
		// A RuntimeException is logged, and the element keeps whatever children were added before
		// it.
		try {
			// Id and Name both get the process name; toModel reads only Name.
			addAttribute("Id", process.getName());
			addAttribute("Name", process.getName());
			addElement(new XMLComplexElement("ProcessHeader"));
			XMLComplexElement header = new XMLComplexElement(
					XPDL_LIB_REDEFINABLE_HEADER);
			// A null version throws here, and the catch below then leaves out everything after the
			// header.
			header.addSimpleElement("Version", process.getVersion().toString());
			addElement(header);
			XMLComplexElement dataFields = new XMLComplexElement(
					XPDL_LIB_DATAFIELDS);
			// Each datafield the process returns from getDatafieldsOfProject goes into this
			// process's DataFields. The DataFields element is written even when there are none.
			for (Iterator iter = process.getDatafieldsOfProject().iterator(); iter
					.hasNext();) {
				dataFields.addElement(new XPDLDataField((Datafield) iter.next()));
			}
			addElement(dataFields);
			// The participants are copied into a LinkedHashSet, which drops duplicates while
			// keeping their order.
			addElement(new XPDLParticipants(new LinkedHashSet(process
					.getParticipants())));
			// Activity sets come before the process's own activities, each set written under its
			// block's Id.
			addElement(new XPDLActivitySets(process, owner));
			addCollection(this, process, owner);
			ExtendedAttributes extendedAttributes = new ExtendedAttributes();
			InitiatorRole initiator = process.getInitiatorRole();
			// Without an initiator, neither extended attribute is written. A null custom value
			// drops only the Value attribute of the second one.
			if (initiator != null) {
				extendedAttributes.addElement(new ExtendedAttribute(
						XPDL_INITIATOR_ROLE, initiator.getType()));
				extendedAttributes.addElement(new ExtendedAttribute(
						XPDL_INITIATOR_ROLE_CLASSNAME, initiator.getCustomValue()));
			}
			// Hooks are written in the order the process holds them, each by its own
			// getXPDLElement.
			for (Iterator iter = process.getHooks().iterator(); iter.hasNext();) {
				extendedAttributes.addElement(((Hook) iter.next())
						.getXPDLElement());
			}
			// The ExtendedAttributes element is written even when empty.
			addElement(extendedAttributes);
		} catch (RuntimeException e) {
			Trace.error(getClass(), "XPDLWorkflowProcess()", e.getMessage());
		}
	}

	/**
	 * Adds the Activities and the Transitions of a process or of an activity
	 * set to its element.
	 */
	static void addCollection(XMLComplexElement element,
			CollectionElement collection, MainFrame owner) {
		// Activities are written before transitions, the order toModelCollection reads them in.
		XMLComplexElement activities = new XMLComplexElement(XPDL_LIB_ACTIVITIES);
		for (Iterator iter = collection.getProcessActivities().iterator(); iter
				.hasNext();) {
			ProcessActivity activity = (ProcessActivity) iter.next();
			// The first matching type wins. Anything that is none of the three, an end activity
			// included, is written by XPDLAtomicActivity.
			if (activity instanceof Subflow) {
				activities.addElement(new XPDLSubflow(activity, owner));
			} else if (activity instanceof RouteActivity) {
				activities.addElement(new XPDLRouteActivity(activity));
			} else if (activity instanceof BlockActivity) {
				activities.addElement(new XPDLBlockActivity(activity));
			} else {
				activities.addElement(new XPDLAtomicActivity(activity));
			}
		}
		element.addElement(activities);
		XMLComplexElement transitions = new XMLComplexElement(
				XPDL_LIB_TRANSITIONS);
		for (Iterator iter = collection.getTransitions().iterator(); iter
				.hasNext();) {
			Transition transition = (Transition) iter.next();
			XMLComplexElement xpdlTransition = new XMLComplexElement(
					XPDL_LIB_TRANSITION);
			// The Id joins the source and target Ids; activities A and B give A_B. The reader
			// matches transitions by From and To, not by this Id.
			xpdlTransition.addAttribute("Id", transition.getSource().getId() + "_"
					+ transition.getTarget().getId());
			xpdlTransition.addAttribute("From", transition.getSource().getId());
			xpdlTransition.addAttribute("To", transition.getTarget().getId());
			// A null condition writes no Condition element. Otherwise the element's text is the
			// condition, with Type CONDITION.
			if (transition.getCondition() != null) {
				XMLComplexElement condition = new XMLComplexElement(
						XPDL_LIB_CONDITION);
				condition.addAttribute("Type", "CONDITION");
				condition.setValue(transition.getCondition());
				xpdlTransition.addElement(condition);
			}
			// View 0 writes the points of getPoints(false) under Point, and view 1 those of
			// getPoints(true) under PointParticipantView, each as x,y. A point at (10, 25) gives
			// the value 10,25.
			ExtendedAttributes points = new ExtendedAttributes();
			for (int view = 0; view < 2; view++) {
				List list = transition.getPoints(view == 1);
				for (int i = 0; i < list.size(); i++) {
					Point p = (Point) list.get(i);
					points.addElement(new ExtendedAttribute(XPDL_LIB_POINTS[view], p.x + "," + p.y));
				}
			}
			// The container is added only when either view has a point, so a transition without
			// bend points writes no ExtendedAttributes.
			if (transition.getPoints(false).size() + transition.getPoints(true).size() > 0)
				xpdlTransition.addElement(points);
			transitions.addElement(xpdlTransition);
		}
		element.addElement(transitions);
	}

	/**
	 * Reads a WorkflowProcess element: the datafields first, which the
	 * properties of the activities refer to, then the participants, the
	 * activities, the transitions and the iterations.
	 * 
	 * @return the process, or null if it could not be read
	 */
	public static WorkflowProcess toModel(Element processElement,
			ProEdProject project, MainFrame owner) {
		// process stays null only if the WorkflowProcess constructor itself throws. After that, a
		// failure returns the part read so far.
		WorkflowProcess process = null;
		try {
			// Only Name is read; the Id attribute is not used.
			process = new WorkflowProcess(processElement.getAttributeValue("Name"));
			Element header = XPDLUtil.getContent(processElement,
					XPDL_LIB_REDEFINABLE_HEADER);
			// Without a Version text, the process keeps the version its constructor gave it.
			if (header != null && XPDLUtil.getText(header, "Version") != null) {
				process.getVersion().setValue(XPDLUtil.getText(header, "Version"));
			}
			Element dataFields = XPDLUtil.getContent(processElement,
					XPDL_LIB_DATAFIELDS);
			if (dataFields != null) {
				for (Iterator iter = dataFields.getContent(
						new ElementFilter(XPDLDataField.XPDL_LIB_DATAFIELD))
						.iterator(); iter.hasNext();) {
					// The return value is not kept, because XPDLDataField.toModel attaches each
					// datafield to the process itself.
					XPDLDataField.toModel((Element) iter.next(), process);
				}
			}
			Set participants = XPDLParticipants.toModel(processElement, process);
			// Null entries from XPDLParticipants.toModel are dropped before the others join the
			// process.
			participants.remove(null);
			process.getParticipants().addAll(participants);
			// One map serves the whole process. toModelCollection fills it for the process and for
			// every nested activity set.
			Map activities = new HashMap();
			toModelCollection(processElement, process, processElement, process,
					activities, owner);
			// Runs after all activities, nested ones included, are in the map, so an iteration can
			// end at an activity written later in the file.
			toModelIterations(processElement, activities);
			List initiator = XPDLUtil.getExtendedAttributes(processElement,
					XPDL_INITIATOR_ROLE);
			// Only the first InitiatorRole counts, and its class name is looked for only when a
			// role exists.
			if (!initiator.isEmpty()) {
				InitiatorRole role = new InitiatorRole(((Element) initiator.get(0))
						.getAttributeValue("Value"));
				List className = XPDLUtil.getExtendedAttributes(processElement,
						XPDL_INITIATOR_ROLE_CLASSNAME);
				if (!className.isEmpty()) {
					role.setCustomValue(((Element) className.get(0))
							.getAttributeValue("Value"));
				}
				process.setInitiatorRole(role);
			}
			// Hooks are added in file order.
			for (Iterator iter = XPDLUtil.getExtendedAttributes(processElement,
					XPDLHook.XPDL_HOOK).iterator(); iter.hasNext();) {
				process.getHooks().add(XPDLHook.toModel((Element) iter.next()));
			}
		} catch (RuntimeException e) {
			Trace.error(XPDLWorkflowProcess.class, "toModel(processElement)", e
					.getMessage());
		}
		return process;
	}

	/**
	 * Reads the Activities and then the Transitions of a process or of an
	 * activity set into the collection; a block activity gets its activity set
	 * read at once.
	 * 
	 * @param activities
	 *            the activities of the process read so far, by Id
	 */
	static void toModelCollection(Element element, CollectionElement collection,
			Element processElement, WorkflowProcess process, Map activities,
			MainFrame owner) {
		// The same reader serves the process element and each ActivitySet element. processElement
		// is passed apart so that nested blocks can find the ActivitySets of the whole process.
		Element xpdlActivities = XPDLUtil.getContent(element, XPDL_LIB_ACTIVITIES);
		if (xpdlActivities != null) {
			for (Iterator iter = xpdlActivities.getContent(
					new ElementFilter(XPDLProcessActivity.XPDL_LIB_ACTIVITY)).iterator(); iter.hasNext();) {
				Element xpdlActivity = (Element) iter.next();
				ProcessActivity activity;
				// The kind is chosen by content: a subflow first, then a Route child, then a
				// BlockActivity child. Anything else goes to XPDLAtomicActivity, which also
				// recognises the end activity.
				if (XPDLSubflow.isSubflow(xpdlActivity)) {
					activity = XPDLSubflow.toModel(xpdlActivity, process, owner);
				} else if (XPDLUtil.getContent(xpdlActivity,
						XPDLRouteActivity.XPDL_LIB_ROUTE) != null) {
					activity = XPDLRouteActivity.toModel(xpdlActivity, process);
				} else if (XPDLUtil.getContent(xpdlActivity,
						XPDLBlockActivity.XPDL_LIB_BLOCKACTIVITY) != null) {
					activity = XPDLBlockActivity.toModel(xpdlActivity, process);
				} else {
					activity = XPDLAtomicActivity.toModel(xpdlActivity, process);
				}
				// An activity whose reader returned null is skipped, and transitions naming its Id
				// then find nothing in the map.
				if (activity != null) {
					collection.addProcessActivity(activity);
					// A later activity with the same Id replaces the earlier one in the map,
					// though both stay in the collection.
					activities.put(activity.getId(), activity);
					// The block's set is read right away, recursively, so its activities enter the
					// map before this collection's transitions are read.
					if (activity instanceof BlockActivity) {
						XPDLActivitySets.toModel((BlockActivity) activity,
								processElement, activities, owner);
					}
				}
			}
		}
		Element transitions = XPDLUtil.getContent(element, XPDL_LIB_TRANSITIONS);
		if (transitions != null) {
			for (Iterator iter = transitions.getContent(
					new ElementFilter(XPDL_LIB_TRANSITION)).iterator(); iter
					.hasNext();) {
				Element xpdlTransition = (Element) iter.next();
				// A TransitionException skips only this transition. Other runtime exceptions, such
				// as a point that does not parse, leave the loop and reach the catch in toModel.
				try {
					Transition transition = new Transition(
							(ProcessActivity) activities.get(xpdlTransition
									.getAttributeValue("From")),
							(ProcessActivity) activities.get(xpdlTransition
									.getAttributeValue("To")), process);
					transition.setCondition(XPDLUtil.getText(xpdlTransition,
							XPDL_LIB_CONDITION));
					for (int view = 0; view < 2; view++) {
						for (Iterator it = XPDLUtil.getExtendedAttributes(xpdlTransition,
								XPDL_LIB_POINTS[view]).iterator(); it.hasNext();) {
							// A value such as 10,25 splits into x 10 and y 25, which is appended
							// to that view's list in file order.
							String[] xy = ((Element) it.next()).getAttributeValue("Value").split(",");
							transition.getPoints(view == 1).add(new Point(Integer
									.parseInt(xy[0]), Integer.parseInt(xy[1])));
						}
					}
					// The transition joins the collection only after its condition and points are
					// read.
					collection.getTransitions().add(transition);
				} catch (TransitionException e) {
					Trace.error(XPDLWorkflowProcess.class,
							"toModelCollection(element)", e.getMessage());
				}
			}
		}
	}

	/**
	 * Gives each activity its iterations, with their end, the activity of the
	 * Id written in the extended attribute.
	 */
	private static void toModelIterations(Element processElement,
			Map activities) {
		// getDescendants finds Activity elements at any depth, including those inside activity
		// sets.
		for (Iterator iter = processElement.getDescendants(new ElementFilter(
				XPDLProcessActivity.XPDL_LIB_ACTIVITY)); iter.hasNext();) {
			Element xpdlActivity = (Element) iter.next();
			// Each element is matched to its model activity by its Id attribute. Elements whose
			// activity is not in the map are skipped.
			ProcessActivity activity = (ProcessActivity) activities
					.get(xpdlActivity.getAttributeValue(XPDLProcessActivity.XPDL_LIB_ID));
			if (activity == null) {
				continue;
			}
			// read again, in the order of the file, with their ends
			activity.getIterations().clear();
			// Each Iteration attribute gives one iteration. Its Value is the Id of the end
			// activity, looked up in the map, so an unknown Id gives a null end.
			for (Iterator ends = XPDLUtil.getExtendedAttributes(xpdlActivity,
					XPDLIteration.XPDL_ITERATION).iterator(); ends.hasNext();) {
				Element xpdlIteration = (Element) ends.next();
				Iteration iteration = XPDLIteration.toModel(xpdlIteration);
				// An IterationException from setting the source or the end is logged, and the loop
				// goes on with the next iteration.
				try {
					iteration.setSourceActivity(activity);
					iteration.setEndActivity((ProcessActivity) activities
							.get(xpdlIteration.getAttributeValue("Value")));
				} catch (IterationException e) {
					Trace.error(XPDLWorkflowProcess.class,
							"toModelIterations(processElement)", e.getMessage());
				}
			}
		}
	}
}
