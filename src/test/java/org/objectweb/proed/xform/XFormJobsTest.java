package org.objectweb.proed.xform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.ConfigManager;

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
		File settings = File.createTempFile("proed", ".properties");
		settings.deleteOnExit();
		System.setProperty("proed.config", settings.getPath());
		System.setProperty("xformserver.dir", dir.getPath());
		server = XFormServer.start(0, dir);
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
		ConfigManager.setProperty("xformRemote", "false");
		frame = new MainFrame(true, true, new String[0]);
		run("New");
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	private void run(final String command) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getAction(command).actionPerformed(null);
			}
		});
	}

	private ProEdProject project() {
		return (ProEdProject) frame.getProjectSelected();
	}

	/** the stored form of the activity of the project's main process */
	private File form(String activity) {
		return new File(XFormServer.folder(dir, project().getMainWorkflowName(), project()
				.getMainWorkflowVersion(), activity), "form.xml");
	}

	private void storeForm(String activity) throws Exception {
		form(activity).getParentFile().mkdirs();
		Files.writeString(form(activity).toPath(), "<html/>");
		for (int i = 1; i <= 3; i++)
			Files.writeString(new File(form(activity).getParentFile(), "lang" + i + ".xml").toPath(),
					"<strings/>");
	}

	@Test
	public void remoteFormsFollowRenamesAndDeletesAtTheSave() throws Exception {
		ConfigManager.setProperty("xformRemote", "true");
		WorkflowProcess process = project().getMyProcesses().getMainWorkflow();
		AtomicActivity renamed = new AtomicActivity("Check", process);
		AtomicActivity deleted = new AtomicActivity("Pay", process);
		process.addProcessActivity(renamed);
		storeForm("Check");
		storeForm("Pay");
		project().setFileSaved(new File(dir, "p.xpdl"));

		renamed.setName("Review");
		process.removeActivity(deleted);
		process.addPendingXformDelete(deleted);
		frame.saveProject();

		assertTrue(form("Review").isFile());
		assertFalse(form("Check").getParentFile().exists());
		assertFalse(form("Pay").getParentFile().exists());
		assertEquals("Review", renamed.getOldName());
		assertTrue(process.getPendingXformDeletes().isEmpty());
	}
}
