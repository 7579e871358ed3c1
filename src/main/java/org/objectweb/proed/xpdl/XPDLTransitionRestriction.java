package org.objectweb.proed.xpdl;

import org.jdom.Element;

/**
 * Reads the <b>Join</b> of a transition restriction.
 */
public class XPDLTransitionRestriction {

	public static final String JOIN_SUFFIX = "_JOIN";

	/**
	 * @return the join of the activity, "AND_JOIN" for the type "AND"
	 */
	public static String toModel(Element joinElement) {
		return joinElement.getAttributeValue("Type") + JOIN_SUFFIX;
	}
}
