/*
 * Holds a participant of a workflow process: its id, name, type, description, mapper and place on
 * screen, and shows it as a childless node of the outline tree. Every constructor ends in the
 * four-argument one, which checks the type through setType before it stores the name and id.
 */
package org.objectweb.proed.graphModel;

import java.awt.Point;
import java.util.UUID;

import org.objectweb.proed.graphModel.exception.ParticipantTypeException;
import org.objectweb.proed.plugin.outline.IProEdContentProviderVisitor;
import org.objectweb.proed.plugin.outline.IProEdPluginTreeContent;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * A participant of a workflow process, of type HUMAN, SYSTEM or ROLE.
 */
public class Participant implements IProEdPluginTreeContent {

	private String id;

	private String name;

	private String type;

	private String description;

	private Mapper mapper;

	private boolean newParticipant = false;

	private Point positionOnScreen;

	public Participant(String name, String type) throws ParticipantTypeException {
		// With no id given, a fresh random UUID string becomes the id, so two participants built
		// this way never share one.
		this(name, type, (WorkflowProcess) null, UUID.randomUUID().toString());
	}

	public Participant(String name, String type, WorkflowProcess workflow)
			throws ParticipantTypeException {
		this(name, type, workflow, UUID.randomUUID().toString());
	}

	public Participant(String name, String type, String description,
			WorkflowProcess workflow) throws ParticipantTypeException {
		// The description is set only after the chained constructor has checked the type, so a bad
		// type leaves no object.
		this(name, type, workflow);
		this.description = description;
	}

	/**
	 * @throws ParticipantTypeException
	 *             when the type is not HUMAN, SYSTEM or ROLE
	 */
	public Participant(String name, String type, WorkflowProcess workflow,
			String id) throws ParticipantTypeException {
		// setType runs first, so an invalid type throws before the name or id is stored.
		setType(type);
		this.name = name;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	/**
	 * @throws ParticipantTypeException
	 *             when the type is not HUMAN, SYSTEM or ROLE; the type is then
	 *             kept
	 */
	public void setType(String type) throws ParticipantTypeException {
		// The check is case-sensitive and rejects null: "human" fails, and a null type gives the
		// error text followed by "null".
		if (!"HUMAN".equals(type) && !"SYSTEM".equals(type)
				&& !"ROLE".equals(type))
			throw new ParticipantTypeException(PropertiesManager
					.getProperty("ParticipantTypeERROR")
					+ type);
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSystemParticipant() {
		return "SYSTEM".equals(type);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Mapper getMapper() {
		return mapper;
	}

	public void setMapper(Mapper mapper) {
		this.mapper = mapper;
	}

	public boolean isNewParticipant() {
		return newParticipant;
	}

	public void setNewParticipant(boolean newParticipant) {
		this.newParticipant = newParticipant;
	}

	public Point getPositionOnScreen() {
		return positionOnScreen;
	}

	public void setPositionOnScreen(Point position) {
		positionOnScreen = position;
	}

	public String toString() {
		return name;
	}

	/**
	 * A leaf of the outline tree: no children, and hasChildren agrees.
	 */
	public Object[] getChildren() {
		return null;
	}

	/**
	 * The visitor gets no participant, so the parent it returns cannot depend on which participant
	 * asks.
	 */
	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		return visit.getParticipantParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return name;
	}

	public String getImageKey() {
		return "participant";
	}
}
