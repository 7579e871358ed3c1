/*
 * Builds a small process model in setUp, then checks that activities and transitions can be added
 * to its main workflow, and converts the model to XPDL and back. setUp first links a ProEdProject
 * to a WorkflowProcesses holding one WorkflowProcess, then builds activities, transitions and a
 * participant against that workflow. testGenerationXPDL turns the project into a JDOM document
 * through XPDLProEdProject and writes it to fileName. testLoadXPDL reads that same file back, so
 * it fails unless a generation run has left the file in place. JUnit runs setUp again
 * before each test, so no test sees another test's additions to the model.
 */
package org.objectweb.proed.chi.test;

import java.io.FileOutputStream;
import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.graphModel.exception.ParticipantTypeException;
import org.objectweb.proed.graphModel.exception.TransitionException;
import org.objectweb.proed.resources.PropertiesManager;
import org.objectweb.proed.xpdl.XPDLProEdProject;

public class XPDLtest extends TestCase {
    private ProEdProject project;

    private XPDLProEdProject xpdlProject;

    /**
     * Relative path, so FileOutputStream and the loader resolve it against the process working
     * directory; both XPDL tests read or write this one file.
     */
    private String fileName = "TestJUnit.xpdl";

    private Trace trace;

    private AtomicActivity a1;

    private BlockActivity a2;

    private RouteActivity a3;

    private Subflow s;

    private Transition t1;

    private Transition t2;

    private Participant participant;

    private PropertiesManager propManager = new PropertiesManager();

    /**
     * Constructeur.
     */
    public XPDLtest(String name) {
        super(name);
    }

    /**
     * Chaque test hérite de cette méthode
     */
    protected void setUp() {
        // The processes must be set on the project before the activities are built, because a2 is
        // created with the main workflow fetched back through project.getMyProcesses().
        project = new ProEdProject("Project1", false);
        WorkflowProcesses myProcesses = new WorkflowProcesses();
        WorkflowProcess mainWorkflow = new WorkflowProcess("project1");
        project.setMyProcesses(myProcesses);
        myProcesses.add(mainWorkflow);

        // Construction des activités

        a1 = new AtomicActivity("Activité 1", mainWorkflow);
        a2 = new BlockActivity("Activité 2", project.getMyProcesses()
                .getMainWorkflow());
        a3 = new RouteActivity("Activité 3", mainWorkflow);
        s = new Subflow("subflow 1", mainWorkflow);

        // Construction des transitions

        try {
            // Each call here should throw TransitionException, because new never yields null and
            // each assertNull would fail otherwise. The first throw skips the rest of the block,
            // and the catch only prints the message.
            t1 = new Transition(null, a2, mainWorkflow);
            assertNull(t1);
            t1 = new Transition(null, null, mainWorkflow);
            assertNull(t1);
            t1 = new Transition(a1, null, mainWorkflow);
            assertNull(t1);
        } catch (TransitionException e) {
            System.out.println(e.getMessage());
        }

        try {
            // If either constructor throws here, the message is printed and setUp goes on with
            // that field left unset, so the transition test would then fail with a
            // NullPointerException.
            t1 = new Transition(a1, a2, mainWorkflow);
            assertNotNull(t1);
            t2 = new Transition(a2, a3, mainWorkflow);
            assertNotNull(t2);
        } catch (TransitionException e) {
            System.out.println(e.getMessage());
        }

        // Construction des rôles
        try {
            // As with the transitions, each assertNull can only pass if the constructor throws
            // ParticipantTypeException first, with a null type or a lowercase type value.
            participant = new Participant("Ondine", null);
            assertNull(participant);
            participant = new Participant("Ondine", "ondine", mainWorkflow);
            assertNull(participant);
        } catch (ParticipantTypeException e) {
            System.out.println(e.getMessage());
        }

        try {
            // The uppercase type "HUMAN" is the one this test expects the constructor to accept.
            participant = new Participant("Ondine", "HUMAN", mainWorkflow);
            assertNotNull(participant);
        } catch (ParticipantTypeException e) {
            System.out.println(e.getMessage());
        }

        trace = new Trace(true, true);
    }

    /**
     * Test l'ajout des activités au workflow principal du projet.
     */
    public void testAddingOfActivities() {
        project.getMyProcesses().getMainWorkflow().addProcessActivity(a1);
        project.getMyProcesses().getMainWorkflow().addProcessActivity(a2);
        project.getMyProcesses().getMainWorkflow().addProcessActivity(a3);
        project.getMyProcesses().getMainWorkflow().addProcessActivity(s);

        assertNotNull(project.getMyProcesses().getMainWorkflow()
                .getProcessActivities());
        // Four distinct activities are added, so the expected count of 4 is one entry per
        // addProcessActivity call.
        assertEquals(project.getMyProcesses().getMainWorkflow()
                .getProcessActivities().size(), 4);
    }

    /**
     * Test l'ajout d'une transition au workflow principal du project.
     */
    public void testAddingOfTransition() {
        // Transitions are added by their source and target activities, not as the Transition
        // objects, so the expected size of 2 is one entry per call.
        project.getMyProcesses().getMainWorkflow().addTransitions(
                t1.getSource(), t1.getTarget());
        project.getMyProcesses().getMainWorkflow().addTransitions(
                t2.getSource(), t2.getTarget());
        assertNotNull(project.getMyProcesses().getMainWorkflow()
                .getTransitions());
        assertEquals(project.getMyProcesses().getMainWorkflow()
                .getTransitions().size(), 2);
    }

    /**
     * Tests la génération du format XPDL.
     */
    public void testGenerationXPDL() {
        String[] args = new String[0];
        // An empty argument array is passed, and the frame is needed only because XPDLProEdProject
        // takes one in its constructor and in toModel.
        MainFrame mainFrame = new MainFrame(true, true, args);

        Document document = new Document();
        // The pretty format is given an explicit UTF-8 encoding so that the accented activity
        // names are written out in that encoding.
        Format formatting = Format.getPrettyFormat();
        formatting.setEncoding("UTF-8");
        XMLOutputter output = new XMLOutputter(formatting);
        xpdlProject = new XPDLProEdProject(project, mainFrame);
        xpdlProject.toXML(document);
        assertNotNull(xpdlProject);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            // The written file is the input for testLoadXPDL; a write failure fails the test.
            output.output(document, out);
        } catch (IOException e) {
            fail(e.getMessage());
        }
        // Removes the generated elements from the document once they have been written.
        document.removeContent();
    }

    /**
     * Tests de l'import d'un fichier XPDL.
     */
    public void testLoadXPDL() {
        String[] args = new String[0];
        MainFrame mainFrame = new MainFrame(true, true, args);

        Format formatting = Format.getPrettyFormat();
        formatting.setEncoding("UTF-8");
        XMLOutputter output = new XMLOutputter(formatting);
        Document document = null;
        try {
            // A file that can't be loaded, e.g. not generated yet, fails the test.
            document = Utils.loadXMLDocument(fileName);
        } catch (IOException e1) {
            fail(e1.getMessage());
        }
        if (document != null) {
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                // Writes the loaded document back over the same file in the same pretty UTF-8
                // format before it is converted into a model.
                output.output(document, out);
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
            ProEdProject myProject = XPDLProEdProject.toModel(document, mainFrame);
            assertNotNull(myProject);
            // The rebuilt project is compared with the fresh project from setUp, which has no
            // activities added to its workflow, using ProEdProject's equals.
            assertEquals(project, myProject);
        }
    }

    public static Test suite() {
        // TestSuite(Class) makes one instance for each public test method, so setUp runs before
        // every test.
        return new TestSuite(XPDLtest.class);
    }
}
