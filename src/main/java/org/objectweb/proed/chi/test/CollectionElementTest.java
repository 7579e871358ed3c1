package org.objectweb.proed.chi.test;

import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.graphModel.exception.TransitionException;
import org.objectweb.proed.resources.PropertiesManager;

/*
 * Work on test sack collection of ProEd
 * 
 */
public class CollectionElementTest extends TestCase {
	private ProEdProject project;

	private Trace trace;

	private AtomicActivity a1;

	private BlockActivity a2;

	private RouteActivity a3;

	private Subflow s;

	private Transition t1;

	private Transition t2;

	private Transition t3;

	private Transition t4;

	private PropertiesManager propManager;

	public CollectionElementTest(String name) {
		super(name);
		propManager = new PropertiesManager();
	}

	/*
	 * Before each test
	 */
	@Override
	protected void setUp() {
		// create the different activities, subflow, etc

		this.project = new ProEdProject("Project1", false);
		// The project is given its process list before the workflow is added, and later lookups go
		// through getMainWorkflow(); the checks below rely on that being this same workflow.
		WorkflowProcesses wp = new WorkflowProcesses();
		WorkflowProcess workflow = new WorkflowProcess("project1");
		this.project.setMyProcesses(wp);
		wp.add(workflow);

		a1 = new AtomicActivity("Activité 1", workflow);
		// a2 takes its workflow through the project rather than the local variable, so the
		// assertions depend on getMainWorkflow() returning the only workflow added here.
		a2 = new BlockActivity("Activité 2", this.project.getMyProcesses()
				.getMainWorkflow());
		a3 = new RouteActivity("Activité 3", workflow);
		s = new Subflow("subflow 1", workflow);

		// If a TransitionException is thrown, the message is only printed, a field stays null, and
		// the addTransitions calls below then fail on a null transition.
		try {
			t1 = new Transition(a1, a2, workflow);
			assertNotNull(t1);
			t2 = new Transition(a2, a3, workflow);
			assertNotNull(t2);
			t3 = new Transition(a1, s, workflow);
			assertNotNull(t3);
		} catch (TransitionException e) {
			System.out.println(e.getMessage());
		}
		// Trace is only for test
		trace = new Trace(true, true);

		// add activities in the workflow process ("main")
		project.getMyProcesses().getMainWorkflow().addProcessActivity(a1);
		project.getMyProcesses().getMainWorkflow().addProcessActivity(a2);
		project.getMyProcesses().getMainWorkflow().addProcessActivity(a3);
		project.getMyProcesses().getMainWorkflow().addProcessActivity(s);
		assertNotNull(project.getMyProcesses().getMainWorkflow()
				.getProcessActivities());
		// Four activities were added (a1, a2, a3, s), so the main workflow must hold exactly four.
		assertEquals(project.getMyProcesses().getMainWorkflow()
				.getProcessActivities().size(), 4);

		// Ajout au graph de transitions
		project.getMyProcesses().getMainWorkflow().addTransitions(
				t1.getSource(), t1.getTarget());
		// Only the source and target are passed, so the graph gets a transition built from these
		// endpoints and not necessarily the t2 object itself.
		project.getMyProcesses().getMainWorkflow().addTransitions(
				t2.getSource(), t2.getTarget());
		project.getMyProcesses().getMainWorkflow().addTransitions(
				t3.getSource(), t3.getTarget());
		assertNotNull(project.getMyProcesses().getMainWorkflow()
				.getTransitions());
		// Three transitions were added: a1->a2, a2->a3 and a1->s.
		assertEquals(project.getMyProcesses().getMainWorkflow()
				.getTransitions().size(), 3);
	}

	// add transition
	public void addElementinWorkflow(WorkflowProcess w) {
		// Adds t4 (a3->s) to the main workflow whatever w is; w is used only to build the
		// Transition.
		try {
			t4 = new Transition(a3, s, w);
			assertNotNull(t4);
		} catch (TransitionException e) {
			System.out.println(e.getMessage());
		}
		// If the constructor threw, t4 is null or still holds the value from an earlier call.
		project.getMyProcesses().getMainWorkflow()
				.addTransitions(t4.getSource(), t4.getTarget());
	}

	/**
	 * Turns t3 from a1->s into s->a1 after adding t4, which gives the cycle a1->s->a1.
	 */
	public void modifyT3(WorkflowProcess w) {
		try {
			// add transition t4 and we modify t3
			addElementinWorkflow(w);
			// The transition is looked up by t3 each time, so the second lookup must still match
			// after its source has changed.
			project.getMyProcesses().getMainWorkflow().getTransition(t3)
					.setSource(s);
			project.getMyProcesses().getMainWorkflow().getTransition(t3)
					.setTarget(a1);
		} catch (TransitionException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Same as modifyT3 but redirects t3 to s->a2, so s comes before a2 and no longer follows a1.
	 */
	public void modifyT3Bis(WorkflowProcess w) {
		// add transition t4 and we modify t3
		try {
			addElementinWorkflow(w);
			// Source is changed before target; for a moment the transition is s->s.
			project.getMyProcesses().getMainWorkflow().getTransition(t3)
					.setSource(s);
			project.getMyProcesses().getMainWorkflow().getTransition(t3)
					.setTarget(a2);
		} catch (TransitionException e) {
			System.out.println(e.getMessage());
		}
	}

	/* Test the next activies from the different activities */
	public void testGetNextElement() {
		// print the road
		System.out.println("\n\n******testGetNextElementWithT4********");
		// Prints the three transitions built in setUp; s is not queried because nothing leaves it
		// yet.
		printTrajet();
		// search the next activities
		System.out.println("**************");

		// on cherche le suivant de a1
		List suivantA1 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a1);
		System.out.println("Activities after A1");
		Iterator itNextA1 = suivantA1.iterator();
		while (itNextA1.hasNext()) {
			System.out.println(itNextA1.next());
		}

		// on cherche le suivant de a2
		List suivantA2 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a2);
		System.out.println("Activities after A2");
		Iterator itNextA2 = suivantA2.iterator();
		while (itNextA2.hasNext()) {
			System.out.println(itNextA2.next());
		}

		// on cherche le suivant de a3
		List suivantA3 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a3);
		System.out.println("Activities after A3");
		Iterator itNextA3 = suivantA3.iterator();
		while (itNextA3.hasNext()) {
			System.out.println(itNextA3.next());
		}
	}

	/**
	 * Works on the main workflow, as the other tests do.
	 */
	public void testGetNextElementWithT4() {
		WorkflowProcess w = project.getMyProcesses().getMainWorkflow();
		// Added transition t4
		addElementinWorkflow(w);

		// print the road
		System.out.println("\n\n******testGetNextElementWithT4********");
		printTrajet();
		// search the next activities
		System.out.println("**************");

		// on cherche le suivant de a1
		List suivantA1 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a1);
		System.out.println("Activities after A1");
		Iterator itNextA1 = suivantA1.iterator();
		while (itNextA1.hasNext()) {
			System.out.println(itNextA1.next());
		}

		// on cherche le suivant de a2
		List suivantA2 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a2);
		System.out.println("Activities after A2");
		Iterator itNextA2 = suivantA2.iterator();
		while (itNextA2.hasNext()) {
			System.out.println(itNextA2.next());
		}

		// on cherche le suivant de a3
		List suivantA3 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a3);
		System.out.println("Activities after A3");
		Iterator itNextA3 = suivantA3.iterator();
		while (itNextA3.hasNext()) {
			System.out.println(itNextA3.next());
		}
		// on cherche le suivant de s
		List suivantS = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(s);
		System.out.println("Activities after S");
		Iterator itNextS = suivantS.iterator();
		while (itNextS.hasNext()) {
			System.out.println(itNextS.next());
		}
	}

	/* Draw road */
	private void printTrajet() {
		// we look all transitions
		Iterator iter = project.getMyProcesses().getMainWorkflow()
				.getTransitions().iterator();
		// Prints each transition as "source->target", using the toString of the activities.
		while (iter.hasNext()) {
			Transition t = (Transition) iter.next();
			System.out.println(t.getSource() + "->" + t.getTarget());
		}
	}

	/* Test the case where transition t3 is modified */
	public void testGetNextElementWithT3Modified() {
		WorkflowProcess w = project.getMyProcesses().getMainWorkflow();
		// t3 is modified, t4 is added
		// a1 -> s => s -> a1
		modifyT3(w);
		// Expected after the change: a1->a2, a2->a3, s->a1 and a3->s.
		System.out.println("\n\n**************");
		// draw the road
		printTrajet();
		// search the next activities
		System.out.println("**************");

		// on cherche le suivant de a1
		List suivantA1 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a1);
		System.out.println("Activities after A1");
		Iterator itNextA1 = suivantA1.iterator();
		while (itNextA1.hasNext()) {
			System.out.println(itNextA1.next());
		}

		// on cherche le suivant de a2
		List suivantA2 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a2);
		System.out.println("Activities after A2");
		Iterator itNextA2 = suivantA2.iterator();
		while (itNextA2.hasNext()) {
			System.out.println(itNextA2.next());
		}

		// on cherche le suivant de a3
		List suivantA3 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a3);
		System.out.println("Activities after A3");
		Iterator itNextA3 = suivantA3.iterator();
		while (itNextA3.hasNext()) {
			System.out.println(itNextA3.next());
		}
		// on cherche le suivant de s
		List suivantS = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(s);
		System.out.println("Activities after S");
		Iterator itNextS = suivantS.iterator();
		while (itNextS.hasNext()) {
			System.out.println(itNextS.next());
		}
	}

	/* Test the case where transition t3 is modified to s -> a2 */
	public void testGetNextElementWithT3ModifiedBis() {
		WorkflowProcess w = project.getMyProcesses().getMainWorkflow();
		// t3 is modified, t4 is added
		// a1 -> s => s -> a2
		modifyT3Bis(w);

		// draw road
		System.out
				.println("\n\n******testGetNextElementWithT3ModifiedBis********");
		// Expected after the change: a1->a2, a2->a3, s->a2 and a3->s.
		printTrajet();

		// search next activities
		System.out.println("**************");

		// on cherche le suivant de a1
		List suivantA1 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a1);
		System.out.println("Activities after A1");
		Iterator itNextA1 = suivantA1.iterator();
		while (itNextA1.hasNext()) {
			System.out.println(itNextA1.next());
		}

		// on cherche le suivant de a2
		List suivantA2 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a2);
		System.out.println("Activities after A2");
		Iterator itNextA2 = suivantA2.iterator();
		while (itNextA2.hasNext()) {
			System.out.println(itNextA2.next());
		}

		// on cherche le suivant de a3
		List suivantA3 = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(a3);
		System.out.println("Activities after A3");
		Iterator itNextA3 = suivantA3.iterator();
		while (itNextA3.hasNext()) {
			System.out.println(itNextA3.next());
		}
		// on cherche le suivant de s
		List suivantS = project.getMyProcesses().getMainWorkflow()
				.getNextActivities(s);
		System.out.println("Activities after S");
		Iterator itNextS = suivantS.iterator();
		while (itNextS.hasNext()) {
			System.out.println(itNextS.next());
		}
	}

	/**
	 * Suite du test
	 */
	public static Test suite() {
		return new TestSuite(CollectionElementTest.class);
	}
}
