/*
 * Validates the dialog of a datafield: a missing required field is refused with
 * MissingFieldERROR and its name, and so is a name holding a blank, "&&" or "||" (the datafields
 * are named in the conditions). Otherwise the values go to the datafield edited, or to a new
 * datafield of the main process of the project given (a subflow's list adds none), added to the
 * table as a row, and the dialog closes.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import javax.swing.ListModel;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdJList;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.DatafieldDialog;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

public class ValidateDatafield implements ActionListener {

	private MainFrame owner;

	private DatafieldDialog dialog;

	/** The datafield edited, null for a new one */
	private Datafield datafield;

	private ProEdJTable table;

	/** The project a new datafield belongs to */
	private Object element;

	public ValidateDatafield(MainFrame owner, DatafieldDialog dialog, Datafield datafield) {
		this.owner = owner;
		this.dialog = dialog;
		this.datafield = datafield;
	}

	public ValidateDatafield(MainFrame owner, DatafieldDialog dialog, ProEdJTable table,
			Object element) {
		this.owner = owner;
		this.dialog = dialog;
		this.table = table;
		this.element = element;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if (!check(dialog))
				return;
			if (datafield == null) {
				datafield = create(dialog, ((ProEdProject) element).getMyProcesses()
					.getMainWorkflow());
				((ProEdTableModel) table.getModel()).addRow(new Object[] { datafield,
					datafield.getType() });
			} else
				apply(dialog, datafield);
			close(dialog, owner);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}

	/**
	 * False, after showing why, when a required field is missing or the name is not one.
	 */
	static boolean check(DatafieldDialog dialog) {
		if (!dialog.checkFields())
			dialog.showMissingField(dialog.firstMissingField());
		else if (!dialog.checkSpace() || !dialog.checkAndOperator() || !dialog.checkOrOperator())
			dialog.showMissingField(PropertiesManager.getProperty("DatafieldNameERROR"));
		else
			return true;
		return false;
	}

	/**
	 * A new datafield of the process, with the values of the dialog.
	 */
	static Datafield create(DatafieldDialog dialog, WorkflowProcess workflow) {
		Datafield datafield = new Datafield(dialog.getName(), UUID.randomUUID().toString(),
			workflow);
		apply(dialog, datafield);
		return datafield;
	}

	/**
	 * Gives the datafield the values of the dialog.
	 */
	static void apply(DatafieldDialog dialog, Datafield datafield) {
		datafield.setName(dialog.getName());
		datafield.setType(dialog.getDatafieldType());
		datafield.setInitialValue(dialog.getInitValue());
		datafield.setDescription(dialog.getDescription());
		ProEdJList list = dialog.getListEnumValues();
		String[] values = null;
		if (list != null) {
			ListModel model = list.getModel();
			values = new String[model.getSize()];
			for (int i = 0; i < values.length; i++)
				values[i] = (String) model.getElementAt(i);
		}
		datafield.setEnumerationValues(values);
	}

	/**
	 * Closes the dialog and puts the cursor back to selection.
	 */
	static void close(DatafieldDialog dialog, MainFrame owner) {
		dialog.dispose();
		owner.setCursor(ProEdCursor.getDefaultCursor());
		owner.getUIControls().setSelectedToolbarItem("Cursor", true);
	}
}
