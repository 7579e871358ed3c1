/*
 * Validates the dialog of a data property of an activity (see ValidateDatafield for the checks):
 * the values go to the property edited and its datafield, or to a new property of the activity
 * on a new datafield of the process, with whether it is propagated to the activities that
 * follow. The row of the table shows it, the propagated properties of the project are computed
 * again and the dialog closes.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.DatafieldDialog;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;

public class ValidateProperty implements ActionListener {

	private MainFrame owner;

	private DatafieldDialog dialog;

	/** The property edited, null for a new one */
	private Property property;

	private ProEdJTable table;

	private ProcessActivity activity;

	public ValidateProperty(MainFrame owner, DatafieldDialog dialog, Property property,
			ProEdJTable table, ProcessActivity activity) {
		this.owner = owner;
		this.dialog = dialog;
		this.property = property;
		this.table = table;
		this.activity = activity;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if (!ValidateDatafield.check(dialog))
				return;
			if (property == null) {
				property = new Property(ValidateDatafield.create(dialog, owner
					.getWorkflowConcerned()), dialog.isPropagated());
				activity.getProperties().add(property);
				((ProEdTableModel) table.getModel()).addRow(new Object[] { property,
					property.getDatafield().getType() });
			} else {
				ValidateDatafield.apply(dialog, property.getDatafield());
				property.setPropaged(dialog.isPropagated());
				table.setValueAt(property, table.getSelectedRow(), 0);
				table.setValueAt(property.getDatafield().getType(), table.getSelectedRow(), 1);
			}
			if (activity != null) {
				ProEdProject project = (ProEdProject) owner.getProjectSelected();
				project.deletePropertiesPropagated(activity);
				project.propagateProperties();
			}
			ValidateDatafield.close(dialog, owner);
		} catch (Exception e) {
			Trace.error(getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
