/*
 * Each test builds a small model in openProject (one process holding four activities, a
 * transition, an iteration, the participant Bob and a deadline), opens it in the one main window
 * started for the whole class, and then drives a properties dialog the way a user would.
 * properties selects the object's cell and runs the Properties command without waiting, waitShown
 * picks up the dialog, and type, choose, select and click find their components by name or by the
 * tab title built from resource keys. refused clicks Validate, reads and closes the error pane,
 * and asserts that the dialog stayed open. closeProject disposes every JDialog still open before
 * it closes the project, so the next test starts with no modal dialog in the way.
 */
package org.objectweb.proed.chi.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.objectweb.proed.chi.mainFrame.TestWindows.components;
import static org.objectweb.proed.chi.mainFrame.TestWindows.onEdt;
import static org.objectweb.proed.chi.mainFrame.TestWindows.validate;
import static org.objectweb.proed.chi.mainFrame.TestWindows.waitShown;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.mainFrame.TestWindows;
import org.objectweb.proed.graphModel.Action;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.DeadLine;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * The properties dialogs, opened as the program opens them: the Properties command of the main
 * window's action table on the element selected in the graph (or on the project), and the
 * Datafields command.
 */
public class PropertiesDialogsTest {

	/**
	 * Built once by startEditor for the whole class; each test opens and closes its own project in
	 * it.
	 */
	private static MainFrame frame;

	/**
	 * These model objects are rebuilt before each test, and the assertions read them back after
	 * validation, because the dialogs write into these same instances.
	 */
	private ProEdProject project;

	private WorkflowProcess process;

	private AtomicActivity activity;

	private BlockActivity block;

	private RouteActivity route;

	private Subflow subflow;

	private Transition transition;

	private Iteration iteration;

	/**
	 * Offered in the activity dialog's Performer combo box, which choose matches by the item's
	 * text, so the name is what gets compared.
	 */
	private Participant bob;

	/**
	 * Holds the condition "3 days" and is the only deadline of the activity, so it is row 0 of the
	 * Deadlines table.
	 */
	private DeadLine deadline;

	/**
	 * Runs once per class, so every test shares the same main window.
	 */
	@BeforeClass
	public static void startEditor() throws Exception {
		frame = TestWindows.startEditor();
	}

	@Before
	public void openProject() throws Exception {
		project = new ProEdProject("Holidays", false);
		WorkflowProcesses processes = new WorkflowProcesses();
		project.setMyProcesses(processes);
		process = new WorkflowProcess("Holidays");
		processes.add(process);
		activity = new AtomicActivity("Ask", process);
		block = new BlockActivity("Check", process);
		route = new RouteActivity("Choose", process);
		subflow = new Subflow("Pay", process);
		process.addProcessActivity(activity);
		process.addProcessActivity(block);
		process.addProcessActivity(route);
		process.addProcessActivity(subflow);
		// The model creates the Transition object itself; it is read back as the first element
		// because it is the only transition of the process.
		process.addTransitions(activity, route);
		transition = (Transition) process.getTransitions().iterator().next();
		// The iteration runs from route back to activity and has no condition, so its dialog
		// refuses validation until one is typed.
		iteration = new Iteration();
		iteration.setSourceActivity(route);
		iteration.setEndActivity(activity);
		bob = new Participant("Bob", "HUMAN", process);
		process.getParticipants().add(bob);
		deadline = new DeadLine();
		deadline.setCondition("3 days");
		activity.getDeadLines().add(deadline);
		// Opened on the event thread and waited for, so the cells are in getMapModelOnCells before
		// properties looks them up.
		onEdt(new Runnable() {
			public void run() {
				frame.openProject(project);
			}
		});
	}

	@After
	public void closeProject() throws Exception {
		// Disposes every open JDialog, including one left open by a failed assertion, and only
		// then closes the project on the event thread.
		TestWindows.dispose(JDialog.class, null);
		onEdt(new Runnable() {
			public void run() {
				frame.closeProject(project);
			}
		});
	}

	@Test
	public void activityRefusedWithoutNameThenChanged() throws Exception {
		DialogDyn dialog = properties(activity);
		// A name of a single space counts as missing; the error text is MissingFieldERROR followed
		// by the label of the field.
		type(dialog, "Activity", "Name", " ");
		assertEquals(text("MissingFieldERROR") + text("Activity.General.Name.Text"), refused(dialog));
		type(dialog, "Activity", "Name", "Ask again");
		type(dialog, "Activity", "Description", "by mail");
		// An Integer picks by index, so index 1 is the item that the assertion below expects to be
		// AUTO_MODE.
		choose(dialog, "StartMode", 1);
		choose(dialog, "Performer", bob.getName());
		validate(dialog);
		assertEquals("Ask again", activity.getName());
		assertEquals("by mail", activity.getDescription());
		assertSame(ActivityCell.AUTO_MODE, activity.getStartMode());
		assertSame(bob, activity.getPerformer());
		// The graph cell's user object is checked as well, so the rename reaches the cell shown in
		// the graph and not only the model.
		assertEquals("Ask again", ((ActivityCell) frame.getGraph().getMapModelOnCells().get(activity))
			.getUserObject());
	}

	@Test
	public void blockRouteAndSubflowActivitiesChanged() throws Exception {
		// Each validate waits for the dialog to close, so the next properties call finds the new
		// dialog and not the previous one.
		DialogDyn dialog = properties(block);
		type(dialog, "BlockActivity", "Name", "Check all");
		choose(dialog, "StartMode", 1);
		validate(dialog);
		assertEquals("Check all", block.getName());
		assertSame(ActivityCell.AUTO_MODE, block.getStartMode());
		dialog = properties(route);
		type(dialog, "RouteActivity", "Name", "Choose one");
		validate(dialog);
		assertEquals("Choose one", route.getName());
		dialog = properties(subflow);
		type(dialog, "Subflow", "Name", "Pay online");
		validate(dialog);
		assertEquals("Pay online", subflow.getName());
	}

	@Test
	public void transitionAndIterationConditions() throws Exception {
		DialogDyn dialog = properties(transition);
		type(dialog, "Transition", "Condition", "days > 3");
		validate(dialog);
		assertEquals("days > 3", transition.getCondition());
		// The iteration is validated at once with no condition typed, so the first attempt must be
		// refused.
		dialog = properties(iteration);
		assertEquals(text("MissingFieldERROR") + text("Iteration.General.Condition.Text"),
			refused(dialog));
		type(dialog, "Iteration", "Condition", "refused");
		validate(dialog);
		assertEquals("refused", iteration.getCondition());
	}

	@Test
	public void projectWithCustomInitiatorMapper() throws Exception {
		// A null element clears the selection, so Properties opens the project's dialog.
		DialogDyn dialog = properties(null);
		type(dialog, "Project", "Name", "Leaves");
		type(dialog, "Project", "Author", "Ann");
		choose(dialog, "PublicationStatus", text("Project.General.PublicationStatus.RELEASED.Text"));
		// With the custom mapper chosen, a class name is required; "not a class" is refused with
		// ClassNameERROR after the missing-field text.
		choose(dialog, "Mapper", ProjectDialog.CUSTOM_MAPPER);
		type(dialog, "Project", "ClassName", "not a class");
		assertEquals(text("MissingFieldERROR") + text("ClassNameERROR"), refused(dialog));
		type(dialog, "Project", "ClassName", "org.example.Initiators");
		validate(dialog);
		assertEquals("Leaves", project.getName());
		assertEquals("Ann", project.getAuthor());
		assertEquals("RELEASED", project.getPublicationStatus());
		// The custom class name ends up on the initiator role of the process, the only process of
		// the project.
		assertEquals("org.example.Initiators", process.getInitiatorRole().getCustomValue());
	}

	@Test
	public void propertyAddedDeadlineAndActionOfAnActivity() throws Exception {
		DialogDyn dialog = properties(activity);
		// Add on the Properties tab opens a DatafieldDialog; the new datafield is both the
		// activity's property and a datafield of the process, which assertSame checks.
		click(dialog, "Activity.Properties.Text", "Button.Add.Text");
		DialogDyn datafieldDialog = waitShown(DatafieldDialog.class);
		type(datafieldDialog, "Datafield", "Name", "days");
		validate(datafieldDialog);
		Property property = (Property) activity.getProperties().get(0);
		assertEquals("days", property.getDatafield().getName());
		assertSame(property.getDatafield(), process.getDatafieldByName("days"));

		// Row 0 is the deadline added in openProject; it is selected before Edit is clicked.
		select(dialog, "Activity.Deadlines.Text", 0);
		click(dialog, "Activity.Deadlines.Text", "Button.Edit.Text");
		DialogDyn deadlineDialog = waitShown(DeadlineDialog.class);
		type(deadlineDialog, "Deadline", "Condition", "5 days");
		validate(deadlineDialog);
		// The new condition is read back through the deadline's toString.
		assertEquals("5 days", deadline.toString());

		click(dialog, "Activity.Actions.Text", "Button.Add.Text");
		DialogDyn actionDialog = waitShown(VEPanelDialog.class);
		// Only the prefix is checked here, because the field label appended after
		// MissingFieldERROR is not fixed by this test.
		assertTrue(refused(actionDialog).startsWith(text("MissingFieldERROR")));
		type(actionDialog, "Action", "Class", "org.example.Mail");
		type(actionDialog, "Action", "Function", "send");
		validate(actionDialog);
		Action action = (Action) activity.getHooks().iterator().next();
		assertEquals("org.example.Mail", action.getTargetClass());
		String event = action.getEvent();
		// Reopening the action and validating it without changes must leave its event as it was.
		select(dialog, "Activity.Actions.Text", 0);
		click(dialog, "Activity.Actions.Text", "Button.Edit.Text");
		validate(waitShown(VEPanelDialog.class));
		assertEquals(event, action.getEvent());
	}

	@Test
	public void datafieldsCommandAddsADatafieldWithValues() throws Exception {
		// The Datafields command opens a modal list, so it runs without waiting and the list is
		// picked up by waitShown.
		TestWindows.later(frame, "Datafields");
		JDialog list = waitShown(ListDatafieldsDialog.class);
		// A null page key searches the whole dialog for the Add button.
		click(list, null, "Button.Add.Text");
		DatafieldDialog dialog = waitShown(DatafieldDialog.class);
		// Validating with no name is refused with the Datafield name label.
		assertEquals(text("MissingFieldERROR") + text("Datafield.General.Name.Text"), refused(dialog));
		type(dialog, "Datafield", "Name", "mode");
		// With a null name, choose takes the last combo box in tree order; here that must be the
		// one that lists the enumeration type text.
		choose(dialog, null, text("StatEnum.Text"));
		click(dialog, null, "Button.Add.Text");
		DialogDyn valueDialog = waitShown(DatafieldEnumValueDialog.class);
		type(valueDialog, "DatafieldEnumValue", "Value", "fast");
		validate(valueDialog);
		// Again the last combo box, which must now offer the value that was just added.
		choose(dialog, null, "fast");
		validate(dialog);
		// The type is stored as the key without ".Text", while the dialog shows the text of
		// StatEnum.Text.
		assertEquals("StatEnum", process.getDatafieldByName("mode").getType());
		assertEquals("fast", process.getDatafieldByName("mode").getInitialValue());
		assertEquals("fast", process.getDatafieldByName("mode").getEnumerationValues()[0]);
	}

	@Test
	public void participantCreated() throws Exception {
		// The dialog is built and shown inside invokeLater, because setVisible on a modal dialog
		// blocks until it closes.
		later(new Runnable() {
			public void run() {
				new ParticipantDialog(true, frame, null).setVisible(true);
			}
		});
		DialogDyn dialog = waitShown(ParticipantDialog.class);
		type(dialog, "Participant", "Name", "Robot");
		choose(dialog, "Type", text("Participant.General.Type.SYSTEM.Text"));
		validate(dialog);
		// The participant is added to the process, and the SYSTEM type makes it a system
		// participant.
		assertTrue(process.getParticipantByName("Robot").isSystemParticipant());
	}

	@Test
	public void datafieldsOfASubflowWithoutWorkflowClosedByOk() throws Exception {
		later(new Runnable() {
			public void run() {
				// The subflow has no workflow loaded; the test only requires that the list can be
				// shown and that Ok closes it.
				new ListDatafieldsDialog(subflow, frame, null).setVisible(true);
			}
		});
		JDialog list = waitShown(ListDatafieldsDialog.class);
		TestWindows.click(TestWindows.button(list, "Button.Ok.Text"));
		TestWindows.waitClosed(list);
	}

	@Test
	public void actionOfASubflowWithoutProcessListedAndEdited() throws Exception {
		// The action is put into the subflow's hooks before the dialog opens, so the Actions table
		// starts with one row.
		Action action = new Action("processOnStart", "Java action", "org.example.Mail", "send", null);
		subflow.getHooks().add(action);
		later(new Runnable() {
			public void run() {
				new SubflowDialog(false, frame, subflow).setVisible(true);
			}
		});
		DialogDyn dialog = waitShown(SubflowDialog.class);
		// The first JTable on the Actions tab is taken as the list of actions.
		assertEquals(1, components(page(dialog, "Subflow.Actions.Text"), JTable.class).get(0)
			.getRowCount());
		select(dialog, "Subflow.Actions.Text", 0);
		click(dialog, "Subflow.Actions.Text", "Button.Edit.Text");
		DialogDyn actionDialog = waitShown(VEPanelDialog.class);
		type(actionDialog, "Action", "Function", "mail");
		validate(actionDialog);
		assertEquals("mail", action.getTargetFunction());
	}

	/** Opens Properties on the cell of a model object (on the project for null). */
	private DialogDyn properties(final Object element) throws Exception {
		// Selection is done on the event thread and waited for, so it is in place before the
		// command reads it.
		onEdt(new Runnable() {
			public void run() {
				if (element == null)
					frame.getGraph().clearSelection();
				else
					frame.getGraph().setSelectionCell(frame.getGraph().getMapModelOnCells().get(element));
			}
		});
		// Properties shows a modal dialog, so it is run without waiting; waitShown then returns
		// the newest DialogDyn showing.
		TestWindows.later(frame, "Properties");
		return waitShown(DialogDyn.class);
	}

	private static String text(String key) {
		return PropertiesManager.getProperty(key);
	}

	private static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** The page of a dialog titled by the text key, or the whole dialog for null. */
	private static Container page(Container dialog, String key) {
		// A null key means no tab is used, so the components are searched in the whole dialog.
		if (key == null)
			return dialog;
		// The first JTabbedPane in tree order is used; indexOfTab gives -1 for an unknown title,
		// and getComponentAt then throws IndexOutOfBoundsException.
		JTabbedPane tabs = components(dialog, JTabbedPane.class).get(0);
		return (Container) tabs.getComponentAt(tabs.indexOfTab(text(key)));
	}

	private static void type(Container dialog, String action, String field, final String value)
			throws Exception {
		// The component name is the text of a built key: type(dialog, "Activity", "Name", v) looks
		// up "Activity.General.Name.Text" and matches text components whose getName equals that
		// text.
		final String name = text(action + ".General." + field + ".Text");
		// Components are collected off the event thread; only setText runs on it. Every field that
		// matches is set, and if none match, nothing happens.
		final List fields = components(dialog, JTextComponent.class);
		onEdt(new Runnable() {
			public void run() {
				for (int i = 0; i < fields.size(); i++)
					if (name.equals(((Component) fields.get(i)).getName()))
						((JTextComponent) fields.get(i)).setText(value);
			}
		});
	}

	/** Chooses in the combo box of that name (the last one for null) the item shown as value. */
	private static void choose(Container dialog, String name, final Object value) throws Exception {
		// The loop does not stop at a match, so the last combo box that matches wins, and a null
		// name takes the last one of all.
		List combos = components(dialog, JComboBox.class);
		JComboBox combo = null;
		for (int i = 0; i < combos.size(); i++)
			if (name == null || name.equals(((Component) combos.get(i)).getName()))
				combo = (JComboBox) combos.get(i);
		final JComboBox found = combo;
		onEdt(new Runnable() {
			public void run() {
				// An Integer selects that index; any other value is compared with each item's
				// toString, and each equal item is selected, so the last equal one stays selected.
				for (int i = 0; i < found.getItemCount(); i++)
					if (value instanceof Integer ? i == ((Integer) value).intValue() : value
						.equals(found.getItemAt(i).toString()))
						found.setSelectedIndex(i);
			}
		});
	}

	private static void select(Container dialog, String pageKey, final int row) throws Exception {
		final JTable table = components(page(dialog, pageKey), JTable.class).get(0);
		onEdt(new Runnable() {
			public void run() {
				// An interval from row to row selects that single row.
				table.setRowSelectionInterval(row, row);
			}
		});
	}

	/**
	 * The button is looked up on the tab titled by pageKey, or in the whole dialog for null, and
	 * is clicked without waiting.
	 */
	private static void click(Container dialog, String pageKey, String buttonKey) {
		TestWindows.click(TestWindows.button(page(dialog, pageKey), buttonKey));
	}

	/** Validates the dialog, which must refuse: returns the error shown, and closes it. */
	private static String refused(DialogDyn dialog) throws Exception {
		// The click does not wait, so the error pane is waited for as a separate window.
		TestWindows.click(dialog.getButtonValidate());
		final JDialog error = waitShown(ProEdDialogPane.class);
		// The message is taken from the first JLabel of the error pane.
		String message = components(error, JLabel.class).get(0).getText();
		onEdt(new Runnable() {
			public void run() {
				error.dispose();
			}
		});
		// The dialog is still showing after the error is closed, which shows that the validation
		// was refused.
		assertTrue(dialog.isShowing());
		assertNotNull(message);
		return message;
	}
}
