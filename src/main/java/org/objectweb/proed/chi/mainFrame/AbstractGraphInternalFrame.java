package org.objectweb.proed.chi.mainFrame;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProjectListRenderer;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Internal frame of the desktop that shows a graph of a project. A subclass creates its graph and
 * then calls initialize, which lays the graph into the frame.
 */
public abstract class AbstractGraphInternalFrame extends JInternalFrame implements IAbstractGraphJComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefix of the title, from the texts bundle.
	 */
	protected String title_prefix = "";

	protected AbstractGraph graph;

	protected ProEdProject projectConcerned;

	protected MainFrame owner;

	public AbstractGraphInternalFrame(MainFrame owner, ProEdProject project) {
		this.owner = owner;
		this.projectConcerned = project;
	}

	/**
	 * Lays the graph into the frame and shows it. Activating the frame selects its project in the
	 * project list and shows the number of elements selected in its graph, which is none when no
	 * graph is active.
	 */
	protected void initialize() {
		try {
			getContentPane().add(new JScrollPane(graph));
			setClosable(true);
			setResizable(true);
			setMaximizable(true);
			setIconifiable(true);
			setSize(500, 350);
			setIcon();
			addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameActivated(InternalFrameEvent e) {
					owner.setProjectSelected(projectConcerned);
					owner.getStatusBar().setElementSelected(
						String.valueOf(graph.getSelectionCount()));
				}

				public void internalFrameDeactivated(InternalFrameEvent e) {
					owner.getStatusBar().setElementSelected(
						PropertiesManager.getProperty("ElementSelectedNull"));
				}
			});
			setVisible(true);
		} catch (RuntimeException e) {
			Trace.error(this.getClass(), "initialize()", e.getMessage());
		}
	}

	/**
	 * Sets the icon of the frame: the project's.
	 */
	protected void setIcon() {
		setFrameIcon(ProjectListRenderer.getIconProject());
	}

	public AbstractGraph getGraph() {
		return graph;
	}

	public ProEdProject getProject() {
		return projectConcerned;
	}

	public void showAsActivityView() {
		graph.setParticipantView(false);
	}

	public void showAsParticipantView() {
		graph.setParticipantView(true);
	}

	/**
	 * Sets the title after a change of name or of language; null keeps the current name.
	 */
	public abstract void refreshTitle(String title);
}
