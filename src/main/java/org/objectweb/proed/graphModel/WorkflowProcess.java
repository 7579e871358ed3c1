package org.objectweb.proed.graphModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.plugin.outline.IProEdContentProviderVisitor;
import org.objectweb.proed.plugin.outline.IProEdPluginTreeContent;
import org.objectweb.proed.plugin.outline.PluginOutlineHeader_Participant;

/**
 * A workflow process: its activities and transitions, its participants, its
 * datafields, its hooks, its version and the activity sets of its block
 * activities.
 */
public class WorkflowProcess extends CollectionElement implements
		IProEdPluginTreeContent {

	private String name;

	/** The name known to the XForms repository */
	private String oldName;

	private Version version = new Version();

	private Set participants = new LinkedHashSet();

	/** The datafields; a new Datafield adds itself here */
	List datafields = new ArrayList();

	private Set hooks = new LinkedHashSet();

	private InitiatorRole initiatorRole;

	/** Activities deleted whose form is still to be deleted from the repository */
	private List pendingXformDeletes = new ArrayList();

	private PluginOutlineHeader_Participant participantHeader;

	public WorkflowProcess() {
	}

	public WorkflowProcess(String name) {
		this.name = name;
		this.oldName = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames the process; the old name stays known until
	 * resetOldIdName.
	 */
	void setName(String name) {
		this.name = name;
	}

	String getOldName() {
		return oldName;
	}

	void resetOldIdName() {
		oldName = name;
	}

	public Version getVersion() {
		return version;
	}

	public Collection getParticipants() {
		return participants;
	}

	/**
	 * @return the participant of that name, or null
	 */
	public Participant getParticipantByName(String name) {
		for (Iterator iter = participants.iterator(); iter.hasNext();) {
			Participant participant = (Participant) iter.next();
			if (name.equals(participant.getName()))
				return participant;
		}
		return null;
	}

	/**
	 * @return the datafield of that name, or null
	 */
	public Datafield getDatafieldByName(String name) {
		for (Iterator iter = datafields.iterator(); iter.hasNext();) {
			Datafield datafield = (Datafield) iter.next();
			if (name.equals(datafield.getName()))
				return datafield;
		}
		return null;
	}

	/**
	 * @return the datafield of that id, or null
	 */
	public Datafield getDatafieldById(String id) {
		for (Iterator iter = datafields.iterator(); iter.hasNext();) {
			Datafield datafield = (Datafield) iter.next();
			if (id.equals(datafield.getId()))
				return datafield;
		}
		return null;
	}

	/**
	 * @return a new list of the datafields of the process
	 */
	public List getDatafieldsOfProject() {
		return new ArrayList(datafields);
	}

	public void removeDatafield(Datafield datafield) {
		datafields.remove(datafield);
	}

	/**
	 * Keeps a deleted activity whose form must be deleted from the XForms
	 * repository.
	 */
	public void addPendingXformDelete(ProcessActivity activity) {
		pendingXformDeletes.add(activity);
	}

	/**
	 * @return the deleted activities whose form is still to be deleted from
	 *         the XForms repository
	 */
	public List getPendingXformDeletes() {
		return pendingXformDeletes;
	}

	/**
	 * Called when a block activity is deleted: its set goes with it, and so do
	 * the activities of the set and of the sets nested in it, whose forms are
	 * then to be deleted from the XForms repository too.
	 */
	public void removeBlockActivitySet(ActivitySet activitySet, MainFrame owner) {
		for (Iterator iter = activitySet.getProcessActivities().iterator(); iter
				.hasNext();) {
			ProcessActivity activity = (ProcessActivity) iter.next();
			addPendingXformDelete(activity);
			if (activity instanceof BlockActivity)
				removeBlockActivitySet(((BlockActivity) activity).getActivitySet(),
						owner);
		}
	}

	/**
	 * @return the hooks of the process (the project's actions)
	 */
	public Collection getHooks() {
		return hooks;
	}

	public InitiatorRole getInitiatorRole() {
		return initiatorRole;
	}

	public void setInitiatorRole(InitiatorRole initiatorRole) {
		this.initiatorRole = initiatorRole;
	}

	public Object getHeaderParent() {
		return this;
	}

	WorkflowProcess getWorkflowProcess() {
		return this;
	}

	public Object[] getChildren() {
		if (participantHeader == null)
			participantHeader = new PluginOutlineHeader_Participant(this);
		Object[] headers = getHeaders();
		return new Object[] { headers[0], headers[1], headers[2],
				participantHeader };
	}

	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		return visit.getWorkflowProcessParent();
	}

	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return name;
	}

	public String getImageKey() {
		return "workflowProcess";
	}

	/**
	 * @return the process, its activities with their properties, its
	 *         transitions, datafields and participants, one a line
	 */
	public String toString() {
		StringBuilder s = new StringBuilder("WorkflowProcess " + name + " "
				+ version);
		for (Iterator iter = getProcessActivities().iterator(); iter.hasNext();) {
			ProcessActivity activity = (ProcessActivity) iter.next();
			s.append("\n  activity ").append(activity).append(" properties ")
					.append(activity.getProperties()).append(" propagated ")
					.append(activity.getPropertiesPropagated());
		}
		for (Iterator iter = getTransitions().iterator(); iter.hasNext();)
			s.append("\n  transition ").append(iter.next());
		s.append("\n  datafields ").append(datafields);
		s.append("\n  participants ").append(participants);
		return s.toString();
	}
}
