package org.objectweb.proed.xpdl;

import org.objectweb.proed.graphModel.ProcessActivity;

/**
 * XPDL <b>TransitionRestrictions</b> of an activity: the type of its join,
 * "AND" for the join "AND_JOIN".
 */
public class XPDLTransitionRestrictions extends XMLComplexElement {

	private static final long serialVersionUID = -2203950339298151004L;

	public XPDLTransitionRestrictions(ProcessActivity activity) {
		super("TransitionRestrictions");
		XMLComplexElement restriction = new XMLComplexElement(
				"TransitionRestriction");
		XMLComplexElement join = new XMLComplexElement("Join");
		join.addAttribute("Type", activity.getJoin().replaceFirst(
				XPDLTransitionRestriction.JOIN_SUFFIX + "$", ""));
		restriction.addElement(join);
		addElement(restriction);
	}
}
