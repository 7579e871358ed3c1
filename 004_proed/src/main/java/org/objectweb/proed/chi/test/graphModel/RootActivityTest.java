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

public class RootActivityTest extends TestCase {

	private RouteActivity a1;
	private RouteActivity a2;
	private RouteActivity a3;
	private RouteActivity a4;
	private RouteActivity a5;
    private ProEdProject project;
    private WorkflowProcess workflowProcess;
    
    private ProcessActivity processActivity;

	protected void setUp() throws Exception {
		
		project = new ProEdProject("Project1", false);
        WorkflowProcesses myProcesses = new WorkflowProcesses();
        workflowProcess = new WorkflowProcess("project1");
        
        project.setMyProcesses(myProcesses);
        myProcesses.add(workflowProcess);
        
		a1 = new RouteActivity("Activité 1",workflowProcess);
		assertNotNull(a1);
		
		a2 = new RouteActivity("Activité 2", "2eme activité", "Manual",workflowProcess);
		assertNotNull(a2);
		
		a3 = new RouteActivity("Activité 3", "super",workflowProcess);
		assertNotNull(a3);
		
		a4 = new RouteActivity("Activité 4", "activité 4", "Automatic", "AND_JOIN",workflowProcess);
		assertNotNull(a4);
		
	}

	public void testConstructAtomicActivity() {
        processActivity = new Subflow("subflow", "activity to copy", "AND_JOIN", workflowProcess);
        
        a5 = RouteActivity.constructRouteActivity(processActivity);
        
        System.out.println("\nA5:" + a5.printtoString());
        System.out.println("\nProcessActivity:" + processActivity.printtoString());
        
    }
	
	public static Test suite() {
		return new TestSuite(RootActivityTest.class);
	}
}
