package org.objectweb.proed.graphModel;

import java.util.Vector;

/**
 * The projects open in the editor.
 */
public class ProjectManager {

	private Vector list = new Vector();

	/**
	 * @return the open projects
	 */
	public Vector getList() {
		return list;
	}
}
