/*
 * Each test creates a fresh engine folder holding a users file (ann with one password) and a hooks
 * file that maps call points to class names, points the proed.engine property at it, and uses a
 * temporary settings file; tearDown closes the engine beans and clears both properties.
 * BonitaEngine.logon blocks on a modal LogonDialog, so logon runs it on a thread of its own inside
 * a FutureTask; answer waits for the dialog, fills it and clicks its buttons on the event thread,
 * and the future's value is logon's result. The tests cover a refused then accepted logon,
 * cancelling, the hooks listed for each call point, a project saved, opened and used as a subflow
 * through the repository shown in ProEdFileChooser, and choosers built while the repository is the
 * default path.
 */
package org.objectweb.proed.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.objectweb.proed.chi.mainFrame.TestWindows.components;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.proed.BonitaEngine;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.ProjectOpenAction;
import org.objectweb.proed.actions.ProjectSaveAction;
import org.objectweb.proed.chi.components.ProEdFileChooser;
import org.objectweb.proed.chi.components.ProEdFileSystemView;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.mainFrame.TestWindows;
import org.objectweb.proed.chi.panels.HookDialog;
import org.objectweb.proed.chi.panels.LogonDialog;
import org.objectweb.proed.graphModel.Hook;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.ConfigManager;
import org.objectweb.proed.resources.PropertiesManager;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * The workflow engine: log on (LogonDialog answered here), the Java hooks of
 * a call point, the repository in the file chooser. The engine's stand-in
 * keeps its files in a temporary folder.
 */
public class EngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		File engine = folder.newFolder("engine");
		// ann with password secret is the only user, so answering "wrong" is refused.
		Files.writeString(new File(engine, "users.properties").toPath(), "ann=secret\n");
		// The start call point lists two class names separated by a space, which hooksListed must
		// return in that order; the cancel call point lists one.
		Files.writeString(new File(engine, "hooks.properties").toPath(),
				"taskOnStart=org.example.StartHook org.example.LogHook\n"
				+ "taskOnCancel=org.example.CancelHook\n");
		System.setProperty("proed.engine", engine.getPath());
		TestWindows.useTempSettings();
	}

	@After
	public void tearDown() {
		// The engine is closed before its folder property is cleared; the folder itself is removed
		// by the TemporaryFolder rule.
		BonitaEngine.closeBeans();
		System.clearProperty("proed.engine");
		System.clearProperty("proed.config");
	}

	@Test
	public void logonRefusedAsksAgainThenAccepts() throws Exception {
		FutureTask<Boolean> logon = logon();
		// After the wrong password a LogonDialog must show again, and the first dialog's labels
		// must include the error text.
		LogonDialog dialog = answer("ann", "wrong", true);
		TestWindows.waitShown(LogonDialog.class);
		String error = PropertiesManager.getProperty("Logon.General.Error.Text");
		assertTrue(components(dialog, JLabel.class).stream().anyMatch(l -> error.equals(l.getText())));
		assertFalse(BonitaEngine.isConnected());
		answer("ann", "secret", true);
		// The future gives logon's result; get fails with a TimeoutException if logon has not
		// returned within 10 s.
		assertTrue(logon.get(10, TimeUnit.SECONDS));
		assertTrue(BonitaEngine.isConnected());
		assertEquals("ann", BonitaEngine.getUser());
	}

	@Test
	public void cancelGivesUp() throws Exception {
		FutureTask<Boolean> logon = logon();
		// With false, answer clicks every button except Validate, so logon must return false and
		// leave the engine disconnected.
		answer("ann", "secret", false);
		assertFalse(logon.get(10, TimeUnit.SECONDS));
		assertFalse(BonitaEngine.isConnected());
	}

	@Test
	public void hookDialogListsTheJavaHooksOfTheCallPoint() throws Exception {
		connect();
		Vector callPoints = new Vector(Arrays.asList(Hook.callPointForTask));
		HookDialog[] dialog = new HookDialog[1];
		// The dialog is built on the event thread and waited for; the array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new HookDialog(null, true, null, null, null, callPoints));
		try {
			assertEquals(Arrays.asList("org.example.StartHook", "org.example.LogHook"),
					hooksListed(dialog[0], Hook.CST_TASK_ONSTART));
			// the call point "task cancelled" is offered too
			assertEquals(Arrays.asList("org.example.CancelHook"), hooksListed(dialog[0], Hook.CST_TASK_ONCANCEL));
		} finally {
			// Disposed in finally, so a failed assertion does not leave the dialog open.
			SwingUtilities.invokeAndWait(dialog[0]::dispose);
		}
	}

	/** Clicks the call point's radio button, then gives the hooks its combo lists. */
	private List<String> hooksListed(HookDialog dialog, String callPoint) throws Exception {
		List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			// The radio button whose name is the call point is clicked first; then every editable
			// combo box is read, and each item is taken as a Hook by its name.
			for (JRadioButton button : components(dialog, JRadioButton.class))
				if (callPoint.equals(button.getName()))
					button.doClick();
			for (JComboBox combo : components(dialog, JComboBox.class))
				if (combo.isEditable())
					for (int i = 0; i < combo.getItemCount(); i++)
						names.add(((Hook) combo.getItemAt(i)).getName());
		});
		return names;
	}

	@Test
	public void repositoryFileSavedOpenedAndUsedAsSubflowThroughTheChooser() throws Exception {
		connect();
		// on the event thread, as the choosers' files are loaded there
		SwingUtilities.invokeAndWait(() -> {
			try {
				saveOpenAndUseAsSubflowThroughTheChooser();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so the failure is wrapped;
				// invokeAndWait rethrows it as an InvocationTargetException, which fails the test.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void cancelledLogonAnswersNoCredentials() throws Exception {
		// LogonDialog is used here directly as a callback handler for a name and a password
		// callback.
		NameCallback name = new NameCallback("user");
		PasswordCallback password = new PasswordCallback("password", false);
		FutureTask<Void> handled = new FutureTask<Void>(() -> {
			new LogonDialog(null, "", "").handle(new Callback[] { name, password });
			return null;
		});
		// handle blocks on the modal dialog, so it runs on another thread while answer cancels it.
		new Thread(handled).start();
		answer("ann", "secret", false);
		handled.get(10, TimeUnit.SECONDS);
		// After cancelling, neither a name nor a password has been set on the callbacks.
		assertNull(name.getName());
		assertNull(password.getPassword());
	}

	@Test
	public void choosersOfAFolderOrAViewBuiltWhileTheRepositoryIsTheLastFolder() throws Exception {
		connect();
		// The default path is set to the repository and flagged as such, and then a chooser is
		// built from a File, from a path string and from a FileSystemView; the test passes if none
		// of them throws.
		ConfigManager.setProperty("defaultPath", BonitaEngine.getRepository().getPath());
		ConfigManager.setProperty("defaultPathIsRepository", "1");
		SwingUtilities.invokeAndWait(() -> {
			new ProEdFileChooser(folder.getRoot());
			new ProEdFileChooser(folder.getRoot().getPath());
			new ProEdFileChooser(FileSystemView.getFileSystemView());
		});
	}

	private void saveOpenAndUseAsSubflowThroughTheChooser() throws Exception {
		MainFrame frame = new MainFrame(true, false, new String[0]);
		try {
			// saved under a name given in the repository
			ProEdFileChooser chooser = new ProEdFileChooser();
			// The chooser's view must be a ProEdFileSystemView, and its repository root must be
			// among the roots it offers.
			ProEdFileSystemView view = (ProEdFileSystemView) chooser.getFileSystemView();
			File root = view.getRepositoryRoot();
			assertTrue(Arrays.asList(view.getRoots()).contains(root));
			// getChild names sub.xpdl inside the repository root, which becomes the file the
			// project is saved to.
			chooser.setSelectedFile(view.getChild(root, "sub.xpdl"));
			ProEdProject sub = project("sub");
			sub.setFileSaved(chooser.getSelectedFile());
			new ProjectSaveAction(frame).saveProject(sub);
			// the next chooser starts in the repository, which lists the file
			chooser = new ProEdFileChooser();
			// The chooser built after the save must start in the repository.
			assertEquals(root, chooser.getCurrentDirectory());
			File[] files = chooser.getFileSystemView().getFiles(root, true);
			// The repository must list exactly one file, sub.xpdl, which is then opened.
			assertEquals(1, files.length);
			chooser.setSelectedFile(files[0]);
			new ProjectOpenAction(frame).openFile(chooser.getSelectedFile());
			// The project opened is the first one in the frame's project list, since the frame was
			// started with no file.
			assertEquals("sub", ((ProEdProject) frame.getProjectManager().getList().get(0)).getName());
			// a subflow whose file is in the repository, in a project saved and loaded back
			ProEdProject main = project("main");
			// The subflow is added to the main workflow and then read back as its first activity
			// in order to set its file to the repository file.
			main.getMyProcesses().getMainWorkflow().addProcessActivity(
					new Subflow("subflow", main.getMyProcesses().getMainWorkflow()));
			((Subflow) main.getMyProcesses().getMainWorkflow().getProcessActivities().iterator().next())
					.setFile(files[0]);
			main.setFileSaved(new File(folder.getRoot(), "main.xpdl"));
			new ProjectSaveAction(frame).saveProject(main);
			// The main project is read back from its saved XML, so the subflow's reference to the
			// repository file must survive a save and load.
			ProEdProject loaded = XPDLProEdProject.toModel(Utils.loadXMLDocument(main.getFileSaved()
					.getPath()), frame);
			Subflow subflow = (Subflow) loaded.getMyProcesses().getMainWorkflow().getProcessActivities()
					.iterator().next();
			// createWorkflow must load the workflow of sub.xpdl and return true, giving the
			// subflow a workflow named sub.
			assertTrue(subflow.createWorkflow(frame, null));
			assertEquals("sub", subflow.getWorkflow().getName());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * The project gets one process with the same name, which
	 * saveOpenAndUseAsSubflowThroughTheChooser then uses as its main workflow.
	 */
	private static ProEdProject project(String name) {
		ProEdProject project = new ProEdProject(name, false);
		project.getMyProcesses().add(new WorkflowProcess(name));
		return project;
	}

	/**
	 * Logs ann on.
	 */
	private void connect() throws Exception {
		// Logs on and requires success within 10 s; used by the tests that need a connected
		// engine.
		FutureTask<Boolean> logon = logon();
		answer("ann", "secret", true);
		assertTrue(logon.get(10, TimeUnit.SECONDS));
	}

	/**
	 * Starts BonitaEngine.logon in a thread of its own, which the modal dialog
	 * holds until it is answered.
	 */
	private static FutureTask<Boolean> logon() {
		// The FutureTask runs logon on its own thread and holds its result until it returns.
		FutureTask<Boolean> logon = new FutureTask<Boolean>(() -> BonitaEngine.logon(null));
		new Thread(logon).start();
		return logon;
	}

	/**
	 * Fills the log on dialog when it shows and presses its Validate or Cancel
	 * button.
	 */
	private static LogonDialog answer(String user, String password, boolean validate) throws Exception {
		LogonDialog dialog = TestWindows.waitShown(LogonDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// JPasswordField is a JTextField, so the password field is told apart by type and
			// every other text field gets the user.
			for (JTextField field : components(dialog, JTextField.class))
				field.setText(field instanceof JPasswordField ? password : user);
			// A button is clicked when being Validate matches the flag: true clicks Validate
			// alone, false clicks every other button.
			for (JButton button : components(dialog, JButton.class))
				if ((button == dialog.getButtonValidate()) == validate)
					button.doClick();
		});
		return dialog;
	}
}
