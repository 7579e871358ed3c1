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

    private ProcessActivity processActivity;
    private PerformerAssignment performerCallback;
	private PerformerAssignment performerProperty;
	private Datafield datafield;

    protected void setUp() throws Exception {

        project = new ProEdProject("Project1", false);
        WorkflowProcesses myProcesses = new WorkflowProcesses();
        WorkflowProcess workflowProcess = new WorkflowProcess("project1");

        project.setMyProcesses(myProcesses);
        myProcesses.add(workflowProcess);

        a1 = new AtomicActivity("Activité 1", workflowProcess);
        assertNotNull(a1);

        a2 = new AtomicActivity("Activité 2", "2eme activité", "Manual", workflowProcess);
        assertNotNull(a2);

        a3 = new AtomicActivity("Activité 3", "super", workflowProcess);
        assertNotNull(a3);

        a4 = new AtomicActivity("Activité 4", "activité 4", "Automatic", "AND_JOIN", workflowProcess);
        assertNotNull(a4);

        assertNull(a5);

        processActivity = new Subflow("subflow", "activity to copy", "AND_JOIN", workflowProcess);
        performerCallback = new PerformerAssignment ("Callback", "hero.hook.callback");
        performerProperty = new PerformerAssignment ("Property", "datafield");
        datafield = new Datafield("datafield","d1",workflowProcess);
    }

    public void testConstructAtomicActivity() {

        a5 = AtomicActivity.constructAtomicActivity(processActivity);

        System.out.println("\nA5:" + a5.printtoString());
        System.out.println("\nProcessActivity:" + processActivity.printtoString());

    }
    
    /**
     * this function test the "removePerformerAssignment" function. It sets a 
     * performer, and then checks if it has been removed from the activity
     */
    public void testRemovePerformerAssignment() {
    	
    	a1.setPerformerAssignment(performerCallback);
    	a1.removePerformerAssignment (datafield);
    	assertNotNull(a1.getPerformerAssignment());
    	a1.setPerformerAssignment (performerProperty);
    	a1.removePerformerAssignment (datafield);
    	assertNull (a1.getPerformerAssignment());
    }

    public static Test suite() {
        return new TestSuite(AtomicActivityTest.class);
    }

}
