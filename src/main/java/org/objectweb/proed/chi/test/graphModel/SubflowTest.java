/*
 * Tests how a Subflow passes properties into its own inner workflow, and how that workflow looks
 * up participants and datafields by name. setUp places three subflows in the main workflow and
 * builds an inner workflow for subflow1 and subflow2. It then fills both with the same four
 * activity objects and three transitions, and gives subflow1's workflow two participants and three
 * datafields. The propagation tests print the resulting workflows instead of asserting on them, so
 * they fail only when an exception is thrown. The lookup tests assert on the name searches.
 */
package org.objectweb.proed.chi.test.graphModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.graphModel.exception.ParticipantTypeException;
import org.objectweb.proed.graphModel.exception.TransitionException;
import org.objectweb.proed.resources.PropertiesManager;

public class SubflowTest extends TestCase {

    private ProEdProject project;

    private Subflow subflow1;

    private Subflow subflow2;

    private Subflow subflow3;

    private AtomicActivity atomic1;

    private BlockActivity block2;

    private RouteActivity route3;

    private Subflow s4;

    private Transition t1;

    private Transition t2;

    private Transition t3;

    private Transition t4;

    private PropertiesManager propManager = new PropertiesManager();

    private List listOfProperties;

    private Property prop1;

    private Property prop2;

    private Property propToPropagate;

    private Datafield datafield1;

    private Datafield datafield2;

    private Datafield datafield3;

    private Participant p1;

    private Participant p2;

    protected void setUp() throws Exception {
        project = new ProEdProject("Project1", false);
        WorkflowProcesses processes = new WorkflowProcesses();
        WorkflowProcess mainWork = new WorkflowProcess("project1");
        project.setMyProcesses(processes);
        processes.add(mainWork);

        // Création des instances de SubFlow

        subflow1 = new Subflow("Subflow 1", mainWork);
        // The three subflows use the one-, two- and three-argument constructor forms, and each one
        // is printed after it is checked to be non-null.
        assertNotNull(subflow1);
        System.out.println("A1:" + subflow1.printtoString());

        subflow2 = new Subflow("Subflow 2", "Description de subflow 2", mainWork);
        assertNotNull(subflow2);
        System.out.println("A2:" + subflow2.printtoString());

        subflow3 = new Subflow("Subflow 3", "Description de subflow 3",
                "AND_JOIN", mainWork);
        assertNotNull(subflow3);
        System.out.println("A3:" + subflow3.printtoString());

        // Construction des workflows

        subflow1.constructWorkflow();
        // getWorkflow only returns a workflow after constructWorkflow has run. subflow3's inner
        // workflow is never built, and no test uses it.
        assertNotNull(subflow1.getWorkflow());

        // Création des activités et transitions
        atomic1 = new AtomicActivity("Activité 1", subflow1.getWorkflow());
        // These activities are created against subflow1's inner workflow, while s4 is created
        // against the main workflow even though it is added to the inner one below.
        block2 = new BlockActivity("Activité 2", subflow1.getWorkflow());
        route3 = new RouteActivity("Activité 3", subflow1.getWorkflow());
        s4 = new Subflow("subflow 1", mainWork);

        try {
            t1 = new Transition(atomic1, block2, subflow1.getWorkflow());
            assertNotNull(t1);
            t2 = new Transition(block2, route3, subflow1.getWorkflow());
            assertNotNull(t2);
            // t3 joins atomic1 in the inner workflow to s4, which was created against the main
            // workflow. If any constructor throws, the test fails with its message.
            t3 = new Transition(atomic1, s4, subflow1.getWorkflow());
            assertNotNull(t3);
        } catch (TransitionException e) {
            fail(e.getMessage());
        }

        // Ajout des activités et des transitions au Workflow du subflow 1
        subflow1.getWorkflow().addProcessActivity(atomic1);
        // Transitions are registered by their source and target pair, after all four activities
        // have been added to the inner workflow.
        subflow1.getWorkflow().addProcessActivity(block2);
        subflow1.getWorkflow().addProcessActivity(route3);
        subflow1.getWorkflow().addProcessActivity(s4);
        subflow1.getWorkflow()
                .addTransitions(t1.getSource(), t1.getTarget());
        subflow1.getWorkflow()
                .addTransitions(t2.getSource(), t2.getTarget());
        subflow1.getWorkflow()
                .addTransitions(t3.getSource(), t3.getTarget());

        // Ajout des activités et des transitions au Workflow du subflow 2
        subflow2.constructWorkflow();
        // subflow2's workflow receives the very same activity objects and transition endpoints as
        // subflow1's, so both inner workflows share them.
        subflow2.getWorkflow().addProcessActivity(atomic1);
        subflow2.getWorkflow().addProcessActivity(block2);
        subflow2.getWorkflow().addProcessActivity(route3);
        subflow2.getWorkflow().addProcessActivity(s4);
        subflow2.getWorkflow()
                .addTransitions(t1.getSource(), t1.getTarget());
        subflow2.getWorkflow()
                .addTransitions(t2.getSource(), t2.getTarget());
        subflow2.getWorkflow()
                .addTransitions(t3.getSource(), t3.getTarget());

        // Participant
        try {
            // If either Participant constructor throws, the stack trace is printed and the field
            // stays null, and it is still added to the list below.
            p1 = new Participant("Ondine", "HUMAN", "Concepteur", subflow1
                    .getWorkflow());
            p2 = new Participant("Pavo", "SYSTEM", "Concepteur", subflow1
                    .getWorkflow());
        } catch (ParticipantTypeException e) {
            e.printStackTrace();
        }
        // The participants are added straight into the list returned by getParticipants, which the
        // name lookup in testGetParticipant searches.
        subflow1.getWorkflow().getParticipants().add(p1);
        subflow1.getWorkflow().getParticipants().add(p2);

        // Datafield
        datafield1 = new Datafield("data1", "d1", subflow1.getWorkflow());
        // The datafields are only built against subflow1's workflow.
        // testPropagatePropertiesProperty wraps datafield3, and
        // testPropagatePropertiesProcessActivity uses the first two.
        datafield2 = new Datafield("data2", "d2", subflow1.getWorkflow());
        datafield3 = new Datafield("data3", "d3", subflow1.getWorkflow());

    }

    public void testPropagatePropertiesProperty() {
        System.out.println("\n***********testPropagatePropertiesProperty\n");
        // The same Property object is passed to both subflows. Its flag is set to false only after
        // subflow1's call returns, so subflow1 is called with true and subflow2 with false.
        propToPropagate = new Property(datafield3, true);
        subflow1.propagateProperties(propToPropagate);
        System.out.println(subflow1.getWorkflow());

        propToPropagate.setPropaged(false);
        subflow2.propagateProperties(propToPropagate);
        System.out.println("\n\n:" + subflow2.getWorkflow());

    }

    public void testPropagatePropertiesProcessActivity() {
        // A raw list holding two properties with opposite flags is attached to atomic1. atomic1 is
        // then passed as the source, so subflow1 propagates from the activity's properties and not
        // from a single Property.
        listOfProperties = new ArrayList();
        System.out.println("\n***********testPropagatePropertiesProcessActivity\n");
        prop1 = new Property(datafield1, true);
        prop2 = new Property(datafield2, false);
        listOfProperties.add(prop1);
        listOfProperties.add(prop2);
        atomic1.setProperties(listOfProperties);

        subflow1.propagateProperties(atomic1);
        System.out.println("Workflow Subflow1 :");
        System.out.println(subflow1.getWorkflow());
    }

    private void printTrajet(WorkflowProcess process) {
        // The raw result of getTransitions is cast without checking, so an element that is not a
        // Transition would throw ClassCastException inside the loop. Each transition is printed as
        // its source and target joined by "->".
        for (Transition current : (Set<Transition>) process.getTransitions()) {
            System.out.println(current.getSource() + "->" + current.getTarget());
        }
    }

    public void testGetDatafield() {
        System.out.println("\n***********testGetDatafield\n");
        // Only the miss case is checked: a name given to none of the three datafields must return
        // null.
        assertNull(subflow1.getWorkflow().getDatafieldByName("NotExist"));
    }

    public void testGetParticipant() {
        System.out.println("\n***********testGetParticipant\n");
        // A name given to no participant must return null, and the first-argument name used when
        // p1 was built must be found.
        assertNull(subflow1.getWorkflow().getParticipantByName("M"));
        assertNotNull(subflow1.getWorkflow().getParticipantByName("Ondine"));
    }

    public static Test suite() {
        // Each public test method gets its own instance and its own setUp run, so the subflows are
        // rebuilt for every test.
        return new TestSuite(SubflowTest.class);
    }
}
