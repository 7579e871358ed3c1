/*
 * Drives one shared main window through its toolbar tools, mouse events sent to the graph and
 * named actions, then checks the model and the XPDL file that Save writes. The window is started
 * once for the class. Before each test a project Orders is built with two atomic activities, Ask
 * and Check, given a temporary file and opened. After each test, leftover dialogs are disposed,
 * the Cursor tool is chosen again and the project is closed. Tests that change the model directly
 * call reopen before they use graph cells. saveAndLoad checks persistence: it runs Save, then
 * parses the file into a new WorkflowProcess.
 */
package org.objectweb.proed.chi.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.objectweb.proed.chi.mainFrame.TestWindows.later;
import static org.objectweb.proed.chi.mainFrame.TestWindows.onEdt;
import static org.objectweb.proed.chi.mainFrame.TestWindows.validate;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jgraph.graph.GraphConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.mainFrame.BlockActivityInternalFrame;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.mainFrame.TestWindows;
import org.objectweb.proed.chi.panels.DialogDyn;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * The tools of the workflow toolbar and the commands of the graph, run as the program joins them:
 * the tool chosen in the toolbar, mouse events on the graph, the commands of the action table;
 * what changes the file is saved and read back.
 */
public class GraphEditingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Static because startEditor builds it once per class; the per-test project lives in the
	 * instance fields.
	 */
	private static MainFrame frame;

	private ProEdProject project;

	private WorkflowProcess process;

	/**
	 * Ask sits at (20,20) and Check at (220,20) in the activity view; both are rebuilt before each
	 * test.
	 */
	private AtomicActivity ask, check;

	@BeforeClass
	public static void startEditor() throws Exception {
		// Settings are redirected before the window is started.
		TestWindows.useTempSettings();
		frame = TestWindows.startEditor();
	}

	@Before
	public void openProject() throws Exception {
		project = new ProEdProject("Orders", false);
		// The project is built with no processes, so its WorkflowProcesses is set before the main
		// process is added.
		project.setMyProcesses(new WorkflowProcesses());
		process = new WorkflowProcess("Orders");
		project.getMyProcesses().add(process);
		ask = activity(new AtomicActivity("Ask", process), 20, 20);
		check = activity(new AtomicActivity("Check", process), 220, 20);
		// saveAndLoad reads this path back after Save, so each test writes only its own temporary
		// file.
		project.setFileSaved(folder.newFile("orders.xpdl"));
		onEdt(new Runnable() {
			public void run() {
				frame.openProject(project);
			}
		});
	}

	@After
	public void closeProject() throws Exception {
		// Disposes dialogs still showing, so a test that fails midway leaves none for the next
		// test's waitShown.
		TestWindows.dispose(JDialog.class, null);
		onEdt(new Runnable() {
			public void run() {
				// Tests pick Activity or Transition, and the window outlives each test, so the
				// tool is put back before the close.
				frame.getUIControls().setSelectedToolbarItem("Cursor", true);
				frame.closeProject(project);
			}
		});
	}

	@Test
	public void activityAddedAtAPoint() throws Exception {
		// With the Activity tool, a left click on the graph is expected to open a DialogDyn asking
		// for the new activity's name.
		frame.getUIControls().setSelectedToolbarItem("Activity", true);
		click(120, 150, MouseEvent.BUTTON1);
		DialogDyn dialog = TestWindows.waitShown(DialogDyn.class);
		type(dialog, "Payment");
		validate(dialog);
		// a 7-letter name is not drawn narrower than a shorter one
		assertEquals(ActivityCell.DEFAULT_WIDTH, cell(named(process, "Payment")).getWidthActivityCell());
		// named returns a ProcessActivity, so the cast gives the atomic type read from the file.
		AtomicActivity pay = (AtomicActivity) named(saveAndLoad(), "Payment");
		// The click point (120,150) is stored unchanged as the activity-view position.
		assertEquals(new Point(120, 150), pay.getPositionInActivityView());
		// After one activity is placed, the toolbar is back on Cursor.
		assertTrue(frame.getUIControls().isSelectedToolbarItem("Cursor"));
	}

	@Test
	public void movesAndSizesKeptInTheModelButNoEndActivitySize() throws Exception {
		// Final so the Runnable below can reach its cell.
		final EndActivity end = activity(new EndActivity(process), 20, 150);
		// The End activity was added to the model only, so the graph is rebuilt to give it a cell.
		reopen();
		onEdt(new Runnable() {
			public void run() {
				// Keys are cells and values are their new attribute maps, the shape
				// GraphLayoutCache.edit takes.
				Map nested = new Hashtable();
				nested.put(cell(ask), bounds(40, 60, 120, 50));
				nested.put(cell(end), bounds(300, 150, 40, 40));
				// No connection set, parent map or undoable edits: only bounds change.
				frame.getGraph().getGraphLayoutCache().edit(nested, null, null, null);
			}
		});
		WorkflowProcess read = saveAndLoad();
		assertEquals(new Point(40, 60), named(read, "Ask").getPositionInActivityView());
		// Ask's width of 120 comes from the edited bounds; the height is not checked.
		assertEquals(120, named(read, "Ask").getCellWidth());
		assertEquals(new Point(300, 150), named(read, EndActivity.END_NAME).getPositionInActivityView());
		// The End activity keeps its move to (300,150), but its 40-wide size is not stored.
		assertFalse(named(read, EndActivity.END_NAME).isCellWidthSet());
	}

	/**
	 * An attribute map holding only the bounds rectangle, for use in an edit map.
	 */
	private static Map bounds(int x, int y, int width, int height) {
		Map attributes = new Hashtable();
		GraphConstants.setBounds(attributes, new Rectangle2D.Double(x, y, width, height));
		return attributes;
	}

	@Test
	public void transitionDrawnAndReconnectedToARouteActivity() throws Exception {
		// With the Transition tool, a drag from Ask's center to Check's center is expected to add
		// one transition.
		frame.getUIControls().setSelectedToolbarItem("Transition", true);
		drag(center(ask), center(check));
		// The process began with no transitions, so the first one is the edge just drawn.
		Transition transition = (Transition) process.getTransitions().iterator().next();
		assertSame(check, transition.getTarget());
		RouteActivity choose = activity(new RouteActivity("Choose", process), 220, 150);
		reopen();
		AbstractGraph graph = frame.getGraph();
		// getMapModelOnCells maps model objects to their cells; here the transition to its edge.
		Object edge = graph.getMapModelOnCells().get(transition);
		// Offers the route activity's port as the edge's new target; the file read back must then
		// name Choose as the target.
		graph.getModel().acceptsTarget(edge, cell(choose).getPort());
		Transition read = (Transition) saveAndLoad().getTransitions()
			.iterator().next();
		assertEquals("Choose", read.getTarget().getName());
	}

	@Test
	public void bendPointRemovedAtThePopupPoint() throws Exception {
		process.addTransitions(ask, check);
		Transition transition = (Transition) process.getTransitions().iterator().next();
		// Points are added to the list getPoints(false) returns; the final check reads the
		// transition's list again.
		transition.getPoints(false).addAll(Arrays.asList(new Point[] { new Point(150, 100),
			new Point(180, 100) }));
		WorkflowProcess read = saveAndLoad();
		// Both bend points survive save and load, in order.
		assertEquals(transition.getPoints(false), ((Transition) read.getTransitions().iterator()
			.next()).getPoints(false));
		reopen();
		final Object edge = frame.getGraph().getMapModelOnCells().get(transition);
		onEdt(new Runnable() {
			public void run() {
				frame.getGraph().setSelectionCell(edge);
			}
		});
		// The right click at (152,101) lies within a few pixels of bend point (150,100), not
		// (180,100), so RemovePoint is expected to drop only that one.
		click(152, 101, MouseEvent.BUTTON3);
		onEdt(new Runnable() {
			public void run() {
				// The right click may have left a popup menu up; it is hidden before the action
				// runs.
				closePopups();
				// The action is called directly, with no event.
				frame.getAction("RemovePoint").actionPerformed(null);
			}
		});
		assertEquals(Arrays.asList(new Point[] { new Point(180, 100) }), transition.getPoints(false));
	}

	@Test
	public void activityDeletedWithItsTransitions() throws Exception {
		process.addTransitions(ask, check);
		reopen();
		select(ask);
		// later queues Delete, so this thread stays free to answer its confirmation dialog.
		later(frame, "Delete");
		answerYes();
		assertFalse(process.getProcessActivities().contains(ask));
		// Ask's only transition, to Check, goes with it.
		assertTrue(process.getTransitions().isEmpty());
		// Only Check's cell is left in the graph.
		assertEquals(1, frame.getGraph().getGraphLayoutCache().getCells(false, true, false, true).length);
		assertNull(named(saveAndLoad(), "Ask"));
	}

	@Test
	public void blockActivityOpenedThenDeleted() throws Exception {
		// Block Pack holds Wrap in its own activity set and is reached from Check by one
		// transition.
		BlockActivity block = activity(new BlockActivity("Pack", process), 20, 150);
		AtomicActivity wrap = new AtomicActivity("Wrap", process);
		block.getActivitySet().addProcessActivity(wrap);
		process.addTransitions(check, block);
		reopen();
		select(block);
		// EditActivity is expected to show the block's inner graph; the loop polls up to 50 times
		// at 50 ms, 2.5 s in all, and the checks below fail if it never appears.
		later(frame, "EditActivity");
		for (int i = 0; i < 50 && !(frame.getSelectedJComponent() instanceof BlockActivityInternalFrame); i++)
			Thread.sleep(50);
		// The current graph is now the block's, so it holds Wrap.
		assertTrue(frame.getGraph().containsActivity(wrap));
		// The status bar counts zero selected elements in the newly shown graph.
		assertTrue(frame.getStatusBar().getElementSelected().startsWith("0 "));
		later(frame, "DeleteBlockGraph");
		answerYes();
		// Deleting from the block's graph removes the block from the parent process along with the
		// Check to Pack transition.
		assertFalse(process.getProcessActivities().contains(block));
		assertTrue(process.getTransitions().isEmpty());
		assertNull(named(saveAndLoad(), "Pack"));
	}

	@Test
	public void participantViewAddsInTheLaneOfItsParticipant() throws Exception {
		Participant bob = new Participant("Bob", "HUMAN", process);
		process.getParticipants().add(bob);
		// The view switch is queued, so the loop polls up to 2.5 s for it.
		later(frame, "ParticipantView");
		for (int i = 0; i < 50 && !frame.getGraph().isParticipantView(); i++)
			Thread.sleep(50);
		frame.getUIControls().setSelectedToolbarItem("Activity", true);
		// Bob is the only participant, so the click at (300,60) is expected to fall in his lane.
		click(300, 60, MouseEvent.BUTTON1);
		DialogDyn dialog = TestWindows.waitShown(DialogDyn.class);
		type(dialog, "Ship");
		validate(dialog);
		AtomicActivity ship = (AtomicActivity) named(saveAndLoad(), "Ship");
		assertEquals("Bob", ship.getPerformer().getName());
		// The point is stored as the participant-view position, apart from the activity-view one.
		assertEquals(new Point(300, 60), ship.getPositionInParticipantView());
		// The shared window is put back into the activity view for the next test.
		later(frame, "ActivityView");
		for (int i = 0; i < 50 && frame.getGraph().isParticipantView(); i++)
			Thread.sleep(50);
	}

	/**
	 * Sets the activity-view position before adding, and returns the argument with its own type so
	 * callers need no cast.
	 */
	private <T extends ProcessActivity> T activity(T activity, int x, int y) {
		activity.setPositionInActivityView(new Point(x, y));
		process.addProcessActivity(activity);
		return activity;
	}

	/** The activity of that name in the process read. */
	private static ProcessActivity named(WorkflowProcess read, String name) {
		// Linear search returning the first activity with that name, or null when none matches.
		for (Iterator it = read.getProcessActivities().iterator(); it.hasNext();) {
			ProcessActivity activity = (ProcessActivity) it.next();
			if (activity.getName().equals(name))
				return activity;
		}
		return null;
	}

	private ActivityCell cell(ProcessActivity activity) {
		// Null when the activity has no cell in the graph shown now.
		return (ActivityCell) frame.getGraph().getMapModelOnCells().get(activity);
	}

	private Point center(ProcessActivity activity) {
		Rectangle2D bounds = GraphConstants.getBounds(cell(activity).getAttributes());
		// Center coordinates are cut to ints; for bounds (20,20,100,40) the center is (70,40).
		return new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
	}

	/**
	 * Close and open run in one event-thread task.
	 */
	private void reopen() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				frame.closeProject(project);
				frame.openProject(project);
			}
		});
	}

	private void select(final ProcessActivity activity) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				frame.getGraph().setSelectionCell(cell(activity));
			}
		});
	}

	/** Saves the project with Save and reads its file: the main process read. */
	private WorkflowProcess saveAndLoad() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The project already has a file, so Save is called with no event and no chooser
				// is answered.
				frame.getAction("Save").actionPerformed(null);
			}
		});
		// Parses the file into a new model, so the checks see what was written, not the objects in
		// memory.
		return XPDLProEdProject.toModel(Utils.loadXMLDocument(project.getFileSaved().getPath()),
			frame).getMyProcesses().getMainWorkflow();
	}

	/**
	 * Only pressed and released are sent; no MOUSE_CLICKED event follows.
	 */
	private static void click(int x, int y, int button) throws Exception {
		press(MouseEvent.MOUSE_PRESSED, new Point(x, y), button);
		press(MouseEvent.MOUSE_RELEASED, new Point(x, y), button);
	}

	private static void drag(Point from, Point to) throws Exception {
		press(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1);
		press(MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1);
		press(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1);
		// An empty task handed to onEdt after the queued drag events, before the caller reads the
		// model.
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	private static void press(final int id, final Point p, final int button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Component graph = frame.getGraph();
				// Press and drag carry the button's down mask; a release carries none. Any button
				// other than BUTTON1 gets the BUTTON3 mask.
				int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : button == MouseEvent.BUTTON1
					? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
				// Click count 1 and no popup trigger flag.
				graph.dispatchEvent(new MouseEvent(graph, id, System.currentTimeMillis(), mask, p.x,
					p.y, 1, false, button));
			}
		});
		// Each event costs a 100 ms pause, so a click takes 200 ms and a drag 300 ms.
		Thread.sleep(100);
	}

	private static void closePopups() {
		Window[] windows = Window.getWindows();
		// Only showing windows are searched for popup menus.
		for (int i = 0; i < windows.length; i++)
			if (windows[i].isShowing())
				for (Iterator it = TestWindows.components(windows[i], JPopupMenu.class).iterator(); it.hasNext();)
					((JPopupMenu) it.next()).setVisible(false);
	}

	/** Types the name, the first text field of the dialog. */
	private static void type(JDialog dialog, final String name) throws Exception {
		// The first text component of the dialog is taken as the name field.
		final JTextComponent field = TestWindows.components(dialog,
			JTextComponent.class).get(0);
		onEdt(new Runnable() {
			public void run() {
				field.setText(name);
			}
		});
	}

	private static void answerYes() throws Exception {
		// After the dialog closes, 200 ms more pass before the caller checks the model.
		JDialog box = TestWindows.waitShown(ProEdDialogPane.class);
		TestWindows.click(TestWindows.button(box, "Button.Yes.Text"));
		TestWindows.waitClosed(box);
		Thread.sleep(200);
	}
}
