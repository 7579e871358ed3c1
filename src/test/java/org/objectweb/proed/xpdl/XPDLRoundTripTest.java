/*
 * Saves projects as XPDL in a temporary folder through ProjectSaveAction on a MainFrame, reads
 * them back with XPDLProEdProject.toModel, and compares them. describe turns a project into text:
 * the project header, then each process with its initiator, hooks, datafields and participants,
 * then collection for activities and transitions, which recurses into block activities. Comparing
 * the two texts checks every written field in one assertion. The subflow test checks that a
 * subflow's file alone is enough to load its process.
 */
package org.objectweb.proed.xpdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.ProjectSaveAction;
import org.objectweb.proed.chi.components.ProEdFile;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.*;

/**
 * A project saved as XPDL and loaded back, as the editor does it.
 */
public class XPDLRoundTripTest {

	/**
	 * Each test gets a new root folder, deleted afterwards, so files saved by one test are never
	 * read by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFrame frame = new MainFrame(true, false, new String[0]);

	/**
	 * The target file is set before saveProject runs, and the file the project records after
	 * saving is what the caller loads.
	 */
	private File save(ProEdProject project, String name) {
		project.setFileSaved(new File(folder.getRoot(), name));
		new ProjectSaveAction(frame).saveProject(project);
		return project.getFileSaved();
	}

	/**
	 * Any parse or model error propagates and fails the test.
	 */
	private ProEdProject load(File file) throws Exception {
		return XPDLProEdProject.toModel(Utils.loadXMLDocument(file.getPath()),
				frame);
	}

	/**
	 * The project's only process has the project's name, so the sub project's process is called
	 * "sub".
	 */
	private static ProEdProject project(String name) {
		ProEdProject project = new ProEdProject(name, false);
		project.getMyProcesses().add(new WorkflowProcess(name));
		return project;
	}

	@Test
	public void projectWithOneOfEachElementComesBackTheSame() throws Exception {
		// The accented name checks that non-ASCII text survives writing and reading.
		ProEdProject project = project("Projet é");
		project.setDescription("description");
		project.setAuthor("author");
		project.setPublicationStatus("UNDER_TEST");
		// describe prints each process's version, so the bumped version must be written and read
		// back as well.
		project.incrementMainWorkflowMinorVersion();
		WorkflowProcess wf = project.getMyProcesses().getMainWorkflow();
		InitiatorRole initiator = new InitiatorRole("Custom");
		initiator.setCustomValue("initiator.Class");
		wf.setInitiatorRole(initiator);
		ArrayList params = new ArrayList(Arrays.asList("p1", "p2"));
		Action action = new Action("processOnStart", "Interhook", "a.Class",
				"run", params);
		// describe prints getScript, so the generated script must come back unchanged.
		action.generateInterHook("%CLASS.%FUNCTION(%PARAMS)", "wf", "node");
		wf.getHooks().add(action);
		Datafield text = new Datafield("text", "d1", wf);
		text.setInitialValue("initial");
		text.setDescription("a text");
		Datafield choice = new Datafield("choice", "d2", wf);
		choice.setType("StatEnum");
		choice.setEnumerationValues(new String[] { "a", "b" });
		Participant participant = new Participant("Alice", "HUMAN", "who", wf);
		participant.setMapper(new Mapper("Custom", "mapper.Class"));
		participant.setNewParticipant(true);
		participant.setPositionOnScreen(new Point(30, 40));
		wf.getParticipants().add(participant);

		AtomicActivity atomic = new AtomicActivity("Activité", "does", "Automatic",
				"AND_JOIN", wf);
		atomic.setPositionInActivityView(new Point(10, 20));
		atomic.setPositionInParticipantView(new Point(5, 6));
		// describe prints isCellWidthSet next to the width with no space, e.g. "true80", so both
		// the flag and the size are checked.
		atomic.setCellWidth(80);
		atomic.setCellHeight(50);
		atomic.getProperties().add(new Property(text, true));
		atomic.getProperties().add(new Property(choice, false));
		Hook hook = new Hook("Java hook", "a.Hook");
		hook.setEvent(Hook.CST_AUTO_ONENTER);
		hook.setRollbackFlag(true);
		atomic.getHooks().add(hook);
		DeadLine deadline = new DeadLine();
		deadline.setCondition("1h");
		deadline.setException("late");
		atomic.getDeadLines().add(deadline);
		atomic.setPerformerAssignment(new PerformerAssignment("Property", "text"));
		atomic.setPerformer(participant);
		RouteActivity route = new RouteActivity("route", wf);
		BlockActivity block = new BlockActivity("block", wf);
		AtomicActivity inner = new AtomicActivity("inner", wf);
		block.getActivitySet().addProcessActivity(inner);
		block.getActivitySet().addProcessActivity(new RouteActivity("inner2", wf));
		// toArray()[1] expects inner2 to come second in the activity set's iteration order, which
		// makes the block's transition go from inner to inner2.
		block.getActivitySet().addTransitions(inner,
				(ProcessActivity) block.getActivitySet().getProcessActivities()
						.toArray()[1]);
		Subflow subflow = new Subflow("subflow", "runs", wf);
		// The sub project is saved first so that the subflow's file exists when the main project
		// is loaded.
		subflow.setFile(new ProEdFile(save(project("sub"), "sub.xpdl").getPath()));
		subflow.setIdWorkflowConcerned("sub");
		EndActivity end = new EndActivity(wf);
		ProcessActivity[] activities = { atomic, route, block, subflow, end };
		// Chains the five activities atomic, route, block, subflow and end with four transitions,
		// each from the activity before.
		for (int i = 0; i < activities.length; i++) {
			wf.addProcessActivity(activities[i]);
			if (i > 0)
				wf.addTransitions(activities[i - 1], activities[i]);
		}
		Iteration iteration = new Iteration();
		iteration.setSourceActivity(route);
		iteration.setEndActivity(atomic);
		iteration.setCondition("again");
		((Transition) wf.getTransitions().iterator().next()).setCondition("ok");
		// describe prints getPropertiesPropagated, so the propagated properties must be computed
		// before saving for the saved and loaded texts to agree.
		project.propagateProperties();

		// A failure shows the two texts line by line, which points to the field that did not come
		// back.
		ProEdProject loaded = load(save(project, "project.xpdl"));
		assertEquals(describe(project), describe(loaded));
		// the datafield dialog compares the types with ==
		Datafield loadedChoice = loaded.getMyProcesses().getMainWorkflow()
				.getDatafieldById("d2");
		// assertSame checks identity with the literal; a loaded type that only equals "StatEnum"
		// would fail here.
		assertSame("StatEnum", loadedChoice.getType());
	}

	@Test
	public void subflowLoadsItsProcessFromItsFile() throws Exception {
		File file = save(project("sub"), "sub.xpdl");
		Subflow subflow = new Subflow("subflow", new WorkflowProcess("main"));
		subflow.setFile(new ProEdFile(file.getPath()));
		// createWorkflow returns true when it loads the process from the subflow's file; its name
		// "sub" is that of the saved project's process.
		assertTrue(subflow.createWorkflow(frame, null));
		assertEquals("sub", subflow.getWorkflow().getName());
	}

	/**
	 * @return every element of the project with its fields, one a line
	 */
	private static String describe(ProEdProject project) {
		StringBuilder s = new StringBuilder(project.getName() + " "
				+ project.getDescription() + " " + project.getAuthor() + " "
				+ project.getPublicationStatus());
		for (Iterator iter = project.getMyProcesses().iterator(); iter.hasNext();) {
			WorkflowProcess wf = (WorkflowProcess) iter.next();
			s.append("\nprocess " + wf.getName() + " " + wf.getVersion());
			if (wf.getInitiatorRole() != null)
				s.append(" initiator " + wf.getInitiatorRole().getType() + " "
						+ wf.getInitiatorRole().getCustomValue());
			hooks(s, wf.getHooks());
			// Arrays.toString prints "null" for a datafield without enumeration values, so text
			// and choice are both described.
			for (Iterator d = wf.getDatafieldsOfProject().iterator(); d.hasNext();) {
				Datafield f = (Datafield) d.next();
				s.append("\ndatafield " + f.getId() + " " + f + " " + f.getType()
						+ " " + Arrays.toString(f.getEnumerationValues()) + " "
						+ f.getInitialValue() + " " + f.getDescription());
			}
			for (Iterator p = wf.getParticipants().iterator(); p.hasNext();) {
				Participant q = (Participant) p.next();
				// Every participant's mapper is dereferenced, so this expects each participant to
				// have one.
				s.append("\nparticipant " + q.getId() + " " + q.getName() + " "
						+ q.getType() + " " + q.getDescription() + " "
						+ q.getMapper().getType() + " "
						+ q.getMapper().getCustomValue() + " "
						+ q.isNewParticipant() + " " + q.getPositionOnScreen());
			}
			collection(s, wf);
		}
		return s.toString();
	}

	/**
	 * Used for the process and for each block's activity set: first one line per activity, then
	 * one line per transition.
	 */
	private static void collection(StringBuilder s, CollectionElement c) {
		for (Iterator iter = c.getProcessActivities().iterator(); iter.hasNext();) {
			ProcessActivity a = (ProcessActivity) iter.next();
			// an activity read without description has an empty one
			s.append("\n" + a.getType() + " " + a.getId() + " " + a.getName()
					+ " " + (a.getDescription() == null ? "" : a.getDescription()) + " " + a.getStartMode() + " "
					+ a.getJoin() + " " + a.getPositionInActivityView() + " "
					+ a.getPositionInParticipantView() + " " + a.isCellWidthSet()
					+ a.getCellWidth() + " " + a.isCellHeightSet()
					+ a.getCellHeight());
			// Each property is identified by its datafield's id and its propagation flag.
			for (Iterator p = a.getProperties().iterator(); p.hasNext();) {
				Property property = (Property) p.next();
				s.append(" property " + property.getDatafield().getId() + " "
						+ property.isPropaged());
			}
			s.append(" propagated " + a.getPropertiesPropagated());
			for (Iterator d = a.getDeadLines().iterator(); d.hasNext();) {
				DeadLine deadline = (DeadLine) d.next();
				s.append(" deadline " + deadline.getCondition() + " "
						+ deadline.getException());
			}
			for (Iterator i = a.getIterations().iterator(); i.hasNext();) {
				Iteration iteration = (Iteration) i.next();
				s.append(" iteration " + iteration.getSourceActivity().getId() + " "
						+ iteration.getEndActivity().getId() + " "
						+ iteration.getCondition());
			}
			hooks(s, a.getHooks());
			// The performer is printed only with an assignment, so an atomic activity without one
			// adds nothing here.
			if (a instanceof AtomicActivity
					&& ((AtomicActivity) a).getPerformerAssignment() != null)
				s.append(" performer " + ((AtomicActivity) a).getPerformer()
						+ " assignment "
						+ ((AtomicActivity) a).getPerformerAssignment().getType() + " "
						+ ((AtomicActivity) a).getPerformerAssignment().getValue());
			if (a instanceof Subflow)
				s.append(" subflow " + ((Subflow) a).getFile() + " "
						+ ((Subflow) a).getIdWorkflowConcerned());
			// The block's own activities and transitions follow its line, before the next activity
			// of the enclosing set.
			if (a instanceof BlockActivity)
				collection(s, ((BlockActivity) a).getActivitySet());
		}
		for (Iterator iter = c.getTransitions().iterator(); iter.hasNext();) {
			Transition t = (Transition) iter.next();
			// Transitions are identified by their endpoints' ids, so ids must match after loading.
			s.append("\ntransition " + t.getSource().getId() + " "
					+ t.getTarget().getId() + " " + t.getCondition());
		}
	}

	/**
	 * Appends each hook's type, name, event and rollback flag; for an Action it also adds the
	 * target class, function, parameters and script.
	 */
	private static void hooks(StringBuilder s, Collection hooks) {
		for (Iterator iter = hooks.iterator(); iter.hasNext();) {
			Hook hook = (Hook) iter.next();
			s.append(" hook " + hook.getType() + " " + hook.getName() + " "
					+ hook.getEvent() + " " + hook.getRollbackFlag());
			if (hook instanceof Action)
				s.append(" " + ((Action) hook).getTargetClass() + " "
						+ ((Action) hook).getTargetFunction() + " "
						+ ((Action) hook).getTargetParams() + " "
						+ ((Action) hook).getScript());
		}
	}
}
