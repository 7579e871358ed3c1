/*
 * Builds four atomic activities before each test, each with a different constructor. The test
 * converts only the first one to XPDL under a Test root element. It then prints the pretty-printed
 * document after the namespace change.
 */
package org.objectweb.proed.chi.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.xpdl.XPDLProcessActivity;
import org.objectweb.proed.xpdl.XPDLUtil;

/*
 * Test the XPDL generation of atomic activities
 * 
 */
public class XPDLAtomicActivityTest extends TestCase {
	private ProEdProject project;

	private AtomicActivity a1;

	private AtomicActivity a2;

	private AtomicActivity a3;
	
	private AtomicActivity a4;

	/*
	 * Before each test
	 */
	@Override
	protected void setUp() {

		// create the different activities, subflow, etc

		this.project = new ProEdProject("Project1", false);
		WorkflowProcesses wp = new WorkflowProcesses();
		WorkflowProcess workflow = new WorkflowProcess("project1");
		this.project.setMyProcesses(wp);
		wp.add(workflow);

		a1 = new AtomicActivity("Activité 1", workflow);
		// The added arguments are a description and a mode string, which the XPDL output could
		// reflect if a2 were converted.
		a2 = new AtomicActivity("Activité 2","2eme activité", "Manual" ,workflow);
		
		a3 = new AtomicActivity("Activité 3","super", workflow);
		
		// This overload also takes a join type, the same AND_JOIN string used for subflows.
		a4 = new AtomicActivity("Activité 4","activité 4", "Automatic","AND_JOIN"
				,workflow);

	}
	
	/* Test the generation of XPDL file for AtomicActivities */
	public void testGenerationXPDL() {
		Document docXPDL = new Document();
		Format format = Format.getPrettyFormat();

		// The encoding named here is the one declared in the printed XML header.
		format.setEncoding("UTF-8");
		XMLOutputter output = new XMLOutputter(format);
		
		Element eTest = new Element("Test");

		XPDLProcessActivity xpdlpa1 = new XPDLProcessActivity(a1);
		assertNotNull(xpdlpa1);
		// The activity writes its XPDL into eTest, the element passed in, which later becomes the
		// document root.
		xpdlpa1.toXML(eTest);

		docXPDL.addContent(eTest);

		try {

			// Any exception from serializing or from the namespace change is only printed, so the
			// test still passes when output fails.
			System.out.print(XPDLUtil.changeNameSpace(output.outputString(docXPDL)));
		} catch (Exception fnfe) {
			System.err.println(fnfe.getMessage());
		}
	}

	public static Test suite() {
		
		return new TestSuite(XPDLAtomicActivityTest.class);
	}
	public static void main(String[] args) {
	// Runs the test class directly, outside TestLauncher.
	TestRunner.run(XPDLAtomicActivityTest.class);
	}
}
