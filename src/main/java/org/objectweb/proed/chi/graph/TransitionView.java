/*
 * The view of the transitions and iterations of a graph. A bend point is added with a Shift click on
 * the selected edge, and removed at the point of the popup.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.CellHandle;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphContext;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.graphModel.Transition;

public class TransitionView extends EdgeView {

	private static final long serialVersionUID = 1L;

	public TransitionView(Object cell) {
		super(cell);
	}

	/**
	 * The handle of a selected edge: a click with Shift adds a bend point there (the right button
	 * opens the popup, where RemovePoint removes one).
	 */
	public CellHandle getHandle(GraphContext context) {
		return new EdgeHandle(this, context) {
			private static final long serialVersionUID = 1L;

			public boolean isAddPointEvent(MouseEvent e) {
				return e.isShiftDown();
			}

			public boolean isRemovePointEvent(MouseEvent e) {
				return false;
			}
		};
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
