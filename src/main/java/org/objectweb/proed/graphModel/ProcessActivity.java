package org.objectweb.proed.graphModel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import org.objectweb.proed.plugin.outline.IProEdContentProviderVisitor;
import org.objectweb.proed.plugin.outline.IProEdPluginTreeContent;

/**
 * An activity of a workflow process, as read from XPDL; the kinds of activity
 * extend it.
 */
public class ProcessActivity implements IProEdPluginTreeContent {

	private String id;

	private String name;

	/** The name known to the XForms repository */
	private String oldName;

	String description;

	/** "Manual" or "Automatic" */
	String startMode = "Manual";

	String join;

	/** The workflow process the activity belongs to */
	WorkflowProcess workflow;

	private Set deadLines = new LinkedHashSet();

	private List properties = new ArrayList();

	/** Properties of the activities before this one, propagated to it */
	private List propertiesPropagated = new ArrayList();

	private Set hooks = new LinkedHashSet();

	/** Iterations that start from this activity */
	private Set iterations = new LinkedHashSet();

	private Point positionInActivityView = new Point(0, 0);

	private Point positionInParticipantView = new Point(0, 0);

	private int cellHeight;

	private boolean cellHeightSet = false;

	private int cellWidth;

	private boolean cellWidthSet = false;

	public ProcessActivity(String name, WorkflowProcess workflow) {
		this(name, workflow, UUID.randomUUID().toString());
	}

	public ProcessActivity(String name, WorkflowProcess workflow, String id) {
		this.name = name;
		this.oldName = name;
		this.workflow = workflow;
		this.id = id;
	}

	/**
	 * Copies everything but the kind of activity into the given activity.
	 * 
	 * @return the copy
	 */
	ProcessActivity copyTo(ProcessActivity copy) {
		copy.id = id;
		copy.oldName = oldName;
		copy.description = description;
		copy.startMode = startMode;
		copy.join = join;
		copy.deadLines = new LinkedHashSet(deadLines);
		copy.properties = new ArrayList(properties);
		copy.propertiesPropagated = new ArrayList(propertiesPropagated);
		copy.hooks = new LinkedHashSet(hooks);
		copy.iterations = new LinkedHashSet(iterations);
		copy.positionInActivityView = positionInActivityView;
		copy.positionInParticipantView = positionInParticipantView;
		copy.cellHeight = cellHeight;
		copy.cellHeightSet = cellHeightSet;
		copy.cellWidth = cellWidth;
		copy.cellWidthSet = cellWidthSet;
		return copy;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames the activity; the old name stays known until resetOldIdName.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name known to the XForms repository
	 */
	public String getOldName() {
		return oldName;
	}

	/**
	 * The XForms repository knows the activity by its current name now.
	 */
	public void resetOldIdName() {
		oldName = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the kind of activity, also the key of its label
	 */
	public String getType() {
		return "ProcessActivity";
	}

	public String getStartMode() {
		return startMode;
	}

	public void setStartMode(String startMode) {
		this.startMode = startMode;
	}

	public String getJoin() {
		return join;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public Set getDeadLines() {
		return deadLines;
	}

	public void setDeadLines(Set deadLines) {
		this.deadLines = deadLines;
	}

	public List getProperties() {
		return properties;
	}

	public void setProperties(List properties) {
		this.properties = properties;
	}

	public List getPropertiesPropagated() {
		return propertiesPropagated;
	}

	/**
	 * Takes a property that was propagated to this activity away from it and
	 * from the activities it was propagated to from here.
	 */
	public void deletePropagatedPropertie(Property property) {
		if (propertiesPropagated.remove(property) && workflow != null) {
			CollectionElement collection = workflow.getCollectionContaining(this);
			if (collection != null)
				for (Iterator iter = collection.getNextActivities(this).iterator(); iter
						.hasNext();)
					((ProcessActivity) iter.next()).deletePropagatedPropertie(property);
		}
	}

	public Set getHooks() {
		return hooks;
	}

	public void setHooks(Set hooks) {
		this.hooks = hooks;
	}

	public boolean hasHooks() {
		return !hooks.isEmpty();
	}

	public Set getIterations() {
		return iterations;
	}

	public void setIterations(Set iterations) {
		this.iterations = iterations;
	}

	/**
	 * @return the transitions of the collection that leave or reach this
	 *         activity
	 */
	public Vector getTransitions(CollectionElement collection) {
		Vector result = new Vector();
		for (Iterator iter = collection.getTransitions().iterator(); iter.hasNext();) {
			Transition transition = (Transition) iter.next();
			if (transition.getSource() == this || transition.getTarget() == this)
				result.add(transition);
		}
		return result;
	}

	/**
	 * @return the iterations of the collection that start or end at this
	 *         activity
	 */
	public Set getIterations(CollectionElement collection) {
		Set result = new LinkedHashSet();
		for (Iterator iter = collection.getIterations().iterator(); iter.hasNext();) {
			Iteration iteration = (Iteration) iter.next();
			if (iteration.getSourceActivity() == this
					|| iteration.getEndActivity() == this)
				result.add(iteration);
		}
		return result;
	}

	public Point getPositionInActivityView() {
		return positionInActivityView;
	}

	public void setPositionInActivityView(Point position) {
		positionInActivityView = position;
	}

	public Point getPositionInParticipantView() {
		return positionInParticipantView;
	}

	public void setPositionInParticipantView(Point position) {
		positionInParticipantView = position;
	}

	public boolean isCellHeightSet() {
		return cellHeightSet;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public void setCellHeight(int height) {
		cellHeight = height;
		cellHeightSet = true;
	}

	public boolean isCellWidthSet() {
		return cellWidthSet;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public void setCellWidth(int width) {
		cellWidth = width;
		cellWidthSet = true;
	}

	/**
	 * @return every field of the activity, for debugging
	 */
	public String printtoString() {
		return getType() + " id=" + id + " name=" + name + " oldName=" + oldName
				+ " description=" + description + " startMode=" + startMode
				+ " join=" + join + " deadlines=" + deadLines + " properties="
				+ properties + " propagated=" + propertiesPropagated + " hooks="
				+ hooks + " iterations=" + iterations;
	}

	public String toString() {
		return name;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		return visit.getProcessActivityParent(this);
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return name;
	}

	/**
	 * @return the type with a lower-case first letter
	 */
	public String getImageKey() {
		return Character.toLowerCase(getType().charAt(0)) + getType().substring(1);
	}
}
