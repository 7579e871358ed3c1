/*
 * Starts a new main window before each test and disposes it after; settings are redirected for the
 * whole class and proed.config is cleared at the end. run queues a command by name. Given an
 * Answer, it waits for the dialog the command opens and answers it on the event thread, then lets
 * tasks already queued run. Answers either pick a file in a JFileChooser or press a chooser button
 * by its name and then the approve button. Tests check the project list, the selected project,
 * graph cells, status bar counts, window titles, zoom levels and files in the temporary folder.
 */
package org.objectweb.proed.chi.mainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.jgraph.graph.GraphConstants;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.graph.TransitionCell;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * The project commands of the main window, run through its action table as main builds it; the
 * dialogs they open are answered through Swing.
 */
public class ProjectCommandsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFrame frame;

	@BeforeClass
	public static void settingsInTempFolder() throws Exception {
		TestWindows.useTempSettings();
	}

	@AfterClass
	public static void settingsBack() {
		System.clearProperty("proed.config");
	}

	@Before
	public void setUp() throws Exception {
		frame = TestWindows.startEditor();
	}

	@After
	public void tearDown() {
		// Each test has its own window, so no project carries over.
		frame.dispose();
	}

	/** Runs the command on the event thread and answers the dialog it opens with answer. */
	private void run(final String command, final Answer answer) throws Exception {
		// Queued, not run here, so this thread can wait for the dialog.
		TestWindows.later(frame, command);
		if (answer != null) {
			// Takes the first JDialog to show, which is meant to be the command's own dialog.
			final JDialog dialog = TestWindows.waitShown(JDialog.class);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					answer.answer(dialog);
				}
			});
		}
		// invokeAndWait returns only after tasks queued before it, among them the command and what
		// the answer set off, have run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * answer is always called on the event thread.
	 */
	interface Answer {
		void answer(JDialog dialog);
	}

	private static JFileChooser chooser(JDialog dialog) {
		return TestWindows.components(dialog, JFileChooser.class).get(0);
	}

	/** Chooses file in the file chooser of the dialog, and approves it. */
	private static Answer choose(final File file) {
		return new Answer() {
			public void answer(JDialog dialog) {
				JFileChooser chooser = chooser(dialog);
				chooser.setSelectedFile(file);
				// approveSelection closes the chooser as if its approve button were pressed.
				chooser.approveSelection();
			}
		};
	}

	/** Presses the button named button in the file chooser in dir, then its approve button. */
	private static Answer press(final File dir, final String button) {
		return new Answer() {
			public void answer(JDialog dialog) {
				JFileChooser chooser = chooser(dialog);
				// The directory is set first, so the named button acts there.
				chooser.setCurrentDirectory(dir);
				List buttons = TestWindows.components(chooser, AbstractButton.class);
				// Every button whose component name matches is clicked, then every button whose
				// text equals the chooser's approve text.
				for (Object c : buttons)
					if (button.equals(((AbstractButton) c).getName()))
						((AbstractButton) c).doClick();
				for (Object c : buttons)
					if (chooser.getUI().getApproveButtonText(chooser).equals(((AbstractButton) c).getText()))
						((AbstractButton) c).doClick();
			}
		};
	}

	private ProEdProject selected() {
		// Null when no project is selected.
		return (ProEdProject) frame.getProjectSelected();
	}

	@Test
	public void newOpensAProjectInItsWindow() throws Exception {
		run("New", null);
		assertEquals(1, frame.getProjectManager().getList().size());
		assertNotNull(selected());
		assertNotNull(frame.getGraph());
		assertEquals(selected(), frame.getSelectedJComponent().getProject());
	}

	@Test
	public void theZoomOfAProjectComesBackWhenItIsSelectedAgain() throws Exception {
		run("New", null);
		final ProEdProject first = selected();
		// Scale is read before zooming, so 200% is checked as twice the start, whatever that is.
		double scale = frame.getGraph().getScale();
		zoom("200%");
		assertEquals(2 * scale, frame.getGraph().getScale(), 0.001);
		run("New", null);
		// The second project gets a different zoom, so a restored 200% shows the first one's zoom
		// came back.
		zoom("50%");
		// a double click on the first project in the list brings back its window and its zoom
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setProjectSelected(first);
				JList list = TestWindows.components(frame.getContentPane(), JList.class).get(0);
				// Click count 2 at (5,5) falls on the list's first row.
				list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
					MouseEvent.BUTTON1));
			}
		});
		assertEquals("200%", frame.getbarFactory().getComboZoom().getSelectedItem());
		assertEquals(2 * scale, frame.getGraph().getScale(), 0.001);
	}

	private void zoom(final String zoom) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Choosing a combo item is what applies the zoom here.
				frame.getbarFactory().getComboZoom().setSelectedItem(zoom);
			}
		});
	}

	@Test
	public void savedClosedAndOpenedAgainShowsTheSameGraph() throws Exception {
		run("New", null);
		WorkflowProcess process = selected().getMyProcesses().getMainWorkflow();
		AtomicActivity a = new AtomicActivity("first", process);
		a.setPositionInActivityView(new Point(40, 60));
		AtomicActivity b = new AtomicActivity("second", process);
		b.setPositionInActivityView(new Point(200, 60));
		process.addProcessActivity(a);
		process.addProcessActivity(b);
		// One transition, a to b, so three cells are expected after reopening.
		process.addTransitions(a, b);
		File file = new File(folder.getRoot(), "saved.xpdl");
		// A new project has no file, so Save opens a chooser, answered with file.
		run("Save", choose(file));
		assertTrue(file.exists());

		run("Close", null);
		assertEquals(0, frame.getProjectManager().getList().size());
		assertNull(frame.getProjectSelected());
		// No project is left, so no graph is current.
		assertNull(frame.getGraph());

		run("Open", choose(file));
		Map cells = frame.getGraph().getMapModelOnCells();
		// Two activity cells plus one transition cell.
		assertEquals(3, cells.size());
		int transitions = 0;
		for (Object cell : cells.values()) {
			if (cell instanceof ActivityCell) {
				ActivityCell activity = (ActivityCell) cell;
				Rectangle2D bounds = GraphConstants.getBounds(activity.getAttributes());
				Point expected = activity.getActivity().getName().equals("first") ? new Point(40, 60) : new Point(200, 60);
				// Bounds corners, cut to ints, must equal the stored positions (40,60) and
				// (200,60).
				assertEquals(expected, new Point((int) bounds.getX(), (int) bounds.getY()));
			} else if (cell instanceof TransitionCell)
				transitions++;
		}
		assertEquals(1, transitions);

		// The elements selected in the graph are counted no more once its window is closed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting all roots makes the status count 3.
				frame.getGraph().setSelectionCells(frame.getGraph().getRoots());
			}
		});
		assertTrue(frame.getStatusBar().getElementSelected().startsWith("3 "));
		run("Close", null);
		assertTrue(frame.getStatusBar().getElementSelected().startsWith("0 "));
	}

	@Test
	public void aFileAlreadyOpenIsRefused() throws Exception {
		run("New", null);
		File file = new File(folder.getRoot(), "once.xpdl");
		run("Save", choose(file));
		// Opening the same file again is expected to show an error ProEdDialogPane, caught by the
		// waitShown below.
		run("Open", choose(file));
		final JDialog error = TestWindows.waitShown(JDialog.class);
		assertTrue(error instanceof ProEdDialogPane);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				error.dispose();
			}
		});
		// The refused open adds no project.
		assertEquals(1, frame.getProjectManager().getList().size());

		// a file named at the start is open, its graph the current one
		MainFrame started = new MainFrame(true, true, new String[] { file.getPath() });
		try {
			assertNotNull(started.getGraph());
		} finally {
			started.dispose();
		}
	}

	@Test
	public void saveAsIncrementsTheMinorVersion() throws Exception {
		run("New", null);
		ProEdProject project = selected();
		// Read before SaveAs, which is expected to move it on.
		String next = project.getNextMinorFileName();
		// Presses the chooser's MinorVersion button in the temporary folder, then approve.
		run("SaveAs", press(folder.getRoot(), "MinorVersion"));
		assertEquals(new File(folder.getRoot(), next + ".xpdl"), project.getFileSaved());
		assertTrue(project.getFileSaved().exists());
		assertFalse(next.equals(project.getNextMinorFileName()));
		assertEquals("Project - " + project.toDecoratedString(),
			((JInternalFrame) frame.getGraphJComponent(project)).getTitle());
	}

	@Test
	public void closeLeavesTheOtherProjectOfTheSameNameWithItsWindow() throws Exception {
		run("New", null);
		ProEdProject first = selected();
		File file = new File(folder.getRoot(), "p1.xpdl");
		run("Save", choose(file));
		File copy = new File(folder.getRoot(), "p1b.xpdl");
		// The copy holds the same project under another file, so it is not refused as already
		// open.
		Files.copy(file.toPath(), copy.toPath());
		run("Open", choose(copy));
		assertEquals(first.getName(), selected().getName());
		// Close acts on the selected project, the copy.
		run("Close", null);
		// Only the first project is left, and its window is still there.
		assertEquals(Arrays.asList(first), frame.getProjectManager().getList());
		assertNotNull(frame.getGraphJComponent(first));
	}

	@Test
	public void afterACloseTheProjectInFrontIsSelectedAndOpensItsSubflow() throws Exception {
		run("New", null);
		ProEdProject project = selected();
		final Subflow subflow = new Subflow("sub", project.getMyProcesses().getMainWorkflow());
		project.getMyProcesses().getMainWorkflow().addProcessActivity(subflow);
		// The second project is selected now; it is the one saved, and its file becomes the
		// subflow's.
		run("New", null);
		File file = new File(folder.getRoot(), "sub.xpdl");
		run("Save", choose(file));
		subflow.setFile(file);
		run("Close", null);
		// Closing the second project selects the first again.
		assertSame(project, selected());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getGraph().setParticipantView(false); // shows the subflow added
				frame.getGraph().setSelectionCell(frame.getGraph().getMapModelOnCells().get(subflow));
			}
		});
		// EditActivity on the selected subflow is expected to open a subflow frame for it.
		run("EditActivity", null);
		assertNotNull(frame.getSubflowInternalFrame(subflow));
	}

	@Test
	public void exportWritesTheGraphAsJpeg() throws Exception {
		run("New", null);
		File file = new File(folder.getRoot(), "graph.jpeg");
		run("Export", choose(file));
		// ImageIO.read returns null when no reader decodes the file, so this checks a real image
		// was written.
		assertNotNull(ImageIO.read(file));
	}

	@Test
	public void theZoomChosenInAnEarlierToolbarIsApplied() throws Exception {
		run("New", null);
		final ProEdJComboBox first = frame.getbarFactory().getComboZoom();
		double scale = frame.getGraph().getScale();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A second toolbar is built before the zoom is picked in the first combo, which
				// must still apply.
				frame.getbarFactory().createToolBar("toolbarTools");
				first.setSelectedItem("200%");
			}
		});
		assertEquals(2 * scale, frame.getGraph().getScale(), 0.001);
	}

	@Test
	public void aQuestionClosedByItsWindowIsNotAnswered() throws Exception {
		FutureTask<Integer> answer = question("first");
		TestWindows.click(TestWindows.waitShown(ProEdDialogPane.class).jButtonYes);
		// A Yes click makes showDialog return YES.
		assertEquals(ProEdDialogPane.YES, answer.get(10, TimeUnit.SECONDS).intValue());
		answer = question("second");
		final ProEdDialogPane dialog = TestWindows.waitShown(ProEdDialogPane.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Closes by window event, as the close box would; the answer is then 0.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});
		assertEquals(0, answer.get(10, TimeUnit.SECONDS).intValue());
	}

	/** Asks a yes/no question on the event thread; the answer comes when it closes. */
	private FutureTask<Integer> question(final String text) {
		// The FutureTask lets this thread fetch the int showDialog returns, waiting at most 10 s.
		FutureTask<Integer> answer = new FutureTask<Integer>(new Callable<Integer>() {
			public Integer call() {
				return ProEdDialogPane.showDialog(frame, text, ProEdDialogPane.YES_NO);
			}
		});
		// invokeLater keeps this thread free to find and answer the dialog.
		SwingUtilities.invokeLater(answer);
		return answer;
	}
}
