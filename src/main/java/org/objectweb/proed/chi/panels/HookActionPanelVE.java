/*
 * Panel of an action hook, new or existing: the event at which it runs (one of the call points
 * still free for the element), its type, the class and the function it calls with their
 * parameters (separated by commas). The script of the hook is written from the template of its
 * type, the property Action.Template.<type>. VEPanelDialog shows it and ValidateAction applies it.
 */
package org.objectweb.proed.chi.panels;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;

import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Action;
import org.objectweb.proed.resources.PropertiesManager;

public class HookActionPanelVE extends ProEdPanel {

	private static final long serialVersionUID = -6626392811932302284L;

	private static final String PREFIX = "Action.General.";

	private boolean isNew;

	private ProEdJComboBox comboEvent;

	private ProEdJComboBox comboType;

	private ProEdTextField textFieldClass;

	private ProEdTextField textFieldFunction;

	private ProEdTextField textFieldParams;

	/**
	 * @param action     the action edited, null for a new one
	 * @param callPoints the events the action may run at
	 * @param startMode  the start mode of the activity, null for a project or a subflow
	 */
	public HookActionPanelVE(boolean isNew, MainFrame owner, Action action,
			Object objectConcerned, Vector callPoints, String startMode) {
		super(new GridBagLayout());
		this.isNew = isNew;
		setPreferredSize(new Dimension(400, 180));
		// A copy: localize replaces the items of the combo, and callPoints is searched below.
		comboEvent = new ProEdJComboBox(callPoints.toArray());
		comboEvent.setName("Event");
		comboEvent.localize("Action.General");
		comboType = new ProEdJComboBox(Utils.tokenize(PropertiesManager.getProperty(PREFIX
			+ "Type.Choice"), " "));
		textFieldClass = new ProEdTextField(true, PropertiesManager.getProperty(PREFIX
			+ "Class.Text"));
		textFieldFunction = new ProEdTextField(true, PropertiesManager.getProperty(PREFIX
			+ "Function.Text"));
		textFieldParams = new ProEdTextField(false, PropertiesManager.getProperty(PREFIX
			+ "Params.Text"));
		if (action != null) {
			comboEvent.setSelectedIndex(callPoints.indexOf(action.getEvent()));
			comboType.setSelectedItem(action.getType());
			textFieldClass.setText(action.getTargetClass());
			textFieldFunction.setText(action.getTargetFunction());
			ArrayList params = action.getTargetParams();
			for (int i = 0; params != null && i < params.size(); i++)
				textFieldParams.setText((i == 0 ? "" : textFieldParams.getText() + ",")
					+ params.get(i));
		}
		addField(0, "Event", comboEvent, true);
		addField(1, "Type", comboType, true);
		addField(2, "Class", textFieldClass, true);
		addField(3, "Function", textFieldFunction, true);
		addField(4, "Params", textFieldParams, false);
	}

	private void addField(int y, String field, JComponent c, boolean duty) {
		DialogDyn.addField(this, y, PropertiesManager.getProperty(PREFIX + field + ".Text"), c, duty);
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean checkFields() {
		return firstMissingField().equals("");
	}

	/**
	 * Name of the first field left empty, "" when there is none.
	 */
	public String firstMissingField() {
		if (getEvent() == null)
			return PropertiesManager.getProperty(PREFIX + "Event.Text");
		if (getActionType() == null)
			return PropertiesManager.getProperty(PREFIX + "Type.Text");
		if (getTargetClass() == null)
			return textFieldClass.getName();
		if (getTargetFunction() == null)
			return textFieldFunction.getName();
		return "";
	}

	public String getEvent() {
		return (String) DialogDyn.getSelectedValue(comboEvent);
	}

	public String getActionType() {
		return (String) comboType.getSelectedItem();
	}

	public String getTargetClass() {
		return DialogDyn.getText(textFieldClass);
	}

	public String getTargetFunction() {
		return DialogDyn.getText(textFieldFunction);
	}

	/**
	 * The parameters, taken between the commas.
	 */
	public ArrayList getActionParams() {
		ArrayList params = new ArrayList();
		String[] tokens = Utils.tokenize(textFieldParams.getText(), ",");
		for (int i = 0; i < tokens.length; i++)
			if (tokens[i].trim().length() > 0)
				params.add(tokens[i].trim());
		return params;
	}

	/**
	 * The template of the script of the hook, for its type.
	 */
	public String getTemplate() {
		return PropertiesManager.getProperty("Action.Template." + getActionType());
	}
}
