/*
 * The view of the transitions and iterations of a graph.
 */
package org.objectweb.proed.chi.graph;

import org.jgraph.graph.EdgeView;

public class TransitionView extends EdgeView {

	private static final long serialVersionUID = 1L;

	public TransitionView(Object cell) {
		super(cell);
	}
}
