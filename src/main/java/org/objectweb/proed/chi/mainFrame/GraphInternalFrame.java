package org.objectweb.proed.chi.mainFrame;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.ProEdGraph;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Internal frame that shows the graph of a project's main process.
 */
public class GraphInternalFrame extends AbstractGraphInternalFrame {

	private static final long serialVersionUID = 1L;

	public GraphInternalFrame(MainFrame owner, ProEdProject project) {
		super(owner, project);
		try {
			refreshTitle(null);
			graph = new ProEdGraph(owner, project);
			initialize();
		} catch (RuntimeException e) {
			Trace.error(this.getClass(), "GraphInternalFrame(owner, project)", e.getMessage());
		}
	}

	/**
	 * The title reads prefix - project, e.g. "Project - Alpha"; a null title shows the project's
	 * current name.
	 */
	public void refreshTitle(String title) {
		title_prefix = PropertiesManager.getProperty("Project.Title");
		setTitle(title_prefix + " - " + (title == null ? projectConcerned.toDecoratedString() : title));
	}
}
