package org.objectweb.proed.xpdl;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.objectweb.proed.graphModel.Action;
import org.objectweb.proed.graphModel.Hook;

/**
 * Extended attribute <code>hook</code> of a process or of an activity: its
 * value is the name of the hook; its children are the type, the event and the
 * rollback flag of the hook and, for an action, its target and its script.
 */
public class XPDLHook extends ExtendedAttribute {

	private static final long serialVersionUID = 1832263014735484380L;

	public static final String XPDL_HOOK = "hook";

	public static final String XPDL_LIB_ACTION = "Action";

	public static final String XPDL_LIB_PARAM = "TargetParam";

	public XPDLHook(Hook hook) {
		super(XPDL_HOOK, hook.getName());
		addSimpleElement("Type", hook.getType());
		addSimpleElement("Event", hook.getEvent());
		addSimpleElement("Rollback", String.valueOf(hook.getRollbackFlag()));
		if (hook instanceof Action) {
			Action action = (Action) hook;
			XMLComplexElement xpdlAction = new XMLComplexElement(XPDL_LIB_ACTION);
			xpdlAction.addSimpleElement("TargetClass", action.getTargetClass());
			xpdlAction.addSimpleElement("TargetFunction", action
					.getTargetFunction());
			if (action.getTargetParams() != null) {
				for (Iterator iter = action.getTargetParams().iterator(); iter
						.hasNext();) {
					xpdlAction.addSimpleElement(XPDL_LIB_PARAM, String.valueOf(iter
							.next()));
				}
			}
			xpdlAction.addSimpleElement("Script", action.getScript());
			addElement(xpdlAction);
		}
	}

	/**
	 * @return the hook, an Action when the element has one
	 */
	public static Hook toModel(Element currentElement) {
		Hook hook;
		String type = XPDLUtil.getText(currentElement, "Type");
		Element xpdlAction = XPDLUtil.getContent(currentElement, XPDL_LIB_ACTION);
		if (xpdlAction == null) {
			hook = new Hook(type, currentElement.getAttributeValue("Value"));
		} else {
			ArrayList params = new ArrayList();
			for (Iterator iter = xpdlAction.getContent(
					new ElementFilter(XPDL_LIB_PARAM)).iterator(); iter.hasNext();) {
				params.add(((Element) iter.next()).getText());
			}
			Action action = new Action(null, type, XPDLUtil.getText(xpdlAction,
					"TargetClass"), XPDLUtil.getText(xpdlAction, "TargetFunction"),
					params);
			action.setName(currentElement.getAttributeValue("Value"));
			action.setScript(XPDLUtil.getText(xpdlAction, "Script"));
			hook = action;
		}
		hook.setEvent(XPDLUtil.getText(currentElement, "Event"));
		hook.setRollbackFlag(Boolean.valueOf(
				XPDLUtil.getText(currentElement, "Rollback")).booleanValue());
		return hook;
	}
}
