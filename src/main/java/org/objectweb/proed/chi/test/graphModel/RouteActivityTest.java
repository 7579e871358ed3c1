/*
 * Builds four RouteActivity objects through the one- to four-argument constructor forms, each of
 * which must be non-null, then derives a fifth from a Subflow with constructRouteActivity. The
 * derived activity and its source are printed side by side and not compared, so the conversion
 * test fails only if it throws.
 */
package org.objectweb.proed.chi.test.graphModel;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;

public class RouteActivityTest extends TestCase {
    private ProEdProject project;

    private WorkflowProcess mainWork;

    private RouteActivity a1;

    private RouteActivity a2;

    private RouteActivity a3;

    private RouteActivity a4;

    private RouteActivity a5;

    private ProcessActivity processActivity;

    protected void setUp() throws Exception {
        project = new ProEdProject("Project1", false);
        WorkflowProcesses processes = new WorkflowProcesses();
        mainWork = new WorkflowProcess("project1");
        project.setMyProcesses(processes);
        processes.add(mainWork);

        a1 = new RouteActivity("Activité 1", mainWork);
        assertNotNull(a1);

        a2 = new RouteActivity("Activité 2", "2eme activité", "Manual",
                mainWork);
        assertNotNull(a2);

        a3 = new RouteActivity("Activité 3", "super", mainWork);
        assertNotNull(a3);

        a4 = new RouteActivity("Activité 4", "activité 4", "Automatic",
                "AND_JOIN", mainWork);
        assertNotNull(a4);
    }

    public void testConstructRouteActivity() {
        // The source Subflow is built inside the test rather than in setUp, using the
        // three-argument form with a description and the "AND_JOIN" value.
        processActivity = new Subflow("subflow", "activity to copy",
                "AND_JOIN", mainWork);

        // The static factory reads the fields of the given ProcessActivity, here a Subflow, to
        // build a new RouteActivity, and a5 holds the result.
        a5 = RouteActivity.constructRouteActivity(processActivity);
        System.out.println("\nA5:" + a5.printtoString());
        System.out.println("\nProcessActivity:"
                + processActivity.printtoString());
    }

    public static Test suite() {
        return new TestSuite(RouteActivityTest.class);
    }
}
