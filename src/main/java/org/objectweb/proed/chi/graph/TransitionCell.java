/*
 * The edge that shows a transition, labelled with the transition's name (as its ends change) and
 * ending in an arrow.
 */
package org.objectweb.proed.chi.graph;

import java.util.Hashtable;
import java.util.Map;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.graphModel.Transition;

public class TransitionCell extends DefaultEdge {

	private static final long serialVersionUID = 1L;

	private Transition transition;

	public TransitionCell(Transition transition) {
		super(transition);
		this.transition = transition;
		Map map = new Hashtable();
		GraphConstants.setLineEnd(map, GraphConstants.ARROW_CLASSIC);
		GraphConstants.setEndFill(map, true);
		GraphConstants.setEditable(map, false);
		getAttributes().applyMap(map);
	}

	public Transition getTransition() {
		return transition;
	}
}
