/*
 * Builds a small process before each test: project P with one WorkflowProcess in which a leads to
 * b and b leads to s. a owns two properties, p on datafield d, which propagates, and another on e,
 * which does not. The tests check propagation along transitions and how it is cleared, the removal
 * of datafields and blocks, file names derived from versions, the validation and naming of
 * transitions, participant types and how an Action becomes a hook. Because setUp runs before each
 * test, no test sees another's changes.
 */
package org.objectweb.proed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.objectweb.proed.graphModel.Action;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.PerformerAssignment;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;
import org.objectweb.proed.graphModel.exception.ParticipantTypeException;
import org.objectweb.proed.graphModel.exception.TransitionException;

/**
 * The rules of the process model that the editor's actions rely on.
 */
public class ModelRulesTest {

	private ProEdProject project;

	private WorkflowProcess wf;

	private AtomicActivity a;

	private RouteActivity b;

	private Subflow s;

	private Datafield d;

	private Property p;

	@Before
	public void setUp() {
		// The project's name "P" is the prefix of the file names built in
		// versionsGiveTheNextFileNames.
		project = new ProEdProject("P", false);
		WorkflowProcesses processes = new WorkflowProcesses();
		project.setMyProcesses(processes);
		wf = new WorkflowProcess("project1");
		processes.add(wf);
		a = new AtomicActivity("a", wf);
		b = new RouteActivity("b", wf);
		s = new Subflow("s", wf);
		wf.addProcessActivity(a);
		wf.addProcessActivity(b);
		wf.addProcessActivity(s);
		// addTransitions names each transition from its ends, as "a->b". transition() looks them
		// up by that name.
		wf.addTransitions(a, b);
		wf.addTransitions(b, s);
		d = new Datafield("d", "d1", wf);
		// true marks p as propagated. The property on e below is built with false and is never
		// passed on.
		p = new Property(d, true);
		a.getProperties().add(p);
		a.getProperties().add(new Property(new Datafield("e", "e1", wf), false));
	}

	private Transition transition(String name) {
		// A linear search by name that returns null when nothing matches.
		for (Object t : wf.getTransitions())
			if (((Transition) t).getName().equals(name))
				return (Transition) t;
		return null;
	}

	@Test
	public void propagationFollowsTransitionsAndIsRecomputedAfterADelete() {
		// The cycle lets propagation come back round to a, yet a's own list stays empty.
		wf.addTransitions(s, a); // a cycle: the owner does not receive its own property
		project.propagateProperties();
		assertEquals(Arrays.asList(p), b.getPropertiesPropagated());
		assertEquals(Arrays.asList(p), s.getPropertiesPropagated());
		assertTrue(a.getPropertiesPropagated().isEmpty());

		// DeleteAction on the transition a->b
		wf.removeTransition(transition("a->b"));
		project.deletePropertiesPropagated(a);
		project.propagateProperties();
		assertTrue(b.getPropertiesPropagated().isEmpty());
		assertTrue(s.getPropertiesPropagated().isEmpty());

		// a property that is not propagated goes nowhere; a subflow takes the others
		Subflow other = new Subflow("other", wf);
		// other is not connected by any transition, yet it still takes p straight from a and
		// leaves out the property that does not propagate.
		other.propagateProperties(a);
		assertEquals(Arrays.asList(p), other.getPropertiesPropagated());
	}

	@Test
	public void deletePropagatedPropertieFollowsTheSuccessors() {
		project.propagateProperties();
		// DeletePropertyAction calls it on each activity after the owner
		b.deletePropagatedPropertie(p);
		assertTrue(b.getPropertiesPropagated().isEmpty());
		assertTrue(s.getPropertiesPropagated().isEmpty());
	}

	@Test
	public void deleteDatafieldClearsItsPropertiesAndAssignmentsEvenInBlocks() {
		project.propagateProperties();
		BlockActivity block = new BlockActivity("block", wf);
		wf.addProcessActivity(block);
		AtomicActivity inner = new AtomicActivity("inner", wf);
		block.getActivitySet().addProcessActivity(inner);
		inner.setPerformerAssignment(new PerformerAssignment("Property", "d"));
		a.setPerformerAssignment(new PerformerAssignment("Property", "e"));

		// Deleting d removes its property from a (two properties become one) and clears the
		// propagated copies. It also drops the performer assignment naming d even on an activity
		// inside a block, and keeps the one naming e.
		wf.deleteDatafield(d);
		assertEquals(1, a.getProperties().size());
		assertTrue(b.getPropertiesPropagated().isEmpty());
		assertNull(inner.getPerformerAssignment());
		assertNotNull(a.getPerformerAssignment());
		// deleteDatafield leaves d registered by name, and only removeDatafield takes it out.
		assertSame(d, wf.getDatafieldByName("d"));
		wf.removeDatafield(d);
		assertNull(wf.getDatafieldByName("d"));
		assertSame(block.getActivitySet(), wf.getCollectionContaining(inner));
	}

	@Test
	public void aDeletedBlockTakesTheFormsOfItsActivitiesWithIt() {
		BlockActivity block = new BlockActivity("block", wf);
		AtomicActivity inner = new AtomicActivity("inner", wf);
		block.getActivitySet().addProcessActivity(inner);
		BlockActivity nested = new BlockActivity("nested", wf);
		block.getActivitySet().addProcessActivity(nested);
		AtomicActivity deepest = new AtomicActivity("deepest", wf);
		nested.getActivitySet().addProcessActivity(deepest);
		wf.removeBlockActivitySet(block.getActivitySet(), null);
		// The pending form deletes list the block's activities depth-first, in the order they were
		// added: inner, then nested, then nested's own deepest.
		assertEquals(Arrays.asList(inner, nested, deepest), wf.getPendingXformDeletes());
	}

	@Test
	public void versionsGiveTheNextFileNames() {
		assertEquals("1.0", project.getMainWorkflowVersion());
		// Starting from 1.0, the next major name is P_2.0 and the next minor name is P_1.1. After
		// one minor increment the version is 1.1 and the next minor name becomes P_1.2, while a
		// major increment makes it 2.0.
		assertEquals("P_2.0", project.getNextMajorFileName());
		assertEquals("P_1.1", project.getNextMinorFileName());
		project.incrementMainWorkflowMinorVersion();
		assertEquals("P_1.2", project.getNextMinorFileName());
		project.incrementMainWorkflowMajorVersion();
		assertEquals("2.0", wf.getVersion().toString());
	}

	@Test
	public void transitionsNeedTwoEndsAndNoneLeavesTheEnd() throws TransitionException {
		EndActivity end = new EndActivity(wf);
		// A transition with a missing source, a missing target or an EndActivity as its source is
		// rejected, with a message that is not empty.
		for (ProcessActivity[] ends : new ProcessActivity[][] { { null, b },
				{ a, null }, { end, b } }) {
			try {
				new Transition(ends[0], ends[1], wf);
				fail("no TransitionException");
			} catch (TransitionException e) {
				assertFalse(e.getMessage().isEmpty());
			}
		}
		Transition ab = transition("a->b");
		try {
			ab.setSource(end);
			fail("no TransitionException");
		} catch (TransitionException e) {
			// The rejected setSource leaves the transition's source unchanged.
			assertSame(a, ab.getSource());
		}
		// the transition is found by its name until refreshName
		Transition copy = new Transition(a, b, wf);
		// Lookup goes by name, so the "a->b" copy finds ab. Setting its source to s does not
		// rename it, so the lookup still succeeds. After refreshName, ab no longer carries the
		// copy's name and the lookup returns null.
		wf.getTransition(copy).setSource(s);
		assertSame(ab, wf.getTransition(copy));
		ab.refreshName();
		assertNull(wf.getTransition(copy));
		// The transition now runs from s to b, so s leads to b and a leads nowhere.
		assertEquals(Arrays.asList(b), wf.getNextActivities(s));
		assertTrue(wf.getNextActivities(a).isEmpty());
	}

	@Test
	public void participantTypesAreChecked() throws ParticipantTypeException {
		assertTrue(new Participant("Pavo", "SYSTEM", wf).isSystemParticipant());
		// SYSTEM is accepted, while null, lowercase "human" and the empty string are each rejected
		// by the constructor.
		for (String type : new String[] { null, "human", "" }) {
			try {
				new Participant("Ondine", type, wf, "id");
				fail("no ParticipantTypeException for " + type);
			} catch (ParticipantTypeException e) {
				// expected
			}
		}
	}

	@Test
	public void anActionNeedsAnEventToBecomeAHook() {
		ArrayList params = new ArrayList(Arrays.asList("x", "y"));
		Action action = new Action(null, "Java", "C", "f", params);
		// Without an event, generateInterHook returns false. Once the event is set it returns true
		// and names the action from the two arguments and the event joined by underscores, here
		// W_N_taskOnStart.
		assertFalse(action.generateInterHook("%CLASS.%FUNCTION(%PARAMS)", "W", "N"));
		action.setEvent("taskOnStart");
		assertTrue(action.generateInterHook("%CLASS.%FUNCTION(%PARAMS)", "W", "N"));
		assertEquals("W_N_taskOnStart", action.getName());
		assertEquals("Task started", action.toStringEvent());
	}
}
