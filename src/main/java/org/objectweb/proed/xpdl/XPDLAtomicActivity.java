package org.objectweb.proed.xpdl;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * Conversion between an XPDL Activity with no implementation and a ProEd
 * atomic activity, with its performer, or the end activity, which the extended
 * attribute <code>EndActivity</code> marks. The performer is read from the
 * participants of the process, which are read first.
 */
public class XPDLAtomicActivity extends XPDLProcessActivity {

	private static final long serialVersionUID = 2989471049530565107L;

	/**
	 * The <code>No</code> element: the activity has no implementation.
	 */
	public static final String XPDL_LIB_NO = "No";

	/**
	 * The <code>Performer</code> element: the Id of the participant.
	 */
	public static final String XPDL_LIB_PERFORMER = "Performer";

	/**
	 * Name of the extended attribute that marks the end activity.
	 */
	public static final String XPDL_END_ACTIVITY = "EndActivity";

	/**
	 * @param activity
	 *            an atomic activity or the end activity
	 */
	public XPDLAtomicActivity(ProcessActivity activity) {
		super(activity);
		try {
			XMLComplexElement implementation = new XMLComplexElement(
					XPDLSubflow.XPDL_LIB_IMPLEMENTATION);
			implementation.addElement(new XMLComplexElement(XPDL_LIB_NO));
			addElement(implementation);
			if (activity instanceof AtomicActivity
					&& ((AtomicActivity) activity).getPerformer() != null) {
				addSimpleElement(XPDL_LIB_PERFORMER, ((AtomicActivity) activity)
						.getPerformer().getId());
			}
			initStartMode();
			addDeadlines();
			addTransitionRestrictions();
			if (activity instanceof EndActivity) {
				extendedAttributesActivity.addElement(new ExtendedAttribute(
						XPDL_END_ACTIVITY, "true"));
			} else if (activity instanceof AtomicActivity
					&& ((AtomicActivity) activity).getPerformerAssignment() != null) {
				extendedAttributesActivity.addElement(new XPDLPerformerAssignment(
						((AtomicActivity) activity).getPerformerAssignment()));
			}
			addExtendedAttributes();
		} catch (Exception e) {
			Trace.error(this.getClass(), "XPDLAtomicActivity(activity)", e
					.getMessage());
		}
	}

	/**
	 * @return the atomic activity, or the end activity, of the element
	 */
	public static ProcessActivity toModel(Element currentElement,
			WorkflowProcess workflowConcerned) {
		ProcessActivity activity = null;
		try {
			activity = XPDLProcessActivity.toModel(currentElement,
					workflowConcerned);
			if (!XPDLUtil.getExtendedAttributes(currentElement,
					XPDL_END_ACTIVITY).isEmpty()) {
				return EndActivity.constructEndActivity(activity);
			}
			AtomicActivity atomic = AtomicActivity
					.constructAtomicActivity(activity);
			List assignments = XPDLUtil.getExtendedAttributes(currentElement,
					XPDLPerformerAssignment.XPDL_PERFORMERASSIGN);
			if (!assignments.isEmpty()) {
				atomic.setPerformerAssignment(XPDLPerformerAssignment
						.toModel((Element) assignments.get(0)));
			}
			String performer = XPDLUtil.getText(currentElement, XPDL_LIB_PERFORMER);
			for (Iterator iter = workflowConcerned.getParticipants().iterator(); iter
					.hasNext();) {
				Participant participant = (Participant) iter.next();
				if (participant.getId().equals(performer)) {
					atomic.setPerformer(participant);
				}
			}
			activity = atomic;
		} catch (RuntimeException e) {
			Trace.error(XPDLAtomicActivity.class, "toModel(currentElement)", e
					.getMessage());
		}
		return activity;
	}
}
