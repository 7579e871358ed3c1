/*
 * Builds a project holding one empty workflow before each test, then loads an XPDL file, converts
 * it into a second project and merges that project's processes into the first. The imported
 * project's main workflow is wrapped in a subflow, and the subflow becomes the only activity of
 * the local main workflow. The test relies on the fresh project and mainWorkflow fields that setUp
 * creates.
 */
package org.objectweb.proed.chi.test;

import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.jdom.Document;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/*
 * Test Import of ProEd file
 * 
 */
public class ImportSubflowTest extends TestCase {
	private Trace trace;

	private String fileName = "TestJUnit.xpdl";

	public static final String SUFFIX_ID_CHANGED = "_IMPORT";

	private ProEdProject project;

	WorkflowProcess mainWorkflow;

	private Subflow subflow;

	@Override
	protected void setUp() {
		// Trace is only for test
		trace = new Trace(true, true);

		this.project = new ProEdProject("Project1", false);

		WorkflowProcesses wp = new WorkflowProcesses();
		mainWorkflow = new WorkflowProcess("project1");
		this.project.setMyProcesses(wp);
		// The local project starts with this one process, so the size check after the merge
		// expects exactly one more process than were imported.
		wp.add(mainWorkflow);
	}

	/*
	 * Import a file and add the subflow in a workflow processus "Main"
	 */
	public void testImportSubflow() {
		String args[] = new String[0];
		MainFrame proed = new MainFrame(true, true, args);

		Document docXPDL = null;
		try {
			// load the XPDL file
			docXPDL = Utils.loadXMLDocument(fileName);
		} catch (IOException ioe) {
			// The error is only printed; the assertNotNull below is what makes the test fail when
			// the file cannot be loaded.
			ioe.printStackTrace();
		}
		assertNotNull(docXPDL);
		if (docXPDL != null) {
			// convert XPDL in ProEed document
			ProEdProject project = XPDLProEdProject.toModel(
					docXPDL, proed);
			assertNotNull(project);

			subflow = new Subflow(project.getName(), project.getDescription(),
					"AND_JOIN", this.mainWorkflow);
			// The subflow is attached to this workflow but points at the imported project's main
			// workflow.
			subflow.setWorkflow(project.getMyProcesses().getMainWorkflow());

			assertNotNull(subflow);

			this.project.getMyProcesses().addAll(project.getMyProcesses());
			
			// For example, if two processes are imported, the local project must then hold three:
			// its own workflow plus each imported one, added once.
			assertEquals(this.project.getMyProcesses().size()-1, project.getMyProcesses().size());
			this.project.getMyProcesses().getMainWorkflow()
					.addProcessActivity(subflow);

			// Expects only the subflow, so getMainWorkflow must still return the empty workflow
			// from setUp after the merge.
			assertEquals(this.project.getMyProcesses().getMainWorkflow()
					.getProcessActivities().size(), 1);
		}
	}

	/**
	 * Suite du test
	 */
	public static Test suite() {
		return new TestSuite(ImportSubflowTest.class);
	}
}
