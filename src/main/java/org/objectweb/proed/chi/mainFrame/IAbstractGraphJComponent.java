package org.objectweb.proed.chi.mainFrame;

import java.awt.Point;

import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.graphModel.ProEdProject;

/**
 * A window that shows a graph of a project.
 */
public interface IAbstractGraphJComponent {

	public AbstractGraph getGraph();

	public ProEdProject getProject();

	public Point getLocation();
}
