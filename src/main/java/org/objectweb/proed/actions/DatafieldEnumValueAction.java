/*
 * Adds (mode ADD) or edits (mode EDIT) a value of the enumeration of a datafield dialog from a value
 * dialog, refusing an empty value with MissingFieldERROR and closing the value dialog, or deletes
 * (mode DELETE) the value selected in the list.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdJList;
import org.objectweb.proed.chi.panels.DatafieldDialog;
import org.objectweb.proed.chi.panels.DatafieldEnumValueDialog;

public class DatafieldEnumValueAction implements ActionListener {

	public static final int DELETE = 0;

	public static final int EDIT = 1;

	public static final int ADD = 2;

	private DatafieldDialog dialog;

	private DatafieldEnumValueDialog valueDialog;

	private ProEdJList list;

	private int mode;

	public DatafieldEnumValueAction(DatafieldDialog dialog, DatafieldEnumValueDialog valueDialog,
			ProEdJList list, int mode) {
		this.dialog = dialog;
		this.valueDialog = valueDialog;
		this.list = list;
		this.mode = mode;
	}

	public DatafieldEnumValueAction(DatafieldDialog dialog, ProEdJList list, int mode) {
		this(dialog, null, list, mode);
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if (mode == DELETE) {
				if (list.getSelectedValue() != null)
					dialog.deleteEnumerationValue();
				return;
			}
			if (!ValidateActivity.check(valueDialog))
				return;
			if (mode == ADD)
				dialog.addNewEnumerationValue(valueDialog.getValue());
			else
				dialog.editEnumerationValue(valueDialog.getValue());
			valueDialog.dispose();
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
