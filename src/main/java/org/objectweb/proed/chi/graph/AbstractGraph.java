/*
 * The JGraph in which a collection of the process model is shown: one cell per activity, placed at
 * the position the model holds for the view shown (activity view or participant view), and one edge
 * per transition and per iteration between the ports of their activities' cells. The map from the
 * model objects to their cells lets the actions find the cell of a model object. The graph is edited
 * with the tool selected in the workflow toolbar (an activity of a kind added at a click, a
 * transition or an iteration dragged from one activity to another); moves, sizes and bend points
 * go back to the model, for the view shown. A right click opens the popup of the cell under it, or
 * of the graph.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.ValidateActivity;
import org.objectweb.proed.actions.ValidateIteration;
import org.objectweb.proed.chi.components.PopupMenus;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdFileChooser;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.ActivityDialog;
import org.objectweb.proed.chi.panels.IterationDialog;
import org.objectweb.proed.chi.panels.ParticipantDialog;
import org.objectweb.proed.graphModel.ActivitySet;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.exception.TransitionException;
import org.objectweb.proed.resources.PropertiesManager;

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
	 * The dialog of the atomic activity being added.
	 */
	protected ActivityDialog myNewActivity;

	private Point popupPoint;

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
		// A double click on a cell opens its properties, or the dialog of a lane's participant.
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				Object cell = getFirstCellForLocation(e.getX(), e.getY());
				if (e.getClickCount() != 2 || cell == null || cell instanceof EndActivityCell)
					return;
				if (cell instanceof ParticipantCell)
					editParticipant(((ParticipantCell) cell).getParticipant());
				else
					AbstractGraph.this.owner.getAction("Properties").actionPerformed(null);
			}
		});
		setMarqueeHandler(new ToolHandler());
		getModel().addGraphModelListener(new GraphModelListener() {
			public void graphChanged(GraphModelEvent e) {
				keepInModel(e.getChange().getChanged());
			}
		});
		addGraphSelectionListener(new GraphSelectionListener() {
			public void valueChanged(GraphSelectionEvent e) {
				AbstractGraph.this.owner.getStatusBar().setElementSelected(
					String.valueOf(getSelectionCount()));
			}
		});
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Shows the activities, transitions and iterations of a collection of the model.
	 */
	public void showCollection(CollectionElement collection) {
		this.collection = collection;
		Vector cells = new Vector();
		if (isParticipantView) {
			int y = 0;
			for (Iterator it = getWorkflowConcerned().getParticipants().iterator(); it.hasNext(); y += ParticipantCell.HEIGHT)
				cells.add(new ParticipantCell((Participant) it.next(), y));
		}
		for (Iterator it = collection.getProcessActivities().iterator(); it.hasNext();) {
			ProcessActivity activity = (ProcessActivity) it.next();
			ActivityCell cell = createActivityCell(activity);
			mapModelOnCells.put(activity, cell);
			cells.add(cell);
		}
		for (Iterator it = collection.getTransitions().iterator(); it.hasNext();) {
			Transition transition = (Transition) it.next();
			DefaultEdge edge = connect(new TransitionCell(transition), transition, transition
				.getSource(), transition.getTarget());
			if (!transition.getPoints(isParticipantView).isEmpty()) {
				List points = new ArrayList(transition.getPoints(isParticipantView));
				points.add(0, new Point());
				points.add(new Point());
				GraphConstants.setPoints(edge.getAttributes(), points);
			}
			cells.add(edge);
		}
		for (Iterator it = collection.getIterations().iterator(); it.hasNext();) {
			Iteration iteration = (Iteration) it.next();
			cells.add(connect(new IterationCell(iteration), iteration, iteration.getSourceActivity(),
				iteration.getEndActivity()));
		}
		getGraphLayoutCache().insert(cells.toArray());
	}

	ActivityCell createActivityCell(ProcessActivity activity) {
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

	DefaultEdge connect(DefaultEdge edge, Object model, ProcessActivity source,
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
		getGraphLayoutCache().remove(getGraphLayoutCache().getCells(true, true, true, true));
		this.isParticipantView = isParticipantView;
		mapModelOnCells.clear();
		showCollection(collection);
	}

	public boolean isParticipantView() {
		return isParticipantView;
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

	/**
	 * @return the collection of the model shown: a workflow process, or the activity set of a
	 *         block activity
	 */
	public CollectionElement getCollectionElementConcerned() {
		return collection;
	}

	/**
	 * @return the workflow process of the collection shown
	 */
	public WorkflowProcess getWorkflowConcerned() {
		if (collection instanceof ActivitySet)
			return ((BlockActivity) collection.getHeaderParent()).getContainerWorkflow();
		return (WorkflowProcess) collection;
	}

	/**
	 * False when the graph is disabled: its elements' properties are then shown read-only.
	 */
	public boolean isEnabledProperty() {
		return isEnabled();
	}

	/**
	 * Prepares the dialog of a new atomic activity, which a subclass validates into the graph at
	 * the point (showNewActivity).
	 */
	public void addActivity(Point p) {
		myNewActivity = new ActivityDialog(true, owner, null);
	}

	/**
	 * Same in the lane of a participant, who performs the new activity.
	 */
	public void addActivity(Point p, ParticipantCell participantCell) {
		myNewActivity = new ActivityDialog(true, owner, null);
		myNewActivity.setPerformer(participantCell.getParticipant());
	}

	/**
	 * Shows the dialog prepared by addActivity; once validated, the activity is put at the point.
	 */
	protected void showNewActivity(Point p) {
		myNewActivity.getButtonValidate().addActionListener(new ValidateActivity(myNewActivity, p,
			this));
		myNewActivity.setVisible(true);
	}

	/**
	 * Adds at the point an activity of a kind of the workflow toolbar: an atomic activity through
	 * its dialog (performed by the participant of the lane in the participant view), a route or
	 * block activity of a default name whose properties are then opened, an end activity, or a
	 * subflow run from an XPDL file chosen by the user.
	 */
	public void addActivityOfKind(String kind, Point p, ParticipantCell lane) {
		if (kind.equals("Activity")) {
			if (lane == null)
				addActivity(p);
			else
				addActivity(p, lane);
			return;
		}
		WorkflowProcess workflow = getWorkflowConcerned();
		ProcessActivity activity;
		if (kind.equals("RouteActivity"))
			activity = new RouteActivity(newName(kind), workflow);
		else if (kind.equals("BlockActivity"))
			activity = new BlockActivity(newName(kind), workflow);
		else if (kind.equals("EndActivity"))
			activity = new EndActivity(workflow);
		else if ((activity = chooseSubflow(workflow)) == null)
			return;
		activity.setPositionInActivityView(p);
		activity.setPositionInParticipantView(p);
		collection.addProcessActivity(activity);
		ActivityCell cell = createActivityCell(activity);
		mapModelOnCells.put(activity, cell);
		getGraphLayoutCache().insert(cell);
		setSelectionCell(cell);
		if (!(activity instanceof EndActivity))
			owner.getAction("Properties").actionPerformed(null);
	}

	/**
	 * The kind's text, numbered to differ from the names of the activities shown.
	 */
	private String newName(String kind) {
		int n = 1;
		for (Iterator it = mapModelOnCells.keySet().iterator(); it.hasNext();)
			if (it.next() instanceof ProcessActivity)
				n++;
		return PropertiesManager.getProperty(kind) + " " + n;
	}

	/**
	 * A subflow running the main process of an XPDL file chosen by the user, named after it; null
	 * when none is chosen or it can't be read.
	 */
	private Subflow chooseSubflow(WorkflowProcess workflow) {
		ProEdFileChooser chooser = new ProEdFileChooser();
		if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION)
			return null;
		Subflow subflow = new Subflow(chooser.getSelectedFile().getName(), workflow);
		subflow.setFile(chooser.getSelectedFile());
		if (!subflow.createWorkflow(owner, null))
			return null;
		subflow.setName(subflow.getWorkflow().getName());
		return subflow;
	}

	/**
	 * Draws a transition from one activity to another, or opens the dialog of an iteration from
	 * the first back to the second, which once validated joins them.
	 */
	public void connect(String kind, ActivityCell source, ActivityCell target) {
		try {
			if (kind.equals("Iteration")) {
				Iteration iteration = new Iteration();
				IterationDialog dialog = new IterationDialog(true, owner, iteration, source
					.getActivity());
				dialog.getButtonValidate().addActionListener(new ValidateIteration(dialog,
					iteration, owner, source, target));
				dialog.setVisible(true);
			} else if (source != target) {
				Transition transition = new Transition(source.getActivity(), target.getActivity(),
					getWorkflowConcerned());
				collection.getTransitions().add(transition);
				getGraphLayoutCache().insert(connect(new TransitionCell(transition), transition,
					transition.getSource(), transition.getTarget()));
			}
		} catch (TransitionException e) {
			owner.MessageBox(e.getMessage(), ProEdDialogPane.ERROR, null);
		}
	}

	/**
	 * Creates or edits the participant of a lane with its dialog, then shows the lanes again.
	 */
	public void editParticipant(Participant participant) {
		new ParticipantDialog(participant == null, owner, participant).setVisible(true);
		setParticipantView(isParticipantView);
	}

	/**
	 * Keeps in the model the positions and sizes of the activities changed, and the bend points of
	 * the transitions, for the view shown.
	 */
	private void keepInModel(Object[] changed) {
		for (int i = 0; changed != null && i < changed.length; i++) {
			Map attributes = getModel().getAttributes(changed[i]);
			if (changed[i] instanceof ActivityCell && GraphConstants.getBounds(attributes) != null) {
				ActivityCell cell = (ActivityCell) changed[i];
				Rectangle2D bounds = GraphConstants.getBounds(attributes);
				Point p = new Point((int) bounds.getX(), (int) bounds.getY());
				if (isParticipantView)
					cell.getActivity().setPositionInParticipantView(p);
				else
					cell.getActivity().setPositionInActivityView(p);
				if (!(cell instanceof EndActivityCell)
					&& ((int) bounds.getWidth() != cell.getWidthActivityCell()
					|| (int) bounds.getHeight() != cell.getHeightActivityCell())) {
					cell.getActivity().setCellWidth((int) bounds.getWidth());
					cell.getActivity().setCellHeight((int) bounds.getHeight());
				}
			} else if (changed[i] instanceof TransitionCell
				&& GraphConstants.getPoints(attributes) != null) {
				List points = GraphConstants.getPoints(attributes);
				List bends = new ArrayList();
				for (int j = 1; j < points.size() - 1; j++) {
					Point2D p = (Point2D) points.get(j);
					bends.add(new Point((int) p.getX(), (int) p.getY()));
				}
				((TransitionCell) changed[i]).getTransition().setPoints(isParticipantView, bends);
			}
		}
	}

	/**
	 * The point where the last popup was opened, in the graph's coordinates.
	 */
	public Point getPopupPoint() {
		return popupPoint;
	}

	/**
	 * The view of the selected cell.
	 */
	public CellView getView() {
		return getGraphLayoutCache().getMapping(getSelectionCell(), false);
	}

	public String getToolTipText(MouseEvent e) {
		Object cell = getFirstCellForLocation(e.getX(), e.getY());
		return cell instanceof ActivityCell ? ((ActivityCell) cell).getTooltip() : null;
	}

	/**
	 * The tool of the workflow toolbar selected, null for the selection (Cursor).
	 */
	private String getTool() {
		String[] tools = Utils.tokenize(PropertiesManager.getProperty("toolbarWorkflow"), " ");
		for (int i = 0; i < tools.length; i++)
			if (!tools[i].equals("Cursor") && owner.getUIControls().isSelectedToolbarItem(tools[i]))
				return tools[i];
		return null;
	}

	/**
	 * Takes the mouse when a tool other than the selection is on, and for the popups: a click adds
	 * an activity; a drag from an activity to another joins them.
	 */
	private class ToolHandler extends BasicMarqueeHandler {

		private ActivityCell source;

		private Point start, current;

		public boolean isForceMarqueeEvent(MouseEvent e) {
			return SwingUtilities.isRightMouseButton(e) || getTool() != null
				|| super.isForceMarqueeEvent(e);
		}

		public void mousePressed(MouseEvent e) {
			String tool = getTool();
			Object cell = getFirstCellForLocation(e.getX(), e.getY());
			Point2D p = snap(fromScreen(new Point2D.Double(e.getX(), e.getY())));
			Point point = new Point((int) p.getX(), (int) p.getY());
			if (SwingUtilities.isRightMouseButton(e)) {
				popupPoint = point;
				if (cell == null)
					clearSelection();
				else
					setSelectionCell(cell);
				new PopupMenus(owner).createPopupMenuGraph(AbstractGraph.this, cell).show(
					AbstractGraph.this, e.getX(), e.getY());
			} else if (tool == null) {
				super.mousePressed(e);
			} else if (tool.equals("Transition") || tool.equals("Iteration")) {
				if (cell instanceof ActivityCell) {
					source = (ActivityCell) cell;
					start = current = e.getPoint();
				}
			} else {
				addActivityOfKind(tool, point, cell instanceof ParticipantCell ? (ParticipantCell) cell
					: null);
				owner.setCursor(ProEdCursor.getDefaultCursor());
				owner.getUIControls().setSelectedToolbarItem("Cursor", true);
			}
			e.consume();
		}

		public void mouseDragged(MouseEvent e) {
			if (source == null) {
				super.mouseDragged(e);
				return;
			}
			Graphics g = getGraphics();
			g.setXORMode(getBackground());
			g.drawLine(start.x, start.y, current.x, current.y);
			current = e.getPoint();
			g.drawLine(start.x, start.y, current.x, current.y);
			e.consume();
		}

		public void mouseReleased(MouseEvent e) {
			if (source == null) {
				super.mouseReleased(e);
				return;
			}
			Object cell = getFirstCellForLocation(e.getX(), e.getY());
			ActivityCell from = source;
			source = null;
			repaint();
			if (cell instanceof ActivityCell)
				connect(getTool(), from, (ActivityCell) cell);
			e.consume();
		}
	}
}
