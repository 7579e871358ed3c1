package org.objectweb.proed.graphModel;

import java.util.ArrayList;

/**
 * The workflow processes of a project, in the order they were added; the first
 * is the main process.
 */
public class WorkflowProcesses extends ArrayList {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the first process, or null when there is none
	 */
	public WorkflowProcess getMainWorkflow() {
		return isEmpty() ? null : (WorkflowProcess) get(0);
	}
}
