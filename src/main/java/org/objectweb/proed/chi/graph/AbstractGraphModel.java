/*
 * A JGraph model that decides whether to accept an edge end dropped on a port, and pushes the
 * change into the process model. acceptsSource and acceptsTarget both turn the port's parent cell
 * into a ProcessActivity through determineActivity. They then rewire a transition's source or
 * target, or an iteration's source or end activity. Model exceptions are shown to the user through
 * the owning graph but do not block the connection, since the answer depends only on the port.
 */
package org.objectweb.proed.chi.graph;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Edge;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.exception.IterationException;
import org.objectweb.proed.graphModel.exception.TransitionException;

public class AbstractGraphModel extends DefaultGraphModel {

	private static final long serialVersionUID = 2743160457196791112L;

	private AbstractGraph graph;
	
	/**
	 * The graph supplies the owner used for message boxes and the model-to-cell map that is
	 * updated after transition changes.
	 */
	public AbstractGraphModel(AbstractGraph graph) {
		this.graph = graph;
	}
	
	/**
	 * Returns true when port is non-null and is not the edge's current target. A
	 * TransitionException or IterationException is reported to the user but still yields true. A
	 * RuntimeException, such as a ClassCastException when edge is not an Edge or port is not a
	 * DefaultPort, is logged and yields false.
	 */
	public boolean acceptsSource(Object edge, Object port) {
		try {
			if (((Edge)edge).getTarget() != port && port != null) {
				if (edge instanceof TransitionCell) {
					TransitionCell transitionEdited = (TransitionCell) edge;
					ProcessActivity source = determineActivity(((DefaultPort) port).getParent());
					if (source != null) { 
						try {
							transitionEdited.getTransition().setSource(source);
						}
						catch (TransitionException e1) {
							graph.getOwner().MessageBox(e1.getMessage(), ProEdDialogPane.INFO, null);
						}
						// Runs even when setSource threw, so the name is recomputed from whatever
						// endpoints the transition kept.
						transitionEdited.getTransition().refreshName();
						// Registers the edited cell in the graph's map under its transition.
						graph.getMapModelOnCells().put(transitionEdited.getTransition(), edge);
					}
				}
				else if (edge instanceof IterationCell) {
					IterationCell iterationEdited = (IterationCell) edge;
					ProcessActivity source = determineActivity(((DefaultPort) port).getParent());
					// This removal comes before the null check, so it happens even when the port's
					// parent resolves to no activity.
					iterationEdited.getIteration().getSourceActivity().getIterations().remove(iterationEdited);
					if (source != null) {
						try {
							iterationEdited.getIteration().setSourceActivity(source);
						}
						catch (IterationException e1) {
							graph.getOwner().MessageBox(e1.getMessage(), ProEdDialogPane.INFO, null);
						}
					}
				}
			}
			// Acceptance repeats the first test and does not depend on whether the model update
			// succeeded.
			if (((Edge)edge).getTarget() != port && port != null) {
				return true;
			}
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			Trace.error(getClass(),
					"acceptsSource(Object edge, Object port)",
					e.getMessage());
		}
		return false;
	}
	
	/**
	 * Maps a port's parent cell to its model activity by testing the cell classes in turn and
	 * calling the matching getter. Returns null for any other parent, or when a RuntimeException
	 * is thrown, which is logged.
	 */
	private ProcessActivity determineActivity(Object parent) {
		ProcessActivity	source = null;
		try {
			if (parent instanceof BlockActivityCell) {
				source = ((BlockActivityCell) parent).getBlockActivity();
			}
			else if (parent instanceof SubflowCell) {
				source = ((SubflowCell) parent).getSubflow();
			} else if (parent instanceof RouteActivityCell) {
				source = ((RouteActivityCell) parent).getRouteActivity();
			} else if (parent instanceof EndActivityCell) {
				source = ((EndActivityCell) parent).getEndActivity();
			}
			else if (parent instanceof ActivityCell) {
				source = ((ActivityCell) parent).getAtomicActivity();
			}
			
		}
		catch (RuntimeException e) {
			Trace.error(getClass(),
					"determineActivity(Object parent)",
					e.getMessage());
		}
		return source;
	}

	/**
	 * Mirror of acceptsSource for the target end: true when port is non-null and differs from the
	 * edge's current source. Unlike acceptsSource, the iteration branch leaves the existing
	 * activity lists untouched and only calls setEndActivity.
	 */
	public boolean acceptsTarget(Object edge, Object port) {
		try {
			if (((Edge)edge).getSource() != port && port != null) {
				if (edge instanceof TransitionCell) {
					TransitionCell transitionEdited = (TransitionCell) edge;
					ProcessActivity target = determineActivity(((DefaultPort) port).getParent());
					if (target != null) { 
						try {
							transitionEdited.getTransition().setTarget(target);
						}
						catch (TransitionException e1) {
							graph.getOwner().MessageBox(e1.getMessage(), ProEdDialogPane.INFO, null);
						}
						transitionEdited.getTransition().refreshName();
						graph.getMapModelOnCells().put(transitionEdited.getTransition(), edge);
					}
				}
				else if (edge instanceof IterationCell) {
					IterationCell iterationEdited = (IterationCell) edge;
					ProcessActivity target = determineActivity(((DefaultPort) port).getParent());
					if (target != null) { 
						try {
							iterationEdited.getIteration().setEndActivity(target);
						}
						catch (IterationException e1) {
							graph.getOwner().MessageBox(e1.getMessage(), ProEdDialogPane.INFO, null);
						}
					}
				}
			}
			if (((Edge)edge).getSource() != port && port != null) {
				return true;
			}
		}
		catch (RuntimeException e) {
			Trace.error(getClass(),
					"acceptsTarget(Object edge, Object port)",
					e.getMessage());
		}
		return false;
	}


}
