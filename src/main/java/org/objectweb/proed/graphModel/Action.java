package org.objectweb.proed.graphModel;

import java.util.ArrayList;

/**
 * A hook written by the editor: at its event it calls a function of a class
 * with parameters, through a script built from a template.
 */
public class Action extends Hook {

	private String targetClass;

	private String targetFunction;

	private ArrayList targetParams;

	/** The script of the hook */
	private String script;

	public Action(String event, String actionType, String targetClass,
			String targetFunction, ArrayList params) {
		super(actionType, null);
		setEvent(event);
		this.targetClass = targetClass;
		this.targetFunction = targetFunction;
		this.targetParams = params;
	}

	public String getTargetClass() {
		return targetClass;
	}

	public String getTargetFunction() {
		return targetFunction;
	}

	public ArrayList getTargetParams() {
		return targetParams;
	}

	public void setTargetClass(String targetClass) {
		this.targetClass = targetClass;
	}

	public void setTargetFunction(String targetFunction) {
		this.targetFunction = targetFunction;
	}

	public void setTargetParams(ArrayList params) {
		targetParams = params;
	}

	/**
	 * Names the hook after the process, the node and the event, and writes its
	 * script from the template, in which %WORKFLOW, %NODE, %EVENT, %CLASS,
	 * %FUNCTION and %PARAMS (the parameters, separated by commas) are replaced.
	 * 
	 * @return false when the action has no event, and then nothing changes
	 */
	public boolean generateInterHook(String template, String workflowName,
			String nodeName) {
		if (getEvent() == null || getEvent().length() == 0)
			return false;
		setName(workflowName + "_" + nodeName + "_" + getEvent());
		StringBuilder params = new StringBuilder();
		if (targetParams != null)
			for (int i = 0; i < targetParams.size(); i++)
				params.append(i == 0 ? "" : ", ").append(targetParams.get(i));
		script = template == null ? null : template.replace("%WORKFLOW",
				workflowName).replace("%NODE", nodeName).replace("%EVENT",
				getEvent()).replace("%CLASS", String.valueOf(targetClass))
				.replace("%FUNCTION", String.valueOf(targetFunction)).replace(
						"%PARAMS", params.toString());
		return true;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
