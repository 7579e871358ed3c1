/*
 * Base of the dialogs of the activities. Its general page starts with the name and the
 * description of the activity, to which the subclasses add their own fields; the page of the
 * data properties of the activity (added through a DatafieldDialog, edited and deleted with
 * EditPropertyAction and DeletePropertyAction) and the page of its deadlines (edited and deleted
 * with EditDeadlineAction and DeleteDeadlineAction) come after it.
 */
package org.objectweb.proed.chi.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.ListSelectionModel;

import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.DeleteDeadlineAction;
import org.objectweb.proed.actions.DeletePropertyAction;
import org.objectweb.proed.actions.EditDeadlineAction;
import org.objectweb.proed.actions.EditPropertyAction;
import org.objectweb.proed.actions.EditXForm;
import org.objectweb.proed.actions.ValidateProperty;
import org.objectweb.proed.chi.components.Buttons;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.components.ProEdUtils;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.DeadLine;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.resources.PropertiesManager;

public class ProcessActivityDialog extends DialogDyn {

	private static final long serialVersionUID = -2601764339254931052L;

	protected static final String CSTE_NAME = "Name";

	protected static final String CSTE_DESCRIPTION = "Description";

	protected static final String CSTE_STARTMODE = "StartMode";

	protected static final String CSTE_PROPERTIES = "Properties";

	protected static final String CSTE_DEADLINES = "Deadlines";

	protected static final String CSTE_ACTIONS = "Actions";

	protected static final String CSTE_ACTIVITIES = "Activities";

	/** The activity edited, null for a new one */
	protected ProcessActivity activity;

	/** The general page, laid out by a GridBagLayout */
	protected ProEdPanel general;

	private ProEdTextField jTextFieldName;

	private ProEdTextField textFieldDescription;

	private ProEdJComboBox comboStartMode;

	public ProcessActivityDialog(String action, boolean isNew, MainFrame owner,
			ProcessActivity activity) {
		super(action, owner, isNew);
		this.activity = activity;
		general = new ProEdPanel(new GridBagLayout());
		jTextFieldName = addTextField(general, 0, CSTE_NAME, true, activity == null ? ""
			: activity.getName());
		textFieldDescription = addTextField(general, 1, CSTE_DESCRIPTION, false,
			activity == null ? "" : activity.getDescription());
	}

	/**
	 * Adds the start mode (manual or automatic) to the general page, on row y.
	 */
	protected void addStartMode(int y) {
		comboStartMode = addCombo(general, y, CSTE_STARTMODE, new String[] {
			ActivityCell.MANUAL_MODE, ActivityCell.AUTO_MODE }, activity == null ? null : activity
			.getStartMode());
	}

	/**
	 * Adds the general page, then, for an activity that exists, the pages of its properties and
	 * of its deadlines.
	 */
	protected void addPagesOfActivity() {
		addGeneralPage(general);
		if (activity == null)
			return;
		addComponent(getPageText(CSTE_PROPERTIES), createPanelProperties());
		addComponent(getPageText(CSTE_DEADLINES), createPanelDeadlines());
	}

	private JComponent createPanelProperties() {
		Object[][] data = new Object[activity.getProperties().size()][2];
		for (int i = 0; i < data.length; i++) {
			Property property = (Property) activity.getProperties().get(i);
			data[i][0] = property;
			data[i][1] = property.getDatafield().getType();
		}
		final ProEdJTable table = createTable("New.Properties", data);
		EditPropertyAction edit = new EditPropertyAction(owner, table, activity);
		table.addMouseListener(edit);
		Buttons buttons = new Buttons();
		JButton buttonAdd = buttons.createButtonAdd();
		buttonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DatafieldDialog d = new DatafieldDialog(owner, true, true);
				d.getButtonValidate().addActionListener(
					new ValidateProperty(owner, d, null, table, activity));
				d.setVisible(true);
			}
		});
		JButton buttonEdit = buttons.createButtonEdit();
		buttonEdit.addActionListener(edit);
		JButton buttonDelete = buttons.createButtonDelete();
		buttonDelete.addActionListener(new DeletePropertyAction(owner, table, activity, this));
		JButton buttonXForm = buttons.createButtonEditXform();
		buttonXForm.addActionListener(new EditXForm(owner.getWorkflowConcerned(), activity, this, owner));
		return createPanelTable(getPageText(CSTE_PROPERTIES), table, new JButton[] { buttonAdd,
			buttonEdit, buttonDelete, buttonXForm });
	}

	private JComponent createPanelDeadlines() {
		Object[][] data = new Object[activity.getDeadLines().size()][2];
		Iterator it = activity.getDeadLines().iterator();
		for (int i = 0; i < data.length; i++) {
			DeadLine deadline = (DeadLine) it.next();
			data[i][0] = deadline;
			data[i][1] = deadline.getException();
		}
		ProEdJTable table = createTable("New.Deadlines", data);
		EditDeadlineAction edit = new EditDeadlineAction(owner, table);
		table.addMouseListener(edit);
		Buttons buttons = new Buttons();
		JButton buttonEdit = buttons.createButtonEdit();
		buttonEdit.addActionListener(edit);
		JButton buttonDelete = buttons.createButtonDelete();
		buttonDelete.addActionListener(new DeleteDeadlineAction(owner, table, activity, this));
		return createPanelTable(getPageText(CSTE_DEADLINES), table, new JButton[] { buttonEdit,
			buttonDelete });
	}

	/**
	 * A table of one row a line of data, whose columns are named by the property prefix.Field
	 * and titled by prefix.&lt;column&gt;.Text.
	 */
	private static ProEdJTable createTable(String prefix, Object[][] data) {
		String[] fields = Utils.tokenize(PropertiesManager.getProperty(prefix + ".Field"), " ");
		String[] colNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
			colNames[i] = PropertiesManager.getProperty(prefix + "." + fields[i] + ".Text");
		ProEdJTable table = new ProEdJTable(new ProEdTableModel(colNames, data));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table;
	}

	/**
	 * The table titled title with its buttons in a column at its right.
	 */
	private static ProEdPanel createPanelTable(String title, ProEdJTable table, JButton[] buttons) {
		ProEdPanel panel = ProEdUtils.createPanelVisualization(title, table);
		ProEdPanel panelButtons = new ProEdPanel();
		panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.Y_AXIS));
		for (int i = 0; i < buttons.length; i++) {
			panelButtons.add(buttons[i]);
			panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));
		}
		panel.add(panelButtons, BorderLayout.EAST);
		return panel;
	}

	/**
	 * The dialog that opened this one, null when it was opened from the main frame.
	 */
	public JDialog getLauncher() {
		return getOwner() instanceof JDialog ? (JDialog) getOwner() : null;
	}

	public String getName() {
		return getText(jTextFieldName);
	}

	public String getDescription() {
		return getText(textFieldDescription);
	}

	/**
	 * The start mode chosen: ActivityCell.MANUAL_MODE or ActivityCell.AUTO_MODE (the constants
	 * themselves, which callers compare with ==).
	 */
	public String getStartmode() {
		return getSelectedValue(comboStartMode) == ActivityCell.AUTO_MODE ? ActivityCell.AUTO_MODE
			: ActivityCell.MANUAL_MODE;
	}
}
