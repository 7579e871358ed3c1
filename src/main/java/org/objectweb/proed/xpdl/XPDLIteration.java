package org.objectweb.proed.xpdl;

import org.jdom.Element;
import org.objectweb.proed.graphModel.Iteration;

/**
 * Extended attribute <code>Iteration</code> of the source activity of an
 * iteration: its value is the Id of the end activity, its child the condition.
 */
public class XPDLIteration extends ExtendedAttribute {

	private static final long serialVersionUID = -4870390425113209946L;

	public static final String XPDL_ITERATION = "Iteration";

	public XPDLIteration(Iteration iteration) {
		super(XPDL_ITERATION, iteration.getEndActivity() == null ? null
				: iteration.getEndActivity().getId());
		addSimpleElement("Condition", iteration.getCondition());
	}

	/**
	 * @return the iteration with its condition; the process reader gives it
	 *         its source and its end once all the activities are read
	 */
	public static Iteration toModel(Element currentElement) {
		Iteration iteration = new Iteration();
		iteration.setCondition(XPDLUtil.getText(currentElement, "Condition"));
		return iteration;
	}
}
