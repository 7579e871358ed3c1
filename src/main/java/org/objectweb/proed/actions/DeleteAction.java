/*
 * Deletes the element selected in the main frame's current graph. With nothing selected in a
 * subflow graph, it deletes the subflow that graph shows. actionPerformed first stops for a block
 * or plain activity that the owner reports through isInCondition, then asks for confirmation when
 * required, using a message built from the element's name. Only after that does it call
 * deleteElement, which picks a branch by cell type. For an activity, that branch removes each
 * attached transition and iteration from both the model collection and the JGraph layout cache,
 * redoes property propagation, drops the activity's datafields and finally removes the activity
 * and its vertex.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.EndActivityCell;
import org.objectweb.proed.chi.graph.IterationCell;
import org.objectweb.proed.chi.graph.RouteActivityCell;
import org.objectweb.proed.chi.graph.SubflowCell;
import org.objectweb.proed.chi.graph.SubflowGraph;
import org.objectweb.proed.chi.graph.TransitionCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ActivitySet;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Action to delete the selected activity, transition or iteration.
 */
public class DeleteAction extends ActionDefault{

  private static final long serialVersionUID = 6139751952897383206L;

  // --------------------------------------------------------------
  // Attributes
  // --------------------------------------------------------------

  /** Owner */
  private MainFrame owner = null;
  /** <code>true</code> if a confirm message is displayed. */
  private boolean mustConfirm = true;

  /** Parent Dialog */
  private JDialog parentDialog;

  /** Class name */
  public static final String CLASS_NAME = "ProEdDeletePane";

  // --------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------

  /**
   * @param owner Owner
   * @param mustConfirm <code>true</code> if a confirm message is displayed
   * @param parentDialog Parent Dialog
   */
  public DeleteAction(MainFrame owner, boolean mustConfirm, JDialog parentDialog){
    // The owner goes to the parent action and is also kept here, because every later step reaches
    // the graph, project, workflow and dialogs through it.
    super(owner);
    this.owner = owner;
    // Only this constructor can turn confirmation off; the other two keep the field's default of
    // true.
    this.mustConfirm = mustConfirm;
    this.parentDialog = parentDialog;
  }

  /**
   * @param owner Owner
   * @param parentDialog Parent Dialog
   */
  public DeleteAction(MainFrame owner, JDialog parentDialog){
    super(owner);
    this.owner = owner;
    this.parentDialog = parentDialog;
  }

  /**
   * @param item Name passed to the parent action
   * @param owner Owner
   * @param parentDialog Parent Dialog
   */
  public DeleteAction(String item, MainFrame owner, JDialog parentDialog){
    // The item string is only handed to the parent constructor; nothing in this class reads it
    // afterwards.
    super(item, owner);
    this.owner = owner;
    this.parentDialog = parentDialog;
  }

  // --------------------------------------------------------------
  // Overriden methods
  // --------------------------------------------------------------

  /**
   * @see org.objectweb.proed.actions.ActionDefault
   */
  public void actionPerformed( ActionEvent e ) {
    // Any exception thrown while checking or confirming is caught below and only logged through
    // Trace, so the caller never sees it.
    try{
      // With no graph open the action does nothing, not even a confirmation.
      if (owner.getGraph() != null){
        Object cell = owner.getGraph().getSelectionCell();

        // A null selection skips the condition check but still reaches confirmation and
        // deleteElement. There it only has an effect when the current graph is a SubflowGraph.
        if (cell != null){
          
          // Branch order matters: the ActivityCell test comes last, so it only sees cells that
          // matched none of the types above. Route, subflow and end cells pass through with no
          // condition check.
          if (cell instanceof RouteActivityCell){
            // Route activities are not checked against conditions
          }
          else if (cell instanceof BlockActivityCell){
            BlockActivity blockActivity = ((BlockActivityCell)cell).getBlockActivity();
            // If the owner reports the block as used in a condition, the action returns here with
            // no confirmation and no change; parentDialog is forwarded to that check.
            if (owner.isInCondition(blockActivity, parentDialog)) return;
          }
          else if (cell instanceof SubflowCell){
            // Subflows are not checked against conditions
          }
          else if (cell instanceof EndActivityCell){
            // End activities are not checked against conditions
          }
          else if (cell instanceof ActivityCell){
            AtomicActivity actAtomic = ((ActivityCell)cell).getAtomicActivity();
            // The same guard is applied to any other activity cell, read as an atomic activity.
            if (owner.isInCondition(actAtomic, parentDialog)) return;
          }
        }
        
        // With mustConfirm false the deletion runs at once, with no dialog.
        if (mustConfirm)
        {
          // Both texts come from the resource properties and are searched for the %ELEMENT
          // placeholder. It is filled in only when a cell is selected; with no selection both are
          // shown as loaded.
          String title = PropertiesManager.getProperty("Delete.Title");
          String msg = PropertiesManager.getProperty("Delete.Text");
          String element;

          // Modify the message and the title of the confirmation message
          // in relation to the element's type to delete
          if (cell != null){
            if (cell instanceof TransitionCell) {
            	// Transitions and iterations are named through their model's getName(); every
            	// other cell type supplies its displayed name through toString().
            	element = ((TransitionCell)cell).getTransition().getName();
            }else if(cell instanceof IterationCell) {
            	element = ((IterationCell)cell).getIteration().getName();
            }else {
            	element = cell.toString();
            }
        	
          	// The name passes through Utils.adjustEndPublicName before being substituted into both
          	// the title and the message, so title and message always show the same text.
          	element = Utils.adjustEndPublicName(element);
        	title = Utils.replaceAll(title, "%ELEMENT", element);
        	msg = Utils.replaceAll(msg, "%ELEMENT", element);
          }

          // Displays confirmation message.
          int answer = owner.MessageBox(msg, title, ProEdDialogPane.YES_NO, parentDialog);

          // If user confirms this action
          if (answer == 1){               
            // Only an answer of 1 from the YES_NO box leads to deletion; any other value leaves
            // model and graph untouched.
            deleteElement();
          }
        }
        else
          deleteElement();
      }
    }
    catch(Exception ex){
      Trace.error(ex.getClass(), "actionPerformed()",ex.getMessage());
    }
  }

  // --------------------------------------------------------------
  // Private methods
  // --------------------------------------------------------------

  /**
   * Deletes selected element.
   */
  private void deleteElement()
  {
    // Failures anywhere below are printed to standard error and swallowed. Removals done before
    // the failure stay in effect.
    try{
      // The selection is read again instead of being passed in, so it reflects the graph when
      // deletion runs. collImpl is the collection edited by every branch that handles a selected
      // cell.
      Object cell = owner.getGraph().getSelectionCell();
      CollectionElement collImpl = owner.getCollectionElementConcerned();
      
      // If there is no selection
      if (cell == null)
      {
        // An empty selection only deletes something in a subflow graph, where the target is the
        // subflow that graph displays; in any other graph nothing happens.
        if (owner.getGraph() instanceof SubflowGraph)
        {
          Subflow subflow = ((SubflowGraph)owner.getGraph()).getSubflowConcerned();
          
          // Gets the project and the subflow vertex
          ProEdProject project = owner.getSubflowInternalFrame(subflow).getProject();
          // The subflow's components are disposed here. From now on, every cell lookup goes
          // through the graph component of the project, where the subflow is a vertex, not through
          // owner.getGraph().
          owner.disposeJComponentForActivity(subflow);
          SubflowCell vertex = (SubflowCell)owner.getGraphJComponent(project).getGraph().getMapModelOnCells().get(subflow);
          
          // This branch edits the project's main workflow rather than collImpl, since the
          // subflow's vertex, transitions and iterations are looked up there.
          CollectionElement main = project.getMyProcesses().getMainWorkflow();
          
          // Deletes transitions
          Vector transitions = subflow.getTransitions(main);
          // For each transition of the subflow in the main workflow, its cell is removed from the
          // project's layout cache and then the model transition from the main workflow.
          for (int i=0; i<transitions.size(); i++)
          {
            Transition transition = (Transition)transitions.get(i);
            TransitionCell transCell = (TransitionCell)owner.getGraphJComponent(project).getGraph().getMapModelOnCells().get(transition);

            // Removes transition from graph drawing
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraphJComponent(project).getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{transCell};
            gl.remove(cellsToDelete);

            main.removeTransition(transition);

            transition = null;
            transCell = null;
          }
          
          // Deletes iterations
          Set iterations = subflow.getIterations(main);
          for (int i=0; i<iterations.size(); i++)
          {
            // The set is converted to an array on every pass to reach its i-th element by index.
            Iteration iteration = (Iteration)iterations.toArray()[i];
            IterationCell iterationCell = (IterationCell)owner.getGraphJComponent(project).getGraph().getMapModelOnCells().get(iteration);

            // Removes iteration from graph
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraphJComponent(project).getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{iterationCell};
            gl.remove(cellsToDelete);

            main.removeIteration(iteration);

            iteration = null;
            iterationCell = null;
          }

          // Deletes datafields
          WorkflowProcess wf = subflow.getWorkflow();
          // Datafields of the subflow's properties are removed from the subflow's own workflow,
          // read just above, not from the main workflow.
          for (int j=0; j<subflow.getProperties().size(); j++)
          {
            wf.removeDatafield(((Property)subflow.getProperties().get(j)).getDatafield());
          }

          // The subflow leaves the main workflow only after all its transitions and iterations are
          // gone; its vertex is removed from the layout cache last.
          main.removeActivity(subflow);
          subflow = null;
          
          // Removes subflow from graph
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraphJComponent(project).getGraph().getGraphLayoutCache();
          Object[] cellsToDelete = new Object[]{vertex};
          gl.remove(cellsToDelete);
          
          vertex = null;
          main = null;
        }
      }
      else{
        
        // Sees if the selection cell is a transition
        if (cell instanceof TransitionCell){
          // Removing a selected transition only touches the transition itself; its source and
          // target activities stay.
          Transition transition = ((TransitionCell)cell).getTransition();
          collImpl.removeTransition(transition);
          // The source activity is captured before the local reference is cleared, because the
          // project's propagated properties are deleted for it and propagated again once the
          // transition is gone.
          ProcessActivity act = transition.getSource();

          transition = null;

          // Removes transition from graph drawing
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          Object[] cellsToDelete = new Object[]{cell};
          // A selected transition or iteration is removed by its selected cell directly. No
          // getMapModelOnCells lookup is needed, as in the activity branches.
          gl.remove(cellsToDelete);
          cell = null;

          ((ProEdProject)owner.getProjectSelected()).deletePropertiesPropagated(act);
          ((ProEdProject)owner.getProjectSelected()).propagateProperties();
        }
        
        else if (cell instanceof IterationCell){
          // A selected iteration is detached from both its source activity's iteration set and the
          // collection. Iterations removed along with an activity are only taken out of the
          // collection.
          Iteration iteration = ((IterationCell)cell).getIteration();
          // Update the iterations of the source activity..
          iteration.getSourceActivity().getIterations().remove(iteration);
          collImpl.removeIteration(iteration);
          
          // Removes iteration from graph drawing
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          Object[] cellsToDelete = new Object[]{cell};
          gl.remove(cellsToDelete);
          cell = null;

        }
        // Sees if the selection cell is a route activity
        else if (cell instanceof RouteActivityCell){
          // Finds route activity
          RouteActivity actRoute = ((RouteActivityCell)cell).getRouteActivity();
          
          // The route is registered with the concerned workflow through addPendingXformDelete
          // before any of its parts are removed.
          owner.getWorkflowConcerned().addPendingXformDelete(actRoute);

          // Attached transitions, then iterations, are found through collImpl. For each, its cell
          // is looked up in getMapModelOnCells and removed from the layout cache, then the model
          // object is removed from the collection.
          Vector transitions = actRoute.getTransitions(collImpl);

          // Deletes all transitions pointing to this activity, from the activity data
          for (int i=0; i<transitions.size(); i++){
            Transition transition = (Transition)transitions.get(i);

            TransitionCell transCell = (TransitionCell)owner.getGraph().getMapModelOnCells().get(transition);

            // Removes transition from graph drawing
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{transCell};
            gl.remove(cellsToDelete);

            collImpl.removeTransition(transition);

            transition = null;
            transCell = null;
          }
          
          Set iterations = actRoute.getIterations(collImpl);
          
          // Deletes all iterations pointing to this activity, from the activity data
          for (int i=0; i<iterations.size(); i++){
            // As in every iteration loop here, the set is turned into an array on each pass to
            // index it.
            Iteration iteration = (Iteration)iterations.toArray()[i];

            IterationCell iterationCell = (IterationCell)owner.getGraph().getMapModelOnCells().get(iteration);

            // Removes iteration from graph
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{iterationCell};
            gl.remove(cellsToDelete);

            collImpl.removeIteration(iteration);
            iteration = null;
            iterationCell = null;
          }
          
          ((ProEdProject)owner.getProjectSelected()).deletePropertiesPropagated(actRoute);
          ((ProEdProject)owner.getProjectSelected()).propagateProperties();
          // Removes datafield
          WorkflowProcess wf = owner.getWorkflowConcerned();
          // The route's datafields are removed from the concerned workflow, one per property;
          // unlike the block branch, no nested activities are visited.
          for (int i=0; i<actRoute.getProperties().size(); i++){
            wf.removeDatafield(((Property)actRoute.getProperties().get(i)).getDatafield());
          }

          // Removes activity from collection
          collImpl.removeActivity(actRoute);

          actRoute = null;
          transitions = null;
          
          // Removes activity from graph
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          // The route's own vertex is removed last, after its edges and model entry are gone.
          Object[] cellsToDelete = new Object[]{cell};

          gl.remove(cellsToDelete);
          cell = null;
        }
        else if (cell instanceof BlockActivityCell){
          // Finds block activity
          BlockActivity actBlock = ((BlockActivityCell)cell).getBlockActivity();
          
          // Block deletion also disposes the block's associated components, as the subflow branch
          // does; route, end and atomic branches do not.
          owner.getWorkflowConcerned().addPendingXformDelete(actBlock);

          // Removes associated panels
          owner.disposeJComponentForActivity(actBlock);

          // The block's own transitions and iterations are cleared from collImpl and the layout
          // cache exactly as for a route.
          Vector transitions = actBlock.getTransitions(collImpl);

          // Deletes all transitions pointing to this activity, from the activity data
          for (int i=0; i<transitions.size(); i++){
            Transition transition = (Transition)transitions.get(i);

            TransitionCell transCell = (TransitionCell)owner.getGraph().getMapModelOnCells().get(transition);

            // Removes transition from graph drawing
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{transCell};
            gl.remove(cellsToDelete);

            collImpl.removeTransition(transition);

            transition = null;
            transCell = null;
          }
          
          Set iterations = actBlock.getIterations(collImpl);
          
          // Deletes all iterations pointing to this activity, from the activity data
          for (int i=0; i<iterations.size(); i++){
            Iteration iteration = (Iteration)iterations.toArray()[i];

            IterationCell iterationCell = (IterationCell)owner.getGraph().getMapModelOnCells().get(iteration);

            // Removes iteration from graph
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{iterationCell};
            gl.remove(cellsToDelete);

            collImpl.removeIteration(iteration);
            iteration = null;
            iterationCell = null;
          }

          ((ProEdProject)owner.getProjectSelected()).deletePropertiesPropagated(actBlock);
          ((ProEdProject)owner.getProjectSelected()).propagateProperties();

          // Removes datafield
          WorkflowProcess wf = owner.getWorkflowConcerned();
          // deleteDataFields walks the block's activity set recursively, so datafields of nested
          // activities are removed too. Only after that is the activity set itself removed from
          // the workflow through removeBlockActivitySet, with the owner passed along.
          deleteDataFields(wf, actBlock);
          wf.removeBlockActivitySet(actBlock.getActivitySet(), owner);    
          
          
          // Removes activity from collection
          collImpl.removeActivity(actBlock);

          actBlock = null;
          transitions = null;
          
          // Removes activity from graph
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          // The block's vertex is the selected cell itself, removed after the model no longer
          // holds the block.
          Object[] cellsToDelete = new Object[]{cell};

          gl.remove(cellsToDelete);
          cell = null;
        }
        
        else if (cell instanceof SubflowCell){
          // Finds subflow and removes it 
          Subflow actSubflow = ((SubflowCell)cell).getSubflow();

          // The subflow is registered for deletion and its associated components disposed before
          // its edges are removed.
          owner.getWorkflowConcerned().addPendingXformDelete(actSubflow);
          
          owner.disposeJComponentForActivity(actSubflow);
          
          // Transitions and iterations attached to the subflow are found in collImpl, the
          // collection shown by the current graph, not in the subflow's own workflow.
          Vector transitions = actSubflow.getTransitions(collImpl);

          // Deletes all transitions pointing to this activity, from the activity data
          for (int i=0; i<transitions.size(); i++){
            Transition transition = (Transition)transitions.get(i);

            TransitionCell transCell = (TransitionCell)owner.getGraph().getMapModelOnCells().get(transition);

            // Removes transition from graph drawing
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{transCell};
            gl.remove(cellsToDelete);

            collImpl.removeTransition(transition);

            transition = null;
            transCell = null;
          }
          
          Set iterations = actSubflow.getIterations(collImpl);
          
          // Deletes all iterations pointing to this activity, from the activity data
          for (int i=0; i<iterations.size(); i++){
            Iteration iteration = (Iteration)iterations.toArray()[i];

            IterationCell iterationCell = (IterationCell)owner.getGraph().getMapModelOnCells().get(iteration);

            // Removes iteration from graph
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{iterationCell};
            gl.remove(cellsToDelete);

            collImpl.removeIteration(iteration);
            iteration = null;
            iterationCell = null;
          }

          ((ProEdProject)owner.getProjectSelected()).deletePropertiesPropagated(actSubflow);
          ((ProEdProject)owner.getProjectSelected()).propagateProperties();

          // Removes datafield
          WorkflowProcess wf = ((SubflowCell)cell).getSubflow().getWorkflow();
          // The datafields are removed from the subflow's own workflow, read through the still-set
          // cell, not from the concerned workflow used by the other branches.
          for (int i=0; i<actSubflow.getProperties().size(); i++){
            wf.removeDatafield(((Property)actSubflow.getProperties().get(i)).getDatafield());
          }

          // Removes activity from collection
          collImpl.removeActivity(actSubflow);

          actSubflow = null;
          transitions = null;
          
          // Removes activity from graph
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          Object[] cellsToDelete = new Object[]{cell};

          gl.remove(cellsToDelete);
          cell = null;
        }

        else if (cell instanceof EndActivityCell){
          // Finds end activity
          EndActivity actEnd = ((EndActivityCell)cell).getEndActivity();
          
          // An end activity follows the same steps as a route: pending delete, edges, propagation,
          // datafields, model entry, then vertex.
          owner.getWorkflowConcerned().addPendingXformDelete(actEnd);

          Vector transitions = actEnd.getTransitions(collImpl);
          
          // Deletes all transitions pointing to this activity, from the activity data
          for (int i=0; i<transitions.size(); i++){
            Transition transition = (Transition)transitions.get(i);

            TransitionCell transCell = (TransitionCell)owner.getGraph().getMapModelOnCells().get(transition);

            // Removes transition from graph drawing
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{transCell};

            gl.remove(cellsToDelete);

            collImpl.removeTransition(transition);

            transition = null;
            transCell = null;
          }
          
          Set iterations = actEnd.getIterations(collImpl);
          
          // Deletes all iterations pointing to this activity, from the activity data
          for (int i=0; i<iterations.size(); i++){
            Iteration iteration = (Iteration)iterations.toArray()[i];

            IterationCell iterationCell = (IterationCell)owner.getGraph().getMapModelOnCells().get(iteration);

            // Removes iteration from graph
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{iterationCell};
            gl.remove(cellsToDelete);

            collImpl.removeIteration(iteration);
            iteration = null;
            iterationCell = null;
          }

          ((ProEdProject)owner.getProjectSelected()).deletePropertiesPropagated(actEnd);
          ((ProEdProject)owner.getProjectSelected()).propagateProperties();

          // Removes datafield
          WorkflowProcess wf = owner.getWorkflowConcerned();
          for (int i=0; i<actEnd.getProperties().size(); i++){
            wf.removeDatafield(((Property)actEnd.getProperties().get(i)).getDatafield());
          }

          // Removes activity from collection
          collImpl.removeActivity(actEnd);

          actEnd = null;
          transitions = null;
          
          // Removes activity from graph
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          Object[] cellsToDelete = new Object[]{cell};

          gl.remove(cellsToDelete);
          cell = null;
        }
        else if (cell instanceof ActivityCell){
          
          // Finds atomic activity
          AtomicActivity actAtomic = ((ActivityCell)cell).getAtomicActivity();
          
          // This branch catches any ActivityCell not matched above and treats it as an atomic
          // activity, with the same steps as the route and end branches.
          owner.getWorkflowConcerned().addPendingXformDelete(actAtomic);

          Vector transitions = actAtomic.getTransitions(collImpl);
          
          // Deletes all transitions pointing to this activity, from the activity data
          for (int i=0; i<transitions.size(); i++){
            Transition transition = (Transition)transitions.get(i);
            TransitionCell transCell = (TransitionCell)owner.getGraph().getMapModelOnCells().get(transition);

            // Removes transition from graph drawing
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{transCell};

            gl.remove(cellsToDelete);

            collImpl.removeTransition(transition);

            transition = null;
            transCell = null;
          }
          
          // Iterations are removed after all transitions, each from the layout cache first and
          // then from collImpl.
          Set iterations = actAtomic.getIterations(collImpl);
          
          // Deletes all iterations pointing to this activity, from the activity data
          for (int i=0; i<iterations.size(); i++){
            Iteration iteration = (Iteration)iterations.toArray()[i];

            IterationCell iterationCell = (IterationCell)owner.getGraph().getMapModelOnCells().get(iteration);

            // Removes iteration from graph
            org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
            Object[] cellsToDelete = new Object[]{iterationCell};
            gl.remove(cellsToDelete);

            collImpl.removeIteration(iteration);
            iteration = null;
            iterationCell = null;
          }


          ((ProEdProject)owner.getProjectSelected()).deletePropertiesPropagated(actAtomic);
          ((ProEdProject)owner.getProjectSelected()).propagateProperties();

          // Removes datafield
          WorkflowProcess wf = owner.getWorkflowConcerned();
          // One datafield is removed from the concerned workflow for each property of the
          // activity.
          for (int i=0; i<actAtomic.getProperties().size(); i++){
            wf.removeDatafield(((Property)actAtomic.getProperties().get(i)).getDatafield());
          }

          // Removes activity from collection
          collImpl.removeActivity(actAtomic);

          actAtomic = null;
          transitions = null;

          // Removes activity from graph
          org.jgraph.graph.GraphLayoutCache gl = owner.getGraph().getGraphLayoutCache();
          Object[] cellsToDelete = new Object[]{cell};
          gl.remove(cellsToDelete);

          cell = null;
        }
      }
    } catch (Exception e){
      // The stack trace goes to standard error rather than Trace, unlike the failures caught in
      // actionPerformed.
      e.printStackTrace();
    }
  }
  
  /**
   * Remove datafields from workflow, recursing into block activities.
   */
  private void deleteDataFields(WorkflowProcess workflow, ProcessActivity activity){
    // Removes the activity's own datafields first, then, for a block activity with an activity
    // set, recurses into each member. For example, take block B holding atomic A and block C,
    // where C holds D, with A before C in the set: the datafields of B, A, C and D are removed in
    // that order.
    for (int i=0; i<activity.getProperties().size(); i++)
    {
      workflow.removeDatafield(((Property)activity.getProperties().get(i)).getDatafield());
    }
    if (activity instanceof BlockActivity) {
      ActivitySet set = ((BlockActivity)activity).getActivitySet(); 
    // A block without an activity set contributes only its own datafields, and the recursion ends
    // there.
    if (set != null) {
        Iterator iterActivities = set.getProcessActivities().iterator();
        while (iterActivities.hasNext()) {
          ProcessActivity holderActivity = (ProcessActivity)iterActivities.next();
          deleteDataFields(workflow, holderActivity);
        }
      }
    }
  }
}
