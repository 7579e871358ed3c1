/*
 * The view of the transitions and iterations of a graph. A bend point of a transition is removed at
 * the point of the popup.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.graphModel.Transition;

public class TransitionView extends EdgeView {

	private static final long serialVersionUID = 1L;

	public TransitionView(Object cell) {
		super(cell);
	}

	/**
	 * Removes the bend point nearest to p (ends excluded) from the edge of the transition; the
	 * graph keeps the points left in the transition.
	 */
	public void removePoint(Point p, AbstractGraph graph, Transition t) {
		int nearest = -1;
		for (int i = 1; i < getPointCount() - 1; i++)
			if (nearest < 0 || getPoint(i).distance(p) < getPoint(nearest).distance(p))
				nearest = i;
		if (nearest < 0)
			return;
		List points = new ArrayList();
		for (int i = 0; i < getPointCount(); i++)
			if (i != nearest)
				points.add(getPoint(i));
		Map attributes = new Hashtable();
		GraphConstants.setPoints(attributes, points);
		graph.getGraphLayoutCache().editCell(getCell(), attributes);
	}
}
