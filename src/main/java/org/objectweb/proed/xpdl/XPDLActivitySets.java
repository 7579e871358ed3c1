package org.objectweb.proed.xpdl;

import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * XPDL <b>ActivitySets</b> of a process: one ActivitySet, with the Id of its
 * block activity, for each block activity of the process, nested ones
 * included.
 */
public class XPDLActivitySets extends XMLComplexElement {

	private static final long serialVersionUID = -6800125426232186040L;

	public static final String XPDL_LIB_ACTIVITYSETS = "ActivitySets";

	public static final String XPDL_LIB_ACTIVITYSET = "ActivitySet";

	public XPDLActivitySets(WorkflowProcess process, MainFrame owner) {
		super(XPDL_LIB_ACTIVITYSETS);
		addActivitySets(process, owner);
	}

	private void addActivitySets(CollectionElement collection, MainFrame owner) {
		for (Iterator iter = collection.getProcessActivities().iterator(); iter
				.hasNext();) {
			Object activity = iter.next();
			if (activity instanceof BlockActivity) {
				XMLComplexElement activitySet = new XMLComplexElement(
						XPDL_LIB_ACTIVITYSET);
				activitySet.addAttribute("Id", ((BlockActivity) activity).getId());
				XPDLWorkflowProcess.addCollection(activitySet,
						((BlockActivity) activity).getActivitySet(), owner);
				addElement(activitySet);
				addActivitySets(((BlockActivity) activity).getActivitySet(), owner);
			}
		}
	}

	/**
	 * Reads the activities and transitions of the activity set of the block.
	 * 
	 * @param processElement
	 *            the WorkflowProcess element
	 * @param activities
	 *            the activities read so far by Id, where those of the set go
	 */
	public static void toModel(BlockActivity block, Element processElement,
			Map activities, MainFrame owner) {
		Element activitySets = XPDLUtil.getContent(processElement,
				XPDL_LIB_ACTIVITYSETS);
		if (activitySets != null) {
			for (Iterator iter = activitySets.getContent(
					new ElementFilter(XPDL_LIB_ACTIVITYSET)).iterator(); iter
					.hasNext();) {
				Element activitySet = (Element) iter.next();
				if (block.getId().equals(activitySet.getAttributeValue("Id"))) {
					XPDLWorkflowProcess.toModelCollection(activitySet, block
							.getActivitySet(), processElement, block
							.getContainerWorkflow(), activities, owner);
				}
			}
		}
	}
}
