/*
 * Dialog of a project: its name, description, author, publication status and the mapper of the
 * initiator of its main process (a type, and a class name for a custom one), then the actions,
 * activities and datafields of its main process. PropertiesAction.ValidateProject applies it.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Vector;

import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.InitiatorRole;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

public class ProjectDialog extends DialogDyn {

	private static final long serialVersionUID = -5907021573264915498L;

	/** The mapper type whose class name must be given */
	public static final String CUSTOM_MAPPER = "Custom";

	private ProEdTextField jTextFieldName;

	private ProEdTextField textFieldDescription;

	private ProEdTextField textFieldAuthor;

	private ProEdJComboBox comboPublicationStatus;

	private ProEdJComboBox comboTypeMapper;

	private ProEdTextField textFieldClassName;

	public ProjectDialog(boolean isNew, MainFrame owner, Object project) {
		super("Project", owner, isNew);
		ProEdProject p = (ProEdProject) project;
		InitiatorRole initiator = p.getMyProcesses().getMainWorkflow().getInitiatorRole();
		ProEdPanel general = new ProEdPanel(new GridBagLayout());
		jTextFieldName = addTextField(general, 0, "Name", true, p.getName());
		textFieldDescription = addTextField(general, 1, "Description", false, p.getDescription());
		textFieldAuthor = addTextField(general, 2, "Author", false, p.getAuthor());
		comboPublicationStatus = addCombo(general, 3, "PublicationStatus", Utils.tokenize(
			PropertiesManager.getProperty("PublicationStatus.Choice"), " "), p
			.getPublicationStatus());
		// The first choice, empty, leaves the process without an initiator mapper.
		Vector types = new Vector(Arrays.asList(Utils.tokenize(PropertiesManager
			.getProperty("Mapper.Choice"), " ")));
		types.add(0, "");
		comboTypeMapper = addCombo(general, 4, "Mapper", types.toArray(), initiator == null ? "" : initiator
			.getType());
		textFieldClassName = addTextField(general, 5, "ClassName", false, initiator == null ? ""
			: initiator.getCustomValue());
		addGeneralPage(general);
		addComponent(getPageText("Actions"), new ActionsPanel(owner, this).getActionsPanel(
			getPageText("Actions"), project));
		addComponent(getPageText("Activities"), ActivitiesPanel.getActivitiesPanel(
			getPageText("Activities"), project));
		addComponent(getPageText("Datafields"), new ListDatafieldsDialog(project, owner, this)
			.getDatafieldsPanel(project, getPageText("Datafields")));
		layoutDialog();
	}

	/**
	 * False when the mapper is custom and its class name is not a Java class name.
	 */
	public boolean checkMapper() {
		return !CUSTOM_MAPPER.equals(getTypeMapper()) || getClassName() != null
			&& getClassName().matches("[\\p{L}_$][\\w$]*(\\.[\\p{L}_$][\\w$]*)*");
	}

	public String getName() {
		return getText(jTextFieldName);
	}

	public String getDescription() {
		return getText(textFieldDescription);
	}

	public String getAuthor() {
		return getText(textFieldAuthor);
	}

	public String getPublicationStatus() {
		return (String) getSelectedValue(comboPublicationStatus);
	}

	/**
	 * The type of the initiator mapper, null for none.
	 */
	public String getTypeMapper() {
		String type = (String) getSelectedValue(comboTypeMapper);
		return type == null || type.equals("") ? null : type;
	}

	public String getClassName() {
		return getText(textFieldClassName);
	}
}
