package org.objectweb.proed.graphModel;

import org.objectweb.proed.resources.PropertiesManager;
import org.objectweb.proed.xpdl.XPDLHook;

/**
 * A hook: code the engine calls at an event (a call point) of a process or of
 * an activity.
 */
public class Hook {

	/** Events of a task (an activity started by hand) */
	public static final String CST_TASK_ONREADY = "taskOnReady";

	public static final String CST_TASK_ONSTART = "taskOnStart";

	public static final String CST_TASK_ONFINISH = "taskOnFinish";

	public static final String CST_TASK_ONSUSPEND = "taskOnSuspend";

	public static final String CST_TASK_ONRESUME = "taskOnResume";

	public static final String CST_TASK_ONCANCEL = "taskOnCancel";

	/** Event of an automatic activity */
	public static final String CST_AUTO_ONENTER = "automaticOnEnter";

	/** Call points of a task */
	public static String[] callPointForTask = { CST_TASK_ONREADY,
			CST_TASK_ONSTART, CST_TASK_ONFINISH, CST_TASK_ONSUSPEND,
			CST_TASK_ONRESUME, CST_TASK_ONCANCEL };

	/** Call points of an activity started by hand */
	public static String[] callPointForManuActivity = callPointForTask;

	/** Call points of an automatic activity */
	public static String[] callPointForAutoActivity = { CST_AUTO_ONENTER };

	/** Call points of a process (a project or a subflow) */
	public static String[] callPointForProject = { "processOnStart",
			"processOnFinish", "processOnCancel" };

	private String type;

	private String name;

	private String event;

	private boolean rollbackFlag = false;

	/**
	 * A Java hook of that name.
	 */
	public Hook(String name) {
		this("Java hook", name);
	}

	public Hook(String type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * @return the kind of hook, such as "Java hook"
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the call point
	 */
	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * @return the call point
	 */
	public String getEventName() {
		return event;
	}

	public boolean getRollbackFlag() {
		return rollbackFlag;
	}

	public void setRollbackFlag(boolean rollbackFlag) {
		this.rollbackFlag = rollbackFlag;
	}

	/**
	 * @return the label of the call point (text Hook.&lt;event&gt;)
	 */
	public String toStringEvent() {
		return PropertiesManager.getProperty("Hook." + event);
	}

	public String toString() {
		return name;
	}

	/**
	 * @return the hook as an XPDL extended attribute
	 */
	public XPDLHook getXPDLElement() {
		return new XPDLHook(this);
	}
}
