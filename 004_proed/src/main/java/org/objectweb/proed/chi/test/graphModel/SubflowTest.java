package org.objectweb.proed.chi.test.graphModel;

import java.util.ArrayList;
import java.util.Iterator;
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

public class SubflowTest extends TestCase
{

	private Subflow subflow1, subflow2, subflow3;
	private AtomicActivity atomic1;
	private BlockActivity block2;
	private RouteActivity root3;
	private Subflow s4;
	private Transition t1, t2, t3, t4;
	private ProEdProject project;
	private PropertiesManager propManager = new PropertiesManager();
	private List listOfProperties;
	private Property prop1, prop2, propToPropagate;

	private Datafield datafield1, datafield2, datafield3;
	private Participant p1,p2;

	protected void setUp() throws Exception
	{
		project=new ProEdProject("Project1", false);
        WorkflowProcesses myProcesses = new WorkflowProcesses();
        WorkflowProcess mainWorkflow = new WorkflowProcess("project1");
        
        project.setMyProcesses(myProcesses);
        myProcesses.add(mainWorkflow);
        
		subflow1 = new Subflow("Subflow 1",mainWorkflow);
		assertNotNull(subflow1);
		System.out.println("A1:" + subflow1.printtoString());
		
		subflow2 = new Subflow("Subflow 2", "Description de subflow 2",mainWorkflow);
		assertNotNull(subflow2);
		System.out.println("A2:" + subflow2.printtoString());
		
		subflow3 = new Subflow("Subflow 3", "Description de subflow 3", "AND_JOIN",mainWorkflow);
		assertNotNull(subflow3);
		
		System.out.println("A3:" + subflow3.printtoString());
		
		subflow1.constructWorkflow();
		
		assertNotNull(subflow1.getWorkflow());
		
		atomic1 = new AtomicActivity("Activité 1",subflow1.getWorkflow());
		block2 = new BlockActivity("Activité 2", subflow1.getWorkflow());
		root3 = new RouteActivity("Activité 3",subflow1.getWorkflow());
		s4 = new Subflow("subflow 1",mainWorkflow);
		
		try {
			t1 = new Transition(atomic1, block2, subflow1.getWorkflow());
			assertNotNull(t1);
			
			t2 = new Transition(block2, root3, subflow1.getWorkflow());
			assertNotNull(t2);
			
			t3 = new Transition(atomic1, s4, subflow1.getWorkflow());
			assertNotNull(t3);
		} catch (TransitionException e2) {
			System.out.println(e2.getMessage());
		}
		//ajoute les activité dans le workflow :
		subflow1.getWorkflow().addProcessActivity(atomic1);
		subflow1.getWorkflow().addProcessActivity(block2);
		subflow1.getWorkflow().addProcessActivity(root3);
		subflow1.getWorkflow().addProcessActivity(s4);
		//ajoute les transisions dans le workflow :
		subflow1.getWorkflow().addTransitions(t1.getSource(),t1.getTarget());
		subflow1.getWorkflow().addTransitions(t2.getSource(),t2.getTarget());
		subflow1.getWorkflow().addTransitions(t3.getSource(),t3.getTarget());
		
		subflow2.constructWorkflow();
		//ajoute les activité dans le workflow :
		subflow2.getWorkflow().addProcessActivity(atomic1);
		subflow2.getWorkflow().addProcessActivity(block2);
		subflow2.getWorkflow().addProcessActivity(root3);
		subflow2.getWorkflow().addProcessActivity(s4);
		//ajoute les transisions dans le workflow :
		subflow2.getWorkflow().addTransitions(t1.getSource(),t1.getTarget());
		subflow2.getWorkflow().addTransitions(t2.getSource(),t2.getTarget());
		subflow2.getWorkflow().addTransitions(t3.getSource(),t3.getTarget());
		
	
		try {
			p1=new Participant("Alice","HUMAN","Concepteur",subflow1.getWorkflow());
			p2=new Participant("Bob","SYSTEM","Concepteur",subflow1.getWorkflow());
		} catch (ParticipantTypeException e) {
			e.printStackTrace();
			
		}
		subflow1.getWorkflow().getParticipants().add(p1);
		subflow1.getWorkflow().getParticipants().add(p2);
	
		datafield1 = new Datafield("data1","d1",subflow1.getWorkflow());
		datafield2 = new Datafield("data2","d2",subflow1.getWorkflow());
		datafield3 = new Datafield("data3","d3",subflow1.getWorkflow());
	}

	public void testPropagatePropertiesProperty()
	{
		System.out.println("\n***********testPropagatePropertiesProperty\n");
		
		propToPropagate = new Property(datafield3, true);
	
		subflow1.propagateProperties (propToPropagate);
		System.out.println(subflow1.getWorkflow ());
		
		propToPropagate.setPropaged(false);
		subflow2.propagateProperties(propToPropagate);
		System.out.println("\n\n:" + subflow2.getWorkflow());
	}
	
	public void testPropagatePropertiesProcessActivity()
	{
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
	
	private void printTrajet(WorkflowProcess workflow)
	{
		Set allTransitions=workflow.getTransitions();
		Iterator iter=allTransitions.iterator();
		Transition t;

		while(iter.hasNext())
		{
			t=(Transition)iter.next();
			System.out.println(t.getSource()+"->"+t.getTarget());
		}
	}
	
	public void testGetDatafield()
	{
		System.out.println("\n***********testGetDatafield\n");
		
		Datafield data=subflow1.getWorkflow().getDatafieldByName("NotExist");
		assertNull(data);
	}


	public void testGetParticipant()
	{
		System.out.println("\n***********testGetParticipant\n");

		Participant pPasTrouve=subflow1.getWorkflow().getParticipantByName("M");
	 	 assertNull(pPasTrouve);
		 Participant pTrouve=subflow1.getWorkflow().getParticipantByName("Alice");
		 assertNotNull(pTrouve);
		}
	
	
	
	public static Test suite()
	{
		return new TestSuite(SubflowTest.class);
	}
}
