package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.Vector;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.chi.graph.IterationCell;
import org.objectweb.proed.chi.graph.TransitionCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ActivitySet;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Action to delete the block activity shown in a block activity graph.
 */
public class DeleteBlockGraphAction extends ActionDefault{

  private static final long serialVersionUID = 3575396867472540529L;

  // --------------------------------------------------------------
  // Attributes
  // --------------------------------------------------------------

  /** <code>true</code> if a confirm message is displayed */
  private boolean mustConfirm = true;

  // --------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------

  public DeleteBlockGraphAction(MainFrame owner, boolean mustConfirm){
    super(owner);
    this.mustConfirm = mustConfirm;
  }

  public DeleteBlockGraphAction(MainFrame owner){
    super(owner);
  }

  // --------------------------------------------------------------
  // Overriden methods
  // --------------------------------------------------------------

  /**
   * @see org.objectweb.proed.actions.ActionDefault
   */
  public void actionPerformed( ActionEvent e ) {

    // Exceptions are only logged; steps already done before one is thrown are not undone.
    try{
      // If the internal frame is a block activity
      if ((owner.getGraph() != null) && (owner.getGraph() instanceof BlockActivityGraph)){
        BlockActivity blockAct = ((BlockActivityGraph)owner.getGraph()).getBlockActivity();
        
        if (mustConfirm)
        {
          String title = PropertiesManager.getProperty("Delete.Title");
          String msg = PropertiesManager.getProperty("Delete.Text");

          // Modify the message and the title of the confirmation message with the name of the element
          // to delete
          String activityType =  Utils.adjustEndPublicName(blockAct.getName());
          title = Utils.replaceAll(title, "%ELEMENT", activityType);
          msg = Utils.replaceAll(msg, "%ELEMENT", activityType);

          // Only an answer of 1 deletes; any other answer leaves everything unchanged.
          int answer = owner.MessageBox(msg, title, ProEdDialogPane.YES_NO, null);

          // If user confirms this action
          if (answer == 1){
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
   * Delete selected element.
   */
  private void deleteElement(){
    // The block is the one the open graph shows, so no selection is needed.
    BlockActivity actBlock = ((BlockActivityGraph)owner.getGraph()).getBlockActivity();
    
    owner.getWorkflowConcerned().addPendingXformDelete(actBlock);

    // The workflow comes from the block graph, and the collection is the one in it that contains
    // the block, which may differ from the collection in focus.
    WorkflowProcess workflow = ((BlockActivityGraph)owner.getGraph()).getWorkflowConcerned();
    CollectionElement collImpl = workflow.getCollectionContaining(actBlock);

    // Removes associated panels
    owner.disposeJComponentForActivity(actBlock);


    Vector transitions = actBlock.getTransitions(collImpl);

    // Deletes all transitions pointing to this activity, from the activity data
    for (int i=0; i<transitions.size(); i++){
      Transition transition = (Transition)transitions.get(i);
      // Here the model is changed first; the drawing is updated only in the Swing application.
      collImpl.removeTransition(transition);

      // For Swing version only
      if (owner.isSwingApp()){
        // The cell is looked up in the graph that contains the block, not in the block's own
        // graph.
        TransitionCell transCell = (TransitionCell)owner.getGraphContaining(actBlock).getMapModelOnCells().get(transition);

        // Removes transition from graph drawing
        org.jgraph.graph.GraphLayoutCache gl = owner.getGraphContaining(actBlock).getGraphLayoutCache();
        Object[] cellsToDelete = new Object[]{transCell};
        gl.remove(cellsToDelete);
        
        transCell = null;
      }
    }

    Set iterations = actBlock.getIterations(collImpl);

    // Deletes all iterations pointing to this activity, from the activity data
    for (int i=0; i<iterations.size(); i++){
      // The set is copied to an array on every pass to reach the i-th element, because a Set has
      // no index access.
      Iteration iteration = (Iteration)iterations.toArray()[i];

      collImpl.removeIteration(iteration);

      // For Swing version only
      if (owner.isSwingApp()){
        IterationCell iterationCell = (IterationCell)owner.getGraphContaining(actBlock).getMapModelOnCells().get(iteration);

        // Removes iteration from graph
        org.jgraph.graph.GraphLayoutCache gl = owner.getGraphContaining(actBlock).getGraphLayoutCache();
        Object[] cellsToDelete = new Object[]{iterationCell};
        gl.remove(cellsToDelete);
        
        iterationCell = null;
      }
    }
    
    // Removes datafield
    for (int i=0; i<actBlock.getProperties().size(); i++){
      // Only the block's own properties are handled here; datafields of nested activities are not
      // visited.
      workflow.removeDatafield(((Property)actBlock.getProperties().get(i)).getDatafield());
    }

    // If SwingApp
    if (owner.isSwingApp()){
        BlockActivityCell blockCell = (BlockActivityCell)owner.getGraphContaining(actBlock).getMapModelOnCells().get(actBlock);
        // Removes activity from graph
        org.jgraph.graph.GraphLayoutCache gl = owner.getGraphContaining(actBlock).getGraphLayoutCache();
        Object[] cellsToDelete = new Object[]{blockCell};
        gl.remove(cellsToDelete);

        blockCell = null;
    }
    
    // Removes activityset from workflow
    ActivitySet activityset = actBlock.getActivitySet();
    // The activity set is removed before the block leaves its collection.
    workflow.removeBlockActivitySet(activityset, owner);
    
    // Removes activity from collection
    collImpl.removeActivity(actBlock);

    actBlock = null;
    transitions = null;
  }
}
