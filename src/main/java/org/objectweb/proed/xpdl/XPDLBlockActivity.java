package org.objectweb.proed.xpdl;

import org.jdom.Element;
import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * Conversion between an XPDL Block Activity and a ProEd block activity. The
 * activity set of the block is written in the ActivitySets of the process,
 * under the Id of the block.
 */
public class XPDLBlockActivity extends XPDLProcessActivity {

	private static final long serialVersionUID = -5301983297834426226L;

	/**
	 * The <code>BlockActivity</code> element, whose <code>BlockId</code>
	 * attribute names the activity set.
	 */
	public static final String XPDL_LIB_BLOCKACTIVITY = "BlockActivity";

	public XPDLBlockActivity(ProcessActivity activity) {
		super(activity);
		try {
			XMLComplexElement block = new XMLComplexElement(XPDL_LIB_BLOCKACTIVITY);
			block.addAttribute("BlockId", activity.getId());
			addElement(block);
			initStartMode();
			addDeadlines();
			addTransitionRestrictions();
			addExtendedAttributes();
		} catch (Exception e) {
			Trace.error(this.getClass(), "XPDLBlockActivity(activity)", e
					.getMessage());
		}
	}

	/**
	 * @return the block activity, with an empty activity set
	 */
	public static ProcessActivity toModel(Element currentElement,
			WorkflowProcess workflowConcerned) {
		return BlockActivity.constructBlockActivity(XPDLProcessActivity.toModel(
				currentElement, workflowConcerned));
	}
}
