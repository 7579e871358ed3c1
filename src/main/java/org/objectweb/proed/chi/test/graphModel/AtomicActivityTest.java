/*
 * Exercises the AtomicActivity constructors and two of its operations against a single main
 * workflow. setUp builds four activities through the one- to four-argument constructor forms, a
 * Subflow to copy from, two PerformerAssignment kinds and a Datafield. testConstructAtomicActivity
 * derives an AtomicActivity from the Subflow, and testRemovePerformerAssignment checks which
 * assignment kind a datafield removal clears.
 */
package org.objectweb.proed.chi.test.graphModel;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.PerformerAssignment;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;

public class AtomicActivityTest extends TestCase {
    private ProEdProject project;

    private AtomicActivity a1;

    private AtomicActivity a2;

    private AtomicActivity a3;

    private AtomicActivity a4;

    private AtomicActivity a5;

    private PerformerAssignment performerCallback;

    private PerformerAssignment performerProperty;

    private Datafield datafield;

    private ProcessActivity processActivity;

    protected void setUp() throws Exception {
        project = new ProEdProject("Project1", false);
        WorkflowProcesses processes = new WorkflowProcesses();
        WorkflowProcess mainWork = new WorkflowProcess("project1");
        project.setMyProcesses(processes);
        processes.add(mainWork);

        a1 = new AtomicActivity("Activité 1", mainWork);
        assertNotNull(a1);

        a2 = new AtomicActivity("Activité 2", "2eme activité", "Manual",
                mainWork);
        assertNotNull(a2);

        a3 = new AtomicActivity("Activité 3", "super", mainWork);
        assertNotNull(a3);

        a4 = new AtomicActivity("Activité 4", "activité 4", "Automatic",
                "AND_JOIN", mainWork);
        assertNotNull(a4);

        // a5 is only assigned inside testConstructAtomicActivity, and each test runs on a new
        // instance, so it is still null when setUp runs.
        assertNull(a5);

        // a5 correspond à cette Activity
        processActivity = new Subflow("subflow", "activity to copy",
                "AND_JOIN", mainWork);

        // Two assignment kinds: the Property one names "datafield", the same string passed as the
        // first argument when the Datafield below is built.
        performerCallback = new PerformerAssignment("Callback",
                "hero.hook.callback");
        performerProperty = new PerformerAssignment("Property", "datafield");

        datafield = new Datafield("datafield", "d1", mainWork);
    }

    public void testConstructAtomicActivity() {
        // A Subflow is passed as the ProcessActivity source. The test prints both objects for
        // comparison and has no assertion, so it fails only if an exception is thrown.
        a5 = AtomicActivity.constructAtomicActivity(processActivity);
        System.out.println("\nA5:" + a5.printtoString());
        System.out.println("\nProcessActivity:"
                + processActivity.printtoString());
    }

    public void testRemovePerformerAssignment() {
        a1.setPerformerAssignment(performerCallback);
        // With a Callback assignment, removing the datafield is expected to leave the assignment
        // in place.
        a1.removePerformerAssignment(datafield);
        assertNotNull(a1.getPerformerAssignment());

        a1.setPerformerAssignment(performerProperty);
        // With a Property assignment whose value matches the datafield's name, removal is expected
        // to clear the assignment completely.
        a1.removePerformerAssignment(datafield);
        assertNull(a1.getPerformerAssignment());
    }

    public static Test suite() {
        return new TestSuite(AtomicActivityTest.class);
    }
}
