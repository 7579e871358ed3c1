package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.Vector;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.chi.graph.IterationCell;
import org.objectweb.proed.chi.graph.TransitionCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Delete the current block activity.
 * @see org.objectweb.proed.actions.ActionDefault
 */
public class DeleteBlockGraphAction extends ActionDefault 
{

	private static final long serialVersionUID = 3575396867472540529L;
	
    private boolean mustConfirm = true;
	
	public DeleteBlockGraphAction(MainFrame owner, boolean mustConfirm)
	{
		super(owner);
        this.mustConfirm = mustConfirm;
	}
	
	public DeleteBlockGraphAction(MainFrame owner)
	{
		super(owner);
	}

	/** Delete the current block activity
	 * @param evt ActionEvent
	 */
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
            if (this.owner.getGraph() != null)
			{
					if (this.owner.getGraph() instanceof BlockActivityGraph)
					{
						BlockActivity activity = ((BlockActivityGraph)this.owner.getGraph()).getBlockActivity();
                        if (this.mustConfirm)
                        {
    						String titleConfirmation = PropertiesManager.getProperty("Delete.Title");
    						String messageConfirmation = PropertiesManager.getProperty("Delete.Text");
    						String publicName = Utils.adjustEndPublicName(activity.getName());
    						titleConfirmation = Utils.replaceAll(titleConfirmation, "%ELEMENT", publicName);
    						messageConfirmation = Utils.replaceAll(messageConfirmation, "%ELEMENT", publicName);
    						
    						int retDelete = this.owner.MessageBox(messageConfirmation, titleConfirmation, 2, null);
    						if (retDelete == 1)
                    			this.deleteElement();
                        }
                        else
                            this.deleteElement();
					}
			}
		}
		catch(Exception e)
		{
			Trace.error(e.getClass(), "actionPerformed()", e.getMessage() );
		}
	}
    
    /** 
     * Delete the block activity of the current graph and purge its resources
     */
    private void deleteElement()
    {
			BlockActivity activity = ((BlockActivityGraph)this.owner.getGraph()).getBlockActivity();
			this.owner.getWorkflowConcerned().addPendingXformDelete(activity);
			
            WorkflowProcess processConcerned = ((BlockActivityGraph)this.owner.getGraph()).getWorkflowConcerned();
			
            CollectionElement parentCollection = processConcerned.getCollectionContaining(activity);
			this.owner.disposeJComponentForActivity(activity);
            
            Vector transitions = activity.getTransitions(parentCollection);
			for (int i = 0; i < transitions.size(); i++)
			{
				Transition transition = (Transition)transitions.get(i);
				parentCollection.removeTransition(transition);
				if (this.owner.isSwingApp())
				{
					Object[] transitionToDelete = new Object[1];
					transitionToDelete[0] = (TransitionCell)this.owner.getGraphContaining(activity).getMapModelOnCells().get(transition);
					this.owner.getGraphContaining(activity).getGraphLayoutCache().remove(transitionToDelete);
				}
			}
			Set iterations = activity.getIterations(parentCollection);
			for (int i = 0; i < iterations.size(); i++)
			{
				Iteration iteration = (Iteration)iterations.toArray()[i];
				parentCollection.removeIteration(iteration);
				if (this.owner.isSwingApp())
				{
					Object[] iterationToDelete = new Object[1];
					iterationToDelete[0] = (IterationCell)this.owner.getGraphContaining(activity).getMapModelOnCells().get(iteration);
					this.owner.getGraphContaining(activity).getGraphLayoutCache().remove(iterationToDelete);
				}
			}
			
            for (int i = 0 ; i < activity.getProperties().size(); i++)
			{
				Property property = (Property)activity.getProperties().get(i);
				Datafield datafield = property.getDatafield(); 
				processConcerned.removeDatafield(datafield); 
			}
            
            if (this.owner.isSwingApp())
			{
                BlockActivityCell activityCell = (BlockActivityCell)this.owner.getGraphContaining(activity).getMapModelOnCells().get(activity);
				Object[] activityToDelete = new Object[1];
				activityToDelete[0] = activityCell;
	    		this.owner.getGraphContaining(activity).getGraphLayoutCache().remove(activityToDelete);
			}
            processConcerned.removeBlockActivitySet(activity.getActivitySet(), this.owner);
            parentCollection.removeActivity(activity);
    }
    
}
