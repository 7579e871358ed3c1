/*
 * The JGraph in which a collection of the process model is shown: one cell per activity, placed at
 * the position the model holds for the view shown (activity view or participant view), and one edge
 * per transition and per iteration between the ports of their activities' cells. The map from the
 * model objects to their cells lets the actions find the cell of a model object.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphLayoutCache;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;

public abstract class AbstractGraph extends JGraph {

	private static final long serialVersionUID = 1L;

	protected MainFrame owner;

	protected boolean isParticipantView;

	/**
	 * Model object (activity, transition, iteration) to the cell that shows it.
	 */
	protected Map mapModelOnCells = new Hashtable();

	private double initialScale;

	/**
	 * The collection of the model shown.
	 */
	private CollectionElement collection;

	public AbstractGraph(MainFrame owner) {
		this(owner, false);
	}

	public AbstractGraph(MainFrame owner, boolean isParticipantView) {
		super();
		this.owner = owner;
		this.isParticipantView = isParticipantView;
		AbstractGraphModel model = new AbstractGraphModel(this);
		setModel(model);
		setGraphLayoutCache(new GraphLayoutCache(model, new DefaultCellViewFactory() {
			private static final long serialVersionUID = 1L;

			protected EdgeView createEdgeView(Object cell) {
				return new TransitionView(cell);
			}
		}));
		setAntiAliased(true);
		setCloneable(false);
		initialScale = getScale();
		// A double click on a cell opens its properties.
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				if (e.getClickCount() == 2 && getFirstCellForLocation(e.getX(), e.getY()) != null
					&& AbstractGraph.this.owner.getAction("Properties") != null)
					AbstractGraph.this.owner.getAction("Properties").actionPerformed(null);
			}
		});
	}

	/**
	 * Shows the activities, transitions and iterations of a collection of the model.
	 */
	public void showCollection(CollectionElement collection) {
		this.collection = collection;
		Vector cells = new Vector();
		for (Iterator it = collection.getProcessActivities().iterator(); it.hasNext();) {
			ProcessActivity activity = (ProcessActivity) it.next();
			ActivityCell cell = createActivityCell(activity);
			mapModelOnCells.put(activity, cell);
			cells.add(cell);
		}
		for (Iterator it = collection.getTransitions().iterator(); it.hasNext();) {
			Transition transition = (Transition) it.next();
			cells.add(connect(new TransitionCell(transition), transition, transition.getSource(),
				transition.getTarget()));
		}
		for (Iterator it = collection.getIterations().iterator(); it.hasNext();) {
			Iteration iteration = (Iteration) it.next();
			cells.add(connect(new IterationCell(iteration), iteration, iteration.getSourceActivity(),
				iteration.getEndActivity()));
		}
		getGraphLayoutCache().insert(cells.toArray());
	}

	private ActivityCell createActivityCell(ProcessActivity activity) {
		Point p = isParticipantView ? activity.getPositionInParticipantView() : activity
			.getPositionInActivityView();
		if (p == null)
			p = new Point(0, 0);
		if (activity instanceof AtomicActivity)
			return new ActivityCell((AtomicActivity) activity, p);
		if (activity instanceof BlockActivity)
			return new BlockActivityCell((BlockActivity) activity, p);
		if (activity instanceof RouteActivity)
			return new RouteActivityCell((RouteActivity) activity, p);
		if (activity instanceof Subflow)
			return new SubflowCell((Subflow) activity, p);
		if (activity instanceof EndActivity)
			return new EndActivityCell((EndActivity) activity, p);
		return new ActivityCell(activity, p);
	}

	private DefaultEdge connect(DefaultEdge edge, Object model, ProcessActivity source,
			ProcessActivity target) {
		edge.setSource(((ActivityCell) mapModelOnCells.get(source)).getPort());
		edge.setTarget(((ActivityCell) mapModelOnCells.get(target)).getPort());
		mapModelOnCells.put(model, edge);
		return edge;
	}

	/**
	 * Shows the graph again in the activity view (false) or the participant view (true).
	 */
	public void setParticipantView(boolean isParticipantView) {
		this.isParticipantView = isParticipantView;
		getGraphLayoutCache().remove(getGraphLayoutCache().getCells(true, true, true, true));
		mapModelOnCells.clear();
		showCollection(collection);
	}

	public MainFrame getOwner() {
		return owner;
	}

	public Map getMapModelOnCells() {
		return mapModelOnCells;
	}

	public double getInitialScale() {
		return initialScale;
	}

	public boolean containsActivity(ProcessActivity activity) {
		return mapModelOnCells.containsKey(activity);
	}
}
