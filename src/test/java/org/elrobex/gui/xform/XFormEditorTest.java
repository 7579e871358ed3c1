/*
 * Drives the XForm editor end to end against an XFormServer listening on a free local port and
 * storing files in a temporary directory. Each test opens an XPad window through open, works on
 * its XFormEditPanel by running the actions bound to key strokes and toolbar buttons, and then
 * reads the form document and the language documents. The editor's modal dialogs are answered
 * through onDialog, which has to be called before the step that shows the dialog, because that
 * step blocks until the dialog closes. Windows are disposed after every test so that editor() only
 * finds the window the current test opened, while the server is shared by the whole class.
 */
package org.elrobex.gui.xform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.elrobex.gui.app.XFormEditor;
import org.elrobex.gui.app.XFormEditorExample;
import org.elrobex.gui.app.XPad;
import org.elrobex.gui.util.DialogPanel;
import org.elrobex.xml.XMLUtil;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpServer;

import xformserver.XFormServer;

/** The XForm editor as the process editor opens it, on the XForms server stand-in. */
public class XFormEditorTest {

	/**
	 * Selects the required attribute of the bind whose id is "b employee". The name() tests match
	 * the prefixed names as plain text, so the query works without a namespace context.
	 */
	private static final String BIND = "/html/head/*[name()='xf:model']/*[name()='xf:bind' and @id='b employee']/@required";

	/**
	 * Started once in startServer and stopped in stopServer. Every test reaches it through its
	 * port.
	 */
	private static HttpServer server;
	/**
	 * The server's store. The tests read saved language files from it under Expenses/1.0/_process.
	 */
	private static File dir;

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@BeforeClass
	public static void startServer() throws Exception {
		dir = Files.createTempDirectory("xformserver").toFile();
		// Port 0 lets the system pick a free port. open and refusedSaveKeepsTheEditsOnExit read
		// the real port back from server.getAddress().
		server = XFormServer.start(0, dir);
	}

	@AfterClass
	public static void stopServer() {
		// A delay of zero stops the server without waiting for open exchanges.
		server.stop(0);
	}

	@After
	public void closeWindows() {
		// This disposes every window, hidden ones included, so that no earlier editor or dialog is
		// visible to editor() or onDialog. editedFormIsSavedAndReopened also calls it in the
		// middle of the test, so that the form is reopened from the server.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	public void editedFormIsSavedAndReopened() throws Exception {
		// null opens the process's own form rather than an activity's. At the start its employee
		// label is the bare id and the bind is not required.
		XFormEditPanel panel = open(null);
		assertEquals("employee", label(panel.getLangDocument1()));
		assertEquals("false()", XMLUtil.getStringValue(panel.document, BIND));

		// nothing selected: Enter edits the new form's header, labelled by the process name's string
		onDialog(d -> {
			// The last field is the third language's label. Because "es" is the third language
			// passed to the editor, "Gastos" ends up in lang3.xml.
			List<JTextField> fields = find(d, JTextField.class); // the title, then the three labels
			fields.get(fields.size() - 1).setText("Gastos");
			find(d, DialogPanel.class).get(0).okay();
		});
		// With nothing selected, Enter opens the header dialog, which the onDialog call above
		// answers. The call returns only after Okay.
		key(panel, KeyEvent.VK_ENTER, 0);
		// Home selects the first control, employee, so the Enter inside editFirstControl edits
		// that control.
		key(panel, KeyEvent.VK_HOME, 0);
		editFirstControl(panel, true);
		assertEquals("Employee name", label(panel.getLangDocument1()));
		assertEquals("true()", XMLUtil.getStringValue(panel.document, BIND));
		assertTrue("an edit asks for a save before the look and feel", editor().isEdited());

		// The answer is registered before save, because save shows this message modally and blocks
		// until it is closed.
		onDialog(d -> d.setVisible(false)); // "File has been saved to host"
		XFormEditor.getApplication().save(editor());
		assertFalse(editor().isEdited());
		// lang1 holds the first language passed to the editor, "en", and lang3 holds the third,
		// "es".
		String saved = Files.readString(new File(dir, "Expenses/1.0/_process/lang1.xml").toPath());
		assertTrue(saved, saved.contains("<string id=\"employee\">Employee name</string>"));
		saved = Files.readString(new File(dir, "Expenses/1.0/_process/lang3.xml").toPath());
		assertTrue(saved, saved.contains("<string id=\"Expenses\">Gastos</string>"));

		closeWindows();
		// The form is reopened from the server's files, which shows that both the label and the
		// bind were stored.
		panel = open(null);
		assertEquals("Employee name", label(panel.getLangDocument1()));
		assertEquals("true()", XMLUtil.getStringValue(panel.document, BIND));
	}

	@Test
	public void cancelRestoresTheLabelsAndTheBind() throws Exception {
		XFormEditPanel panel = open("Check");
		key(panel, KeyEvent.VK_HOME, 0);
		// Cancel has to undo the label and required changes that were already made inside the
		// dialog. The next two assertions find the original values.
		editFirstControl(panel, false);
		assertEquals("employee", label(panel.getLangDocument1()));
		assertEquals("false()", XMLUtil.getStringValue(panel.document, BIND));
	}

	@Test
	public void keysSelectControls() throws Exception {
		XFormEditPanel panel = open("Approve");
		// End selects the last control, which is the submit button. It has no id attribute, so its
		// id reads as "".
		assertKeySelects(panel, KeyEvent.VK_END, 0, ""); // the submit button
		assertKeySelects(panel, KeyEvent.VK_UP, 0, "comment");
		// Shift extends the selection, and selectedComponents keeps the order of selection.
		// Starting from comment, one step up appends decision, and Shift+Home then appends
		// employee.
		assertKeySelects(panel, KeyEvent.VK_UP, ActionEvent.SHIFT_MASK, "comment", "decision");
		assertKeySelects(panel, KeyEvent.VK_HOME, ActionEvent.SHIFT_MASK, "comment", "decision", "employee");
		assertKeySelects(panel, KeyEvent.VK_HOME, 0, "employee");
		// Up from the first control leaves nothing selected.
		assertKeySelects(panel, KeyEvent.VK_UP, 0);
	}

	@Test
	public void controlsAreMovedSwitchedAndDeleted() throws Exception {
		XFormEditPanel panel = open("Approve");
		key(panel, KeyEvent.VK_HOME, 0);
		// Ctrl moves the selected control instead of the selection. Ctrl+End puts employee after
		// the submit button, Ctrl+Up moves it back one place, and Ctrl+Home returns it to the
		// front.
		key(panel, KeyEvent.VK_END, ActionEvent.CTRL_MASK);
		assertEquals(Arrays.asList("amount", "reason", "category", "decision", "comment", "", "employee"), controls(panel));
		key(panel, KeyEvent.VK_UP, ActionEvent.CTRL_MASK);
		assertEquals(Arrays.asList("amount", "reason", "category", "decision", "comment", "employee", ""), controls(panel));
		key(panel, KeyEvent.VK_HOME, ActionEvent.CTRL_MASK);
		assertEquals(Arrays.asList("employee", "amount", "reason", "category", "decision", "comment", ""), controls(panel));

		// Index 1 in the reordered list is amount, index 5 is comment and index 4 is decision.
		select(panel, 1);
		tool(panel, "Change Input/Textarea to Secret");
		select(panel, 5);
		tool(panel, "Change Input/Secret to TextArea"); // comment: textarea to input
		select(panel, 4);
		tool(panel, "Change Select or Multiple Select");
		assertEquals("xf:secret", control(panel, "amount").getTagName());
		assertEquals("xf:input", control(panel, "comment").getTagName());
		assertEquals("xf:select", control(panel, "decision").getTagName());

		select(panel, 4);
		// Delete removes decision, the control at index 4, and leaves the others in their order.
		key(panel, KeyEvent.VK_DELETE, 0);
		assertEquals(Arrays.asList("employee", "amount", "reason", "category", "comment", ""), controls(panel));
	}

	@Test
	public void exitAsksToSaveThenCloses() throws Exception {
		open(null);
		// No declines the save, so exitAction closes the editor without storing anything. After
		// that no visible XPad remains.
		onDialog(d -> find(d, JOptionPane.class).get(0).setValue(JOptionPane.NO_OPTION));
		XFormEditor.getApplication().exitAction.actionPerformed(null);
		assertNull(editor());
	}

	@Test
	public void formOfANameWithSignsIsReopened() throws Exception {
		// The name mixes a non-ASCII letter with plus, ampersand and equals signs. The test passes
		// only if saving and reopening resolve this name to the same stored form.
		String activity = "Révision+1 &amp; co=2"; // the activity Révision+1 & co=2
		XFormEditPanel panel = open(activity);
		key(panel, KeyEvent.VK_HOME, 0);
		editFirstControl(panel, true);
		onDialog(d -> d.setVisible(false)); // "File has been saved to host"
		XFormEditor.getApplication().save(editor());
		closeWindows();
		assertEquals("Employee name", label(open(activity).getLangDocument1()));
	}

	@Test
	public void refusedSaveKeepsTheEditsOnExit() throws Exception {
		// A context that answers 200 with the four-byte body "busy". The editor reports this
		// answer as a failed save, and the length passed to sendResponseHeaders matches the body.
		server.createContext("/busy", ex -> {
			ex.sendResponseHeaders(200, 4);
			ex.getResponseBody().write("busy".getBytes());
			ex.close();
		});
		open(null);
		// Marks the editor as edited, so that exit asks whether to save.
		editor().setEdited(true);
		XFormEditor.getApplication().setServletXformEditorURL("http://127.0.0.1:" + server.getAddress().getPort() + "/busy");
		// The inner watcher is registered while the exit question is already showing, so it
		// ignores that dialog and waits for the error that answering Yes brings up.
		onDialog(d -> {
			onDialog(e -> e.setVisible(false)); // "ERROR: File not saved to host!"
			find(d, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
		});
		XFormEditor.getApplication().exitAction.actionPerformed(null);
		// Because the save failed, exit stops and the edits are kept.
		assertTrue("the editor stays open, still edited", editor() != null && editor().isEdited());
	}

	/** opens the editor as the process editor does, on the form of the example's process or activity */
	private static XFormEditPanel open(String activity) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// The three languages become lang1, lang2 and lang3 in that order. The constructor shows
		// the window that editor() then finds.
		new XFormEditor(XFormEditorExample.instance(activity), "en", "fr", "es", url + "/xformeditor", url + "/lookandfeel");
		return find(editor(), XFormEditPanel.class).get(0);
	}

	private static XPad editor() {
		// Frame.getFrames also returns disposed frames, so only a visible XPad counts. The method
		// returns null once exit has closed it.
		for (Frame f : Frame.getFrames())
			if (f instanceof XPad && f.isVisible())
				return (XPad) f;
		return null;
	}

	/** Enter on the selected control: its label in English and Required = Yes, then Okay or Cancel */
	private static void editFirstControl(XFormEditPanel panel, boolean okay) {
		// The dialog handler is queued before Enter, because Enter opens the dialog modally and
		// does not return until Okay or Cancel.
		onDialog(d -> {
			find(d, JTextField.class).get(0).setText("Employee name");
			find(d, JComboBox.class).get(0).setSelectedItem("Yes");
			DialogPanel buttons = find(d, DialogPanel.class).get(0);
			if (okay)
				buttons.okay();
			else
				buttons.cancel();
		});
		key(panel, KeyEvent.VK_ENTER, 0);
	}

	private static void key(XFormEditPanel panel, int key, int modifiers) {
		// The action bound to the stroke is run directly instead of dispatching a KeyEvent, and
		// the modifiers travel on the ActionEvent so that actions reading them can tell Shift or
		// Ctrl. An unbound stroke returns null and fails with an exception.
		panel.getActionForKeyStroke(KeyStroke.getKeyStroke(key, modifiers))
				.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, null, modifiers));
	}

	private static void assertKeySelects(XFormEditPanel panel, int key, int modifiers, String... ids) {
		key(panel, key, modifiers);
		// selectedComponents holds DOM elements, which ids turns into their id attributes.
		assertEquals(Arrays.asList(ids), ids(panel.selectedComponents));
	}

	/** selects the control at that index with Home and Down */
	private static void select(XFormEditPanel panel, int index) {
		// Starting from Home makes the index count from the first control, whatever was selected
		// before.
		key(panel, KeyEvent.VK_HOME, 0);
		for (int i = 0; i < index; i++)
			key(panel, KeyEvent.VK_DOWN, 0);
	}

	private static void tool(XFormEditPanel panel, String tooltip) {
		// Every button whose action description matches is clicked. If none matches, nothing
		// happens and only the later assertions reveal it.
		for (AbstractButton b : find(panel.getToolBar(), AbstractButton.class))
			if (tooltip.equals(b.getAction().getValue(Action.SHORT_DESCRIPTION)))
				b.doClick();
	}

	/** acts on the event thread when the next dialog shows; the caller then opens it and blocks */
	private static void onDialog(Consumer<JDialog> action) {
		// Windows already showing are recorded so that the polling thread reacts only to a JDialog
		// that appears afterwards.
		List<Window> before = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				before.add(w);
		new Thread(() -> {
			// This polls up to 1000 times at 50 ms, about 50 seconds, inside the 60-second
			// timeout. If no dialog appears, the thread simply ends.
			for (int i = 0; i < 1000; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
						// after the events of its showing (a JOptionPane resets its value then)
						pause();
						// The action runs on the event thread, which keeps dispatching events
						// while the modal dialog blocks the caller.
						SwingUtilities.invokeLater(() -> action.accept((JDialog) w));
						return;
					}
				pause();
			}
		}).start();
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// The checked exception is wrapped so that the polling lambda can call pause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first, each component before its children, in container order. Indices such as get(0)
	 * therefore rely on the dialog's layout order.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}

	private static String label(Document lang) {
		// The path is taken from the document node, so strings is the root element.
		return XMLUtil.getStringValue(lang, "strings/string[@id='employee']");
	}

	private static List<String> ids(List<?> elements) {
		List<String> ids = new ArrayList<>();
		for (Object e : elements)
			ids.add(((Element) e).getAttribute("id"));
		return ids;
	}

	/** the ids of the controls of the form, in their order */
	private static List<String> controls(XFormEditPanel panel) {
		// This collects the children of every xf:group except its label, in document order, which
		// makes it the controls' visual order. The submit button contributes "".
		return ids(Arrays.asList(XMLUtil.select(panel.document, "//*[name()='xf:group']/*[name()!='xf:label']")));
	}

	private static Element control(XFormEditPanel panel, String id) {
		// Requiring @bind keeps the match to the control element itself. When nothing matches, [0]
		// throws.
		return (Element) XMLUtil.select(panel.document, "//*[@id='" + id + "' and @bind]")[0];
	}
}
