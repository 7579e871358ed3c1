/*
 * Opens a properties dialog for whatever is selected in the active graph. If no handled cell is
 * selected, it opens one for the subflow or project that the graph itself shows. actionPerformed
 * tests the selection against the cell types in a fixed order and picks the model object behind
 * the cell. It builds the matching dialog and attaches a validate listener that holds the dialog,
 * the cell and that model object, then shows the dialog. Nothing in the model changes until that
 * listener runs on the dialog's validate button. ValidateProject is the listener used for the
 * project dialog.
 */
package org.objectweb.proed.actions;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.IterationCell;
import org.objectweb.proed.chi.graph.ProEdGraph;
import org.objectweb.proed.chi.graph.RouteActivityCell;
import org.objectweb.proed.chi.graph.SubflowCell;
import org.objectweb.proed.chi.graph.SubflowGraph;
import org.objectweb.proed.chi.graph.TransitionCell;
import org.objectweb.proed.chi.mainFrame.GraphInternalFrame;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.ActivityDialog;
import org.objectweb.proed.chi.panels.BlockActivityDialog;
import org.objectweb.proed.chi.panels.IterationDialog;
import org.objectweb.proed.chi.panels.ProjectDialog;
import org.objectweb.proed.chi.panels.RouteActivityDialog;
import org.objectweb.proed.chi.panels.SubflowDialog;
import org.objectweb.proed.chi.panels.TransitionDialog;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.InitiatorRole;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * This class allows an object properties modification.
 * 
 * @see org.objectweb.proed.actions.ActionDefault
 */
public class PropertiesAction extends ActionDefault {

	private static final long serialVersionUID = 8384548932503368039L;

	/* Constructor */

	public PropertiesAction(MainFrame owner) {
		super(owner);
	}

	/** Method invoked when the action is performed. */
	public void actionPerformed(ActionEvent evt) {
		// HeadlessException is the only exception caught here, and it is logged through Trace. A
		// ClassCastException or other runtime failure from a branch propagates to the caller.
		try {
			// With no graph open, the action does nothing at all.
			if (owner.getGraph() != null) {
				Object cell = owner.getGraph().getSelectionCell();
				// The route and block cell tests come before the general ActivityCell branch. A
				// cell that matches both therefore gets its specific dialog rather than the plain
				// activity dialog.
				if (cell instanceof RouteActivityCell) {
					propertiesRouteActivityAction(cell);
				} else if (cell instanceof BlockActivityCell) {
					BlockActivity activity;
					activity = ((BlockActivityCell) cell).getBlockActivity();
					BlockActivityDialog myActivity = new BlockActivityDialog(
							false, owner, activity);

					// The listener gets the dialog, the cell and the BlockActivity, so validation
					// can write back to both the model and the graph cell.
					myActivity.getButtonValidate().addActionListener(
							new ValidateBlockActivity(myActivity,
									(BlockActivityCell) cell, activity, owner));

					myActivity.setVisible(true);
				} else if (cell instanceof SubflowCell) {
					/* The subflow file maybe does not exist */
					Subflow subflow;
					subflow = ((SubflowCell) cell).getSubflow();
					boolean createWorkflowOk;
					// When the subflow file check fails, no dialog is shown; the null second
					// argument is passed as is.
					if (owner.verifySubflowFileExistance(subflow, null)) {
						// If the subflow's file is already open as a project, an info message is
						// shown in place of the dialog.
						if (owner.existProject(subflow.getFile()) == false) {
							createWorkflowOk = subflow
									.createWorkflow(owner, null);
							// The condition reduces to createWorkflowOk or a non-null save lock.
							// For example, createWorkflow returning false with
							// getLockForFileSaved() null shows nothing. Returning false with a
							// lock present still opens the dialog.
							if (createWorkflowOk
									|| ((!createWorkflowOk) && subflow
											.getLockForFileSaved() != null)) {
								SubflowDialog mySubflow = new SubflowDialog(
										false, owner, subflow);

								mySubflow.getButtonValidate()
										.addActionListener(
												new ValidateSubflow(mySubflow,
														(SubflowCell) cell,
														subflow, owner));
								mySubflow.setVisible(true);
							}
						} else {
							owner
									.MessageBox(
											PropertiesManager
													.getProperty("SubprocessFileOpenERROR"),
											ProEdDialogPane.INFO, null);
						}
					}
				} else if (cell instanceof ActivityCell) {
					// This is reached only after the route, block and subflow cell tests have
					// failed.
					propertiesActivityAction(cell);
				} else if (cell instanceof TransitionCell) {
					propertiesTransitionAction(cell);
				} else if (cell instanceof IterationCell) {
					propertiesIterationAction(cell);
				} else if (owner.getGraph() instanceof SubflowGraph) {
					Subflow subflow;
					subflow = ((SubflowGraph) owner.getGraph())
							.getSubflowConcerned();
					SubflowDialog mySubflow = new SubflowDialog(false, owner,
							subflow);

					mySubflow.getButtonValidate().addActionListener(
							new ValidateSubflow(mySubflow, null, subflow, owner));
					mySubflow.setVisible(true);
				} else if (owner.getGraph() instanceof ProEdGraph) {
					ProjectDialog myProject = new ProjectDialog(false, owner,
							owner.getProjectSelected());
					myProject.getButtonValidate().addActionListener(
							new ValidateProject(myProject,
									(ProEdProject) owner.getProjectSelected(),
									owner));
					myProject.setVisible(true);
				}
			}
		} catch (HeadlessException e) {
			Trace.error(this.getClass(), "actionPerformed()", e.getMessage());
		}
	}

	/**
	 * Precondition: cell must be a RouteActivityCell, otherwise the cast throws
	 * ClassCastException. The same holds for the other properties methods with their own cell
	 * types.
	 */
	public void propertiesRouteActivityAction(Object cell) {
		RouteActivity routeActivity;

		routeActivity = ((RouteActivityCell) cell).getRouteActivity();
		RouteActivityDialog myRouteActivity = new RouteActivityDialog(false,
				owner, routeActivity);

		myRouteActivity.getButtonValidate()
				.addActionListener(
						new ValidateRouteActivity(myRouteActivity,
								(RouteActivityCell) cell, routeActivity, owner));
		myRouteActivity.setVisible(true);
	}

	public void propertiesActivityAction(Object cell) {
		AtomicActivity activity = ((ActivityCell) cell).getAtomicActivity();
		ActivityDialog myActivity = new ActivityDialog(false, owner, activity);

		myActivity.getButtonValidate().addActionListener(
				new ValidateActivity(myActivity, (ActivityCell) cell, activity,
						owner));

		myActivity.setVisible(true);
	}

	public void propertiesTransitionAction(Object cell) {
		Transition transition = ((TransitionCell) cell).getTransition();
		// The transition's source is passed separately to the dialog. The listener gets no cell
		// because the changes go to the Transition only.
		TransitionDialog myTransitionDialog = new TransitionDialog(false,
				owner, transition, transition.getSource());

		myTransitionDialog.getButtonValidate().addActionListener(
				new ValidateTransition(myTransitionDialog, transition, owner));
		myTransitionDialog.setVisible(true);
	}

	public void propertiesIterationAction(Object cell) {
		Iteration iter = ((IterationCell) cell).getIteration();
		// The dialog gets the iteration's source activity. The listener's last two arguments are
		// null.
		IterationDialog iterationDialog = new IterationDialog(false, owner,
				iter, iter.getSourceActivity());

		iterationDialog.getButtonValidate().addActionListener(
				new ValidateIteration(iterationDialog, iter, owner, null, null));
		iterationDialog.setVisible(true);
	}

	/*
	 * Inner class : ValidateProject ------------------------
	 */

	public static class ValidateProject implements ActionListener {
		/**
		 * These hold the dialog whose fields are read, the project they are written to, and the
		 * frame whose title bars and project list are refreshed.
		 */
		private ProjectDialog myProject;
		private ProEdProject project;
		private MainFrame owner;

		public ValidateProject(ProjectDialog myProject, ProEdProject project,
				MainFrame owner) {
			this.myProject = myProject;
			this.project = project;
			this.owner = owner;
		}

		/**
		 * Any exception from validation is logged, and the project dialog stays open.
		 */
		public void actionPerformed(ActionEvent evt) {
			try {
				executeActionValidate();
			} catch (Exception e) {
				Trace.error(this.getClass(), "actionPerformed()", e.getMessage());
			}
		}

		/**
		 * Checks run in order: required fields, then the mapper class name. Only when both pass
		 * are the name, description, author and publication status copied to the project. The
		 * frame title is then refreshed and the main workflow's initiator role updated. After that
		 * the project is re-registered and reselected, and the dialog closed. A failed check shows
		 * an error over the dialog and leaves the project untouched.
		 */
		public void executeActionValidate() throws Exception {

			try {

				if (myProject.checkFields()) {

					// Verify first the class name for mapper type
					if (myProject.checkMapper()) {
						project.setName(myProject.getName());
						project.setDescription(myProject.getDescription());
						project.setAuthor(myProject.getAuthor());
						project.setPublicationStatus(myProject
								.getPublicationStatus());

						// Refresh the title
						((GraphInternalFrame) owner.getGraphJComponent(project))
								.refreshTitle(project.toDecoratedString());

						// Process Mapping
						if (myProject.getTypeMapper() != null) {
							// Selecting a mapper type creates an InitiatorRole when the main
							// workflow has none. An existing role is updated in place with the
							// type and class name instead.
							if (project.getMyProcesses().getMainWorkflow()
									.getInitiatorRole() == null) {
								InitiatorRole initiatorRole = new InitiatorRole(
										myProject.getTypeMapper());
								initiatorRole.setCustomValue(myProject
										.getClassName());
								project.getMyProcesses().getMainWorkflow()
										.setInitiatorRole(initiatorRole);
							} else {
								project.getMyProcesses().getMainWorkflow()
										.getInitiatorRole().setType(
												myProject.getTypeMapper());
								project.getMyProcesses().getMainWorkflow()
										.getInitiatorRole().setCustomValue(
												myProject.getClassName());
							}
						} else {
							// With no mapper type chosen, any existing initiator role is removed
							// from the main workflow.
							project.getMyProcesses().getMainWorkflow()
									.setInitiatorRole(null);
						}

						// Update the project informations
						owner.updateProjectList(project);
						owner.setProjectSelected(project);

						owner.refreshTitleBars();
						// The dialog is disposed last. If any earlier step throws, the exception
						// is caught below and the dialog stays open.
						myProject.dispose();

					} else {
						// Invalid class name for mapper type
						String errorMessage = PropertiesManager
								.getProperty("MissingFieldERROR")
								+ PropertiesManager.getProperty("ClassNameERROR");
						// The error dialog is owned by the project dialog, which stays open so the
						// user can correct the class name.
						ProEdDialogPane dialog = new ProEdDialogPane(myProject,
								errorMessage, JOptionPane.ERROR_MESSAGE);
						dialog.setVisible(true);
					}
				} else {

					// Missing field
					String errorMessage = PropertiesManager
							.getProperty("MissingFieldERROR")
							+ myProject.firstMissingField();
					// The first missing field's name is appended to the generic missing-field
					// message.
					ProEdDialogPane dialog = new ProEdDialogPane(myProject,
							errorMessage, JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(true);
				}

			} catch (Exception e) {
				// The exception is printed and logged here and not rethrown, so the caller's catch
				// in actionPerformed does not see it.
				e.printStackTrace();
				Trace.error(this.getClass(), "executeActionValidate()", e
						.getMessage());

			}

		}
	}

}
