/*
 * Hosts the editor's internal graph frames and answers lookups over them. Each method takes a
 * snapshot of the open frames with getAllFrames, walks it, and matches frames by project,
 * activity, block activity or subflow. Lookups return the matching frame or graph, or null when
 * nothing matches. The two view methods instead switch every frame of a project between activity
 * and participant display. Any exception during a walk is logged through Trace and swallowed, so
 * callers see null or no change rather than an error.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.chi.graph.SubflowGraph;
import org.objectweb.proed.chi.mainFrame.AbstractGraphInternalFrame;
import org.objectweb.proed.chi.mainFrame.BlockActivityInternalFrame;
import org.objectweb.proed.chi.mainFrame.GraphInternalFrame;
import org.objectweb.proed.chi.mainFrame.IAbstractGraphJComponent;
import org.objectweb.proed.chi.mainFrame.SubflowInternalFrame;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Subflow;

public class ProEdDesktopPane extends JDesktopPane implements IProEdDesktopPane {
	private static final long serialVersionUID = -1951185832265150924L;

	public ProEdDesktopPane() {

	}

	/**
	 * Scans every frame and keeps the last GraphInternalFrame whose project equals the argument,
	 * because the loop never stops early; other frame types are ignored. Returns null for an empty
	 * desktop or when nothing matches.
	 */
	public IAbstractGraphJComponent getGraphJComponent(ProEdProject project) {
		IAbstractGraphJComponent graphFrame = null;

		try {
			if (getComponentCount() > 0) {
				JInternalFrame[] g = getAllFrames();
				if (g != null) {
					for (int i = 0; i < g.length; i++) {
						if (g[i] instanceof GraphInternalFrame) {
							if (((GraphInternalFrame) g[i]).getProject().equals(project))
								graphFrame = (GraphInternalFrame) g[i];
						}
					}
				}
			}

		}
		catch (Exception e) {
			// An exception, such as a frame with no project, ends the scan; whatever was found
			// before it is still returned.
			Trace.error(ProEdDesktopPane.class, "getInternalFrame()", e.getMessage());
		}

		return graphFrame;
	}

	/**
	 * Unlike the other lookups, this returns the first match and casts every frame to
	 * AbstractGraphInternalFrame without a type check. A frame of another kind therefore throws,
	 * and the catch turns that into null.
	 */
	public AbstractGraph getGraphContaining(ProcessActivity act) {
		try {
			if (getComponentCount() > 0) {
				JInternalFrame[] g = getAllFrames();
				if (g != null) {
					for (int i = 0; i < g.length; i++) {
						if (((AbstractGraphInternalFrame) g[i]).getGraph().containsActivity(act)) {
							return ((AbstractGraphInternalFrame) g[i]).getGraph();
						}
					}
					return null;
				}
			}
		}
		catch (Exception e) {
			Trace.error(
				ProEdDesktopPane.class,
				"getGraphsContaining()",
				e.getMessage());
			return null;
		}

		return null;
	}

	/**
	 * Keeps the last BlockActivityInternalFrame whose graph's block activity equals act. The graph
	 * is cast to BlockActivityGraph, relying on these frames holding that graph type.
	 */
	public BlockActivityInternalFrame getBlockActivityInternalFrame(BlockActivity act) {
		BlockActivityInternalFrame blockFrame = null;

		try {
			if (getComponentCount() > 0) {
				JInternalFrame[] g = getAllFrames();
				if (g != null) {
					for (int i = 0; i < g.length; i++) {
						if (g[i] instanceof BlockActivityInternalFrame) {
							if (((BlockActivityGraph) ((BlockActivityInternalFrame) g[i]).getGraph())
								.getBlockActivity()
								.equals(act))
								blockFrame = (BlockActivityInternalFrame) g[i];
						}
					}
				}
			}

		}
		catch (Exception e) {
			Trace.error(
				ProEdDesktopPane.class,
				"getBlockActivityInternalFrame()",
				e.getMessage());
		}

		return blockFrame;
	}

	/**
	 * Same pattern for subflows: returns the last SubflowInternalFrame whose SubflowGraph reports
	 * a subflow equal to sub, else null.
	 */
	public SubflowInternalFrame getSubflowInternalFrame(Subflow sub) {
		SubflowInternalFrame subflowFrame = null;

		try {
			if (getComponentCount() > 0) {
				JInternalFrame[] g = getAllFrames();
				if (g != null) {
					for (int i = 0; i < g.length; i++) {
						if (g[i] instanceof SubflowInternalFrame) {
							if (((SubflowGraph) ((SubflowInternalFrame) g[i]).getGraph())
								.getSubflowConcerned()
								.equals(sub))
								subflowFrame = (SubflowInternalFrame) g[i];
						}
					}
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			Trace.error(
				ProEdDesktopPane.class,
				"getSubflowInternalFrame()",
				e.getMessage());
		}

		return subflowFrame;
	}

	public IAbstractGraphJComponent getSelectedJComponent() {
		// Casts the selected frame directly, so no selection gives null, and a selected frame that
		// is not an IAbstractGraphJComponent throws ClassCastException.
		return (IAbstractGraphJComponent) getSelectedFrame();
	}

	/**
	 * Applies the activity view to every graph frame of the project, not only the selected one;
	 * frames of other projects are left untouched.
	 */
	public void showAsActivityView(ProEdProject project) {
		try {
			if (getComponentCount() > 0) {
				JInternalFrame[] g = getAllFrames();
				if (g != null) {
					for (int i = 0; i < g.length; i++) {
						if (g[i] instanceof AbstractGraphInternalFrame) {
							if (((AbstractGraphInternalFrame) g[i]).getProject().equals(project)) {
								((AbstractGraphInternalFrame) g[i]).showAsActivityView();
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Trace.error(
				ProEdDesktopPane.class,
				"showAsActivityView()",
				e.getMessage());
		}
	}

	/**
	 * Mirror of showAsActivityView for the participant view. A failure on one frame stops the
	 * loop, so later frames keep their previous view.
	 */
	public void showAsParticipantView(ProEdProject project) {
		try {
			if (getComponentCount() > 0) {
				JInternalFrame[] g = getAllFrames();
				if (g != null) {
					for (int i = 0; i < g.length; i++) {
						if (g[i] instanceof AbstractGraphInternalFrame) {
							if (((AbstractGraphInternalFrame) g[i]).getProject().equals(project)) {
								((AbstractGraphInternalFrame) g[i]).showAsParticipantView();
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Trace.error(
				ProEdDesktopPane.class,
				"showAsParticipantView()",
				e.getMessage());
		}
	}

}
