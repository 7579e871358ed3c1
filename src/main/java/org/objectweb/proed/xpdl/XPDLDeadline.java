/*
 * Writes an activity deadline as a Deadline element with its condition and exception name as text
 * children, and reads them back into a new DeadLine.
 */
package org.objectweb.proed.xpdl;

import org.jdom.Element;
import org.objectweb.proed.graphModel.DeadLine;

/**
 * XPDL <b>Deadline</b> of an activity: its condition and the exception it
 * raises.
 */
public class XPDLDeadline extends XMLComplexElement {

	private static final long serialVersionUID = 8416939587296718095L;

	public static final String XPDL_LIB_CONDITION = "DeadlineCondition";

	public static final String XPDL_LIB_EXCEPTION = "ExceptionName";

	public XPDLDeadline(DeadLine deadline) {
		super("Deadline");
		addSimpleElement(XPDL_LIB_CONDITION, deadline.getCondition());
		addSimpleElement(XPDL_LIB_EXCEPTION, deadline.getException());
	}

	/**
	 * A missing child gives null, matching the writer, which leaves out null values.
	 */
	public static DeadLine toModel(Element currentElement) {
		DeadLine deadline = new DeadLine();
		deadline.setCondition(XPDLUtil.getText(currentElement, XPDL_LIB_CONDITION));
		deadline.setException(XPDLUtil.getText(currentElement, XPDL_LIB_EXCEPTION));
		return deadline;
	}
}
