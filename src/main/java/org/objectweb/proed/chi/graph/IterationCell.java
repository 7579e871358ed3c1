/*
 * The edge that shows an iteration, from its source activity back to the activity where it loops,
 * drawn dashed.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.graphModel.Iteration;

public class IterationCell extends DefaultEdge {

	private static final long serialVersionUID = 1L;

	private Iteration iteration;

	public IterationCell(Iteration iteration) {
		super();
		this.iteration = iteration;
		Map map = new Hashtable();
		GraphConstants.setLineEnd(map, GraphConstants.ARROW_CLASSIC);
		GraphConstants.setDashPattern(map, new float[] { 5, 5 });
		GraphConstants.setLineColor(map, new Color(200, 52, 52));
		GraphConstants.setEditable(map, false);
		getAttributes().applyMap(map);
	}

	public Iteration getIteration() {
		return iteration;
	}
}
