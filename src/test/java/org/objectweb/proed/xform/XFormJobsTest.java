/*
 * One XFormServer is started for the class on a free port, with its forms in a temporary folder,
 * and ConfigManager's servlet and look-and-feel URLs are pointed at it, using a temporary settings
 * file. Before each test a main window is started and New creates the project that project()
 * reads; tearDown disposes every window. The forms editor (XPad) is opened through the EditXForm
 * command, the XForm button of the activity dialog, or EditXForm built on the process itself. The
 * tests check the labels a form offers, saving and reopening a form, the dismissable auto-save
 * question, and that with xformRemote true, saving the project moves the forms of renamed
 * activities and deletes those of removed ones. form locates a stored form from XFormServer.folder
 * with the main workflow's name, its version and the activity.
 */
package org.objectweb.proed.xform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.objectweb.proed.chi.mainFrame.TestWindows.click;
import static org.objectweb.proed.chi.mainFrame.TestWindows.components;
import static org.objectweb.proed.chi.mainFrame.TestWindows.waitShown;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.elrobex.gui.app.XFormEditor;
import org.elrobex.gui.app.XPad;
import org.elrobex.gui.xform.XComponent;
import org.elrobex.xml.XMLUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.proed.actions.EditXForm;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.mainFrame.TestWindows;
import org.objectweb.proed.chi.panels.ActivityDialog;
import org.objectweb.proed.chi.panels.DismissableQueryDialog;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.ConfigManager;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import xformserver.XFormServer;

/**
 * The forms of a process and of its activities from the process editor's window, on the XForms
 * server stand-in started here on a free port, with its forms in a temporary folder.
 */
public class XFormJobsTest {

	private static HttpServer server;

	private static File dir;

	private MainFrame frame;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = Files.createTempDirectory("xformserver").toFile();
		// The temporary settings file is set first, so the URLs below are written into it.
		TestWindows.useTempSettings();
		System.setProperty("xformserver.dir", dir.getPath());
		server = XFormServer.start(0, dir);
		// Port 0 asked for any free port, so the actual port is read back from the server's
		// address.
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		ConfigManager.setProperty("xformServletURL", url + "/xformeditor");
		ConfigManager.setProperty("xformLookAndFeelURL", url + "/lookandfeel");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("proed.config");
		System.clearProperty("xformserver.dir");
	}

	@Before
	public void setUp() throws Exception {
		// Reset before each test, because the remote tests switch it to true.
		ConfigManager.setProperty("xformRemote", "false");
		frame = TestWindows.startEditor();
		run("New");
	}

	@After
	public void tearDown() throws Exception {
		// Disposes every window, including the main frame; setUp starts a new one for the next
		// test.
		TestWindows.dispose(Window.class, null);
	}

	/** Runs the command on the event thread, and waits for it. */
	private void run(final String command) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getAction(command).actionPerformed(null);
			}
		});
	}

	/** the first component of that kind and name (any for null) */
	private static <T extends Component> T find(Container c, Class<T> type, String name) {
		// Returns the first match in tree order, or null when none matches.
		for (T found : components(c, type))
			if (name == null || name.equals(found.getName()))
				return found;
		return null;
	}

	/** the label of the field in the first language of the form the forms editor shows */
	private static String label(String id) throws InterruptedException {
		// Waits for the newest XPad and reads the language document of its first XComponent;
		// label("amount") evaluates strings/string[@id='amount'].
		Document lang = find(waitShown(XPad.class), XComponent.class, null).getLangDocument1();
		return XMLUtil.getStringValue(lang, "strings/string[@id='" + id + "']");
	}

	/** an activity of the main process, with a property, selected in the graph */
	private AtomicActivity selectActivity() throws Exception {
		final WorkflowProcess process = project().getMyProcesses().getMainWorkflow();
		// The process datafield amount and the property decision are expected to appear as fields
		// of the activity's form.
		new Datafield("amount", "d1", process);
		final AtomicActivity activity = new AtomicActivity("Check", process);
		activity.getProperties().add(new Property(new Datafield("decision", "d2", process), false));
		process.addProcessActivity(activity);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getGraph().setParticipantView(false);
				frame.getGraph().setSelectionCell(frame.getGraph().getMapModelOnCells().get(activity));
			}
		});
		return activity;
	}

	@Test
	public void commandOpensTheSelectedActivitysFormAndItsSavedFormAgain() throws Exception {
		selectActivity();
		run("EditXForm");
		assertEquals("amount", label("amount"));
		assertEquals("decision", label("decision"));
		// The decision label is changed to "Decision" in memory, before the save writes the form.
		XMLUtil.select(find(waitShown(XPad.class), XComponent.class, null).getLangDocument1(),
				"strings/string[@id='decision']")[0].getFirstChild().setNodeValue("Decision");
		// The save shows a modal message, so another thread waits for a JDialog and clicks its
		// first button to let save return.
		new Thread(new Runnable() {
			public void run() {
				try {
					click(find(waitShown(JDialog.class), AbstractButton.class, null)); // "File has been saved to host"
				} catch (InterruptedException e) {
				}
			}
		}).start();
		XFormEditor.getApplication().save(waitShown(XPad.class));
		assertTrue(form("Check").isFile());
		// Every window except the main frame is closed, so the next EditXForm must open the stored
		// form, which now holds the new label.
		TestWindows.dispose(Window.class, frame);

		run("EditXForm");
		assertEquals("Decision", label("decision"));
	}

	/** the activity's dialog's XForm button, with the auto-save question answered as asked */
	private void xformButton(final Boolean dismiss) throws Exception {
		// Properties opens the dialog of the selected activity as a modal dialog, so it runs
		// without waiting.
		TestWindows.later(frame, "Properties");
		click(find(waitShown(ActivityDialog.class), AbstractButton.class, "EditXform"));
		// null means no auto-save question is expected; otherwise the checkbox is set to dismiss
		// and the question is answered Ok.
		if (dismiss != null) {
			DismissableQueryDialog question = waitShown(DismissableQueryDialog.class);
			final JCheckBox box = find(question, JCheckBox.class, null);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					box.setSelected(dismiss.booleanValue());
				}
			});
			click(find(question, AbstractButton.class, "Ok"));
		}
		waitShown(XPad.class);
		// Closes the forms editor and the dialogs, keeping the main frame for the next call.
		TestWindows.dispose(Window.class, frame);
	}

	@Test
	public void autoSaveQuestionIsDismissedAndShownAgain() throws Exception {
		selectActivity();
		File file = new File(dir, "q.xpdl");
		// A saved-file path is set so that the auto-save writes the project, which the assertion
		// below checks.
		project().setFileSaved(file);
		xformButton(Boolean.FALSE);
		assertTrue(file.isFile());
		// Once the question is dismissed it must not be asked again, and after
		// ResetDismissableDialogs it must be asked once more.
		xformButton(Boolean.TRUE);
		xformButton(null);
		run("ResetDismissableDialogs");
		xformButton(Boolean.FALSE);
	}

	private ProEdProject project() {
		return (ProEdProject) frame.getProjectSelected();
	}

	/** the stored form of the activity of the project's main process */
	private File form(String activity) {
		// A null activity gives the folder of the process's own form.
		return new File(XFormServer.folder(dir, project().getMainWorkflowName(), project()
				.getMainWorkflowVersion(), activity), "form.xml");
	}

	private void storeForm(String activity) throws Exception {
		form(activity).getParentFile().mkdirs();
		// The form refers to the activity's name as a string id, and lang1 to lang3 map that id to
		// the name; a rename must rewrite both.
		Files.writeString(form(activity).toPath(),
				"<html><label ref=\"instance('lang')/string[@id='" + activity + "']\"/></html>");
		for (int i = 1; i <= 3; i++)
			Files.writeString(new File(form(activity).getParentFile(), "lang" + i + ".xml").toPath(),
					"<strings><string id=\"" + activity + "\">" + activity + "</string></strings>");
	}

	@Test
	public void remoteFormsFollowRenamesAndDeletesAtTheSave() throws Exception {
		ConfigManager.setProperty("xformRemote", "true");
		// Nothing is selected, so the command opens the process's form, which must create its
		// instance.xml.
		run("EditXForm"); // nothing selected: the process's form
		waitShown(XPad.class);
		assertTrue(new File(form(null).getParentFile(), "instance.xml").isFile());
		WorkflowProcess process = project().getMyProcesses().getMainWorkflow();
		AtomicActivity renamed = new AtomicActivity("Check", process);
		AtomicActivity deleted = new AtomicActivity("Pay", process);
		process.addProcessActivity(renamed);
		storeForm("Check");
		storeForm("Pay");
		project().setFileSaved(new File(dir, "p.xpdl"));

		renamed.setName("Review");
		process.removeActivity(deleted);
		// The removed activity is recorded as a pending delete, so the save deletes its stored
		// form.
		process.addPendingXformDelete(deleted);
		frame.saveProject();

		// the moved form refers to the new name, as one made under it
		assertTrue(Files.readString(form("Review").toPath()).contains("string[@id='Review']"));
		assertTrue(Files.readString(new File(form("Review").getParentFile(), "lang3.xml").toPath())
				.contains("<string id=\"Review\">Review</string>"));
		assertFalse(form("Check").getParentFile().exists());
		assertFalse(form("Pay").getParentFile().exists());
		// After the save the old name equals the new one, and the pending deletes are emptied.
		assertEquals("Review", renamed.getOldName());
		assertTrue(process.getPendingXformDeletes().isEmpty());
	}

	@Test
	public void remoteProcessFormOpensFromTheProcessAlone() throws Exception {
		ConfigManager.setProperty("xformRemote", "true");
		final WorkflowProcess process = project().getMyProcesses().getMainWorkflow();
		File instance = new File(form(null).getParentFile(), "instance.xml");
		// The instance file is deleted first, so its presence afterwards shows that EditXForm
		// created it.
		instance.delete();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// EditXForm is built from the process alone, with no selection in the graph and no
				// command of the frame.
				new EditXForm(process).actionPerformed(null);
			}
		});
		waitShown(XPad.class);
		assertTrue(instance.isFile());
	}
}
