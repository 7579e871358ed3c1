package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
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
import org.objectweb.proed.graphModel.Datafield;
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
 * Delete the current selected cell in the JGraph.
 * If no cell is selected and the graph shows a subflow, delete that subflow.
 * @see org.objectweb.proed.actions.ActionDefault
 */
public class DeleteAction extends ActionDefault 
{

	private static final long serialVersionUID = 6139751952897383206L;
	private MainFrame owner = null;
	private boolean mustConfirm = true;
	private JDialog parentDialog ;
	public static final String CLASS_NAME = "ProEdDeletePane";
	
	public DeleteAction(MainFrame owner, boolean mustConfirm, JDialog parentDialog)
	{
		super(owner);
		this.owner = owner;
		this.mustConfirm = mustConfirm;
		this.parentDialog = parentDialog;
	}
	
	public DeleteAction(MainFrame owner, JDialog parentDialog)
	{
		super(owner);
		this.owner = owner;
		this.parentDialog = parentDialog;
	}
	
	public DeleteAction(String name, MainFrame owner, JDialog parentDialog)
	{
		super(name, owner);
		this.owner = owner;
		this.parentDialog = parentDialog;
	}
	
	/** Delete the selected element
	 * @param evt ActionEvent
	 */
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			if (this.owner.getGraph() != null)
			{
				Object cell = this.owner.getGraph().getSelectionCell();
				// stop if the selected activity is used in a condition
				if (cell == null)
				{
				}
				else if (cell instanceof RouteActivityCell)
				{
				}
				else if (cell instanceof BlockActivityCell)
				{
						BlockActivity blockActivity = ((BlockActivityCell)cell).getBlockActivity();
						if (this.owner.isInCondition(blockActivity, this.parentDialog))
							return;	
				}
				else if (cell instanceof SubflowCell)
				{
				}
				else if (cell instanceof EndActivityCell)
				{
				}								
				else if (cell instanceof ActivityCell)			
				{	
					AtomicActivity activity = ((ActivityCell)cell).getAtomicActivity();
					if (this.owner.isInCondition(activity, this.parentDialog))
						return;
				}
			
				if (mustConfirm)	
				{
					String titleConfirmation = PropertiesManager.getProperty("Delete.Title");
					String messageConfirmation = PropertiesManager.getProperty("Delete.Text");
					if (cell != null)
					{
						String name = "";
						if (cell instanceof TransitionCell)
							name = ((TransitionCell)cell).getTransition().getName();
						else if (cell instanceof IterationCell)
							name = ((IterationCell)cell).getIteration().getName();
						else
							name = cell.toString();
						String publicName = Utils.adjustEndPublicName(name);
						titleConfirmation = Utils.replaceAll(titleConfirmation, "%ELEMENT", publicName);
						messageConfirmation = Utils.replaceAll(messageConfirmation, "%ELEMENT", publicName);
						
					}	
					int retDelete = this.owner.MessageBox(messageConfirmation, titleConfirmation, 2, this.parentDialog);
					if (retDelete == 1)
					{
						deleteElement();	
					}
				}
				else
				{
					deleteElement();
				}
			}
		}
		catch(Exception e)
		{
			Trace.error(e.getClass(), "actionPerformed()", e.getMessage() );
		}
	}

	/** 
	 * Delete the selected element
	 */
	private void deleteElement()
	{
		try
		{
			Object cell = this.owner.getGraph().getSelectionCell();
			CollectionElement collectionElement = this.owner.getCollectionElementConcerned();
			
			if (cell == null)
			{
					// no cell selected: delete the subflow shown in this graph
					if (this.owner.getGraph() instanceof SubflowGraph)
					{
						Subflow subflow = ((SubflowGraph)this.owner.getGraph()).getSubflowConcerned();
                        
						ProEdProject project = this.owner.getSubflowInternalFrame(subflow).getProject();
							this.owner.disposeJComponentForActivity(subflow);
						SubflowCell subflowCell = (SubflowCell)this.owner.getGraphJComponent(project).getGraph().getMapModelOnCells().get(subflow);
						
						collectionElement = project.getMyProcesses().getMainWorkflow();
						Vector transitions = subflow.getTransitions(collectionElement);
						for (int i = 0; i < transitions.size(); i++)
						{
                            
							Transition transition = (Transition)transitions.get(i);
							Object[] transitionToDelete = new Object[1];
							transitionToDelete[0] = (TransitionCell)this.owner.getGraphJComponent(project).getGraph().getMapModelOnCells().get(transition);
							this.owner.getGraphJComponent(project).getGraph().getGraphLayoutCache().remove(transitionToDelete);
							collectionElement.removeTransition(transition);
							transition = null;
						}
						Set iterations = subflow.getIterations(collectionElement);
						for (int i = 0; i < iterations.size(); i++)
						{
							Iteration iteration = (Iteration)iterations.toArray()[i];
							Object[] iterationToDelete = new Object[1];
							iterationToDelete[0] = (IterationCell)this.owner.getGraphJComponent(project).getGraph().getMapModelOnCells().get(iteration);
							this.owner.getGraphJComponent(project).getGraph().getGraphLayoutCache().remove(iterationToDelete);
							collectionElement.removeIteration(iteration);
							iteration = null;
						}
						WorkflowProcess processConcerned = subflow.getWorkflow();
						for (int i = 0 ; i < subflow.getProperties().size(); i++)
						{
							Property property = (Property)subflow.getProperties().get(i);
							Datafield datafield = property.getDatafield();
							processConcerned.removeDatafield(datafield); 
							datafield = null;
							property = null;
						}
						collectionElement.removeActivity(subflow);
						subflow = null;
						Object[] subflowToDelete = new Object[1];
						subflowToDelete[0] = subflowCell;
                		this.owner.getGraphJComponent(project).getGraph().getGraphLayoutCache().remove(subflowToDelete);
						subflowCell = null;
						return;
					}
			}
			else if (cell instanceof TransitionCell)
			{
				Transition transition = ((TransitionCell)cell).getTransition();
				collectionElement.removeTransition(transition);
				ProcessActivity activitySource = transition.getSource();
				transition = null;
				Object[] transitionToDelete = new Object[1];
				transitionToDelete[0] = cell;
				this.owner.getGraph().getGraphLayoutCache().remove(transitionToDelete);
				cell = null;
                
                ((ProEdProject)this.owner.getProjectSelected()).deletePropertiesPropagated(activitySource);
                ((ProEdProject)this.owner.getProjectSelected()).propagateProperties();
			}
				else if (cell instanceof IterationCell)
				{
					Iteration iter = ((IterationCell)cell).getIteration();
					iter.getSourceActivity().getIterations().remove(iter);
					collectionElement.removeIteration(iter);
					Object[] iterToDelete = new Object[1];
					iterToDelete[0] = cell;
					this.owner.getGraph().getGraphLayoutCache().remove(iterToDelete);
					iter = null;
				}
				else if (cell instanceof RouteActivityCell)
				{
					RouteActivity activity = ((RouteActivityCell)cell).getRouteActivity();
					this.owner.getWorkflowConcerned().addPendingXformDelete(activity);
					Vector transitions = activity.getTransitions(collectionElement);
					for (int i = 0; i < transitions.size(); i++)
					{
						Transition transition = (Transition)transitions.get(i);
						Object[] transitionToDelete = new Object[1];
						transitionToDelete[0] = (TransitionCell)this.owner.getGraph().getMapModelOnCells().get(transition);
						this.owner.getGraph().getGraphLayoutCache().remove(transitionToDelete);
						collectionElement.removeTransition(transition);
						transition = null;
					}
					Set iterations = activity.getIterations(collectionElement);
					for (int i = 0; i < iterations.size(); i++)
					{
						Iteration iteration = (Iteration)iterations.toArray()[i];
						Object[] iterationToDelete = new Object[1];
						iterationToDelete[0] = (IterationCell)this.owner.getGraph().getMapModelOnCells().get(iteration);
						this.owner.getGraph().getGraphLayoutCache().remove(iterationToDelete);
						collectionElement.removeIteration(iteration);
						iteration = null;
					}
					
                    ((ProEdProject)this.owner.getProjectSelected()).deletePropertiesPropagated(activity);
                    ((ProEdProject)this.owner.getProjectSelected()).propagateProperties();
					
					WorkflowProcess processConcerned = this.owner.getWorkflowConcerned();
					for (int i = 0 ; i < activity.getProperties().size(); i++)
					{
						Property property = (Property)activity.getProperties().get(i);
						Datafield datafield = property.getDatafield(); 
						processConcerned.removeDatafield(datafield); 
						datafield = null;
						property = null;
					}
					collectionElement.removeActivity(activity);
					activity = null;
					Object[] activityToDelete = new Object[1];
					activityToDelete[0] = cell;
					this.owner.getGraph().getGraphLayoutCache().remove(activityToDelete);
					cell = null;
				}
				else if (cell instanceof BlockActivityCell)
				{
					BlockActivity blockActivity = ((BlockActivityCell)cell).getBlockActivity();
					this.owner.getWorkflowConcerned().addPendingXformDelete(blockActivity);
                    this.owner.disposeJComponentForActivity(blockActivity);
					Vector transitions = blockActivity.getTransitions(collectionElement);
					for (int i = 0; i < transitions.size(); i++)
					{
						Transition transition = (Transition)transitions.get(i);
						Object[] transitionToDelete = new Object[1];
						transitionToDelete[0] = (TransitionCell)this.owner.getGraph().getMapModelOnCells().get(transition);
						this.owner.getGraph().getGraphLayoutCache().remove(transitionToDelete);
						collectionElement.removeTransition(transition);
						transition = null;
					}
					Set iterations = blockActivity.getIterations(collectionElement);
					for (int i = 0; i < iterations.size(); i++)
					{
						Iteration iteration = (Iteration)iterations.toArray()[i];
						Object[] iterationToDelete = new Object[1];
						iterationToDelete[0] = (IterationCell)this.owner.getGraph().getMapModelOnCells().get(iteration);
						this.owner.getGraph().getGraphLayoutCache().remove(iterationToDelete);
						collectionElement.removeIteration(iteration);
						iteration = null;
					}
				
                    ((ProEdProject)this.owner.getProjectSelected()).deletePropertiesPropagated(blockActivity);
                    ((ProEdProject)this.owner.getProjectSelected()).propagateProperties();
                    
                    WorkflowProcess processConcerned = this.owner.getWorkflowConcerned();
                    this.deleteDataFields(processConcerned, blockActivity);
					processConcerned.removeBlockActivitySet(blockActivity.getActivitySet(), this.owner);
					collectionElement.removeActivity(blockActivity);
					blockActivity = null;
					Object[] activityToDelete = new Object[1];
					activityToDelete[0] = cell;
					this.owner.getGraph().getGraphLayoutCache().remove(activityToDelete);
					cell = null;

				}
				else if (cell instanceof SubflowCell)
				{
					Subflow subflow = ((SubflowCell)cell).getSubflow();
					this.owner.getWorkflowConcerned().addPendingXformDelete(subflow);
					this.owner.disposeJComponentForActivity(subflow);
					Vector transitions = subflow.getTransitions(collectionElement);
					for (int i = 0; i < transitions.size(); i++)
					{
						Transition transition = (Transition)transitions.get(i);
						Object[] transitionToDelete = new Object[1];
						transitionToDelete[0] = (TransitionCell)this.owner.getGraph().getMapModelOnCells().get(transition);
						this.owner.getGraph().getGraphLayoutCache().remove(transitionToDelete);
						collectionElement.removeTransition(transition);
						transition = null;
					}
					Set iterations = subflow.getIterations(collectionElement);
					for (int i = 0; i < iterations.size(); i++)
					{
						Iteration iteration = (Iteration)iterations.toArray()[i];
						Object[] iterationToDelete = new Object[1];
						iterationToDelete[0] = (IterationCell)this.owner.getGraph().getMapModelOnCells().get(iteration);
						this.owner.getGraph().getGraphLayoutCache().remove(iterationToDelete);
						collectionElement.removeIteration(iteration);
						iteration = null;
					}
					
                    ((ProEdProject)this.owner.getProjectSelected()).deletePropertiesPropagated(subflow);
                    ((ProEdProject)this.owner.getProjectSelected()).propagateProperties();
					
					WorkflowProcess processConcerned = ((SubflowCell)cell).getSubflow().getWorkflow();
					for (int i = 0 ; i < subflow.getProperties().size(); i++)
					{
						Property property = (Property)subflow.getProperties().get(i);
						Datafield datafield = property.getDatafield(); 
						processConcerned.removeDatafield(datafield); 
						datafield = null;
						property = null;
					}
					collectionElement.removeActivity(subflow);
					subflow = null;	
					Object[] subflowToDelete = new Object[1];
					subflowToDelete[0] = cell;
     				this.owner.getGraph().getGraphLayoutCache().remove(subflowToDelete);
					cell = null;
				}
			else if (cell instanceof EndActivityCell)
			{
				EndActivity activity = ((EndActivityCell)cell).getEndActivity();
				this.owner.getWorkflowConcerned().addPendingXformDelete(activity);
				Vector transitions = activity.getTransitions(collectionElement);
				for (int i = 0; i < transitions.size(); i++)
				{
					Transition transition = (Transition)transitions.get(i);
					Object[] transitionToDelete = new Object[1];
                    
					transitionToDelete[0] = (TransitionCell)this.owner.getGraph().getMapModelOnCells().get(transition);
					this.owner.getGraph().getGraphLayoutCache().remove(transitionToDelete);
					collectionElement.removeTransition(transition);
					transition = null;
				}
				Set iterations = activity.getIterations(collectionElement);
				for (int i = 0; i < iterations.size(); i++)
				{
					Iteration iteration = (Iteration)iterations.toArray()[i];
					Object[] iterationToDelete = new Object[1];
					iterationToDelete[0] = (IterationCell)this.owner.getGraph().getMapModelOnCells().get(iteration);
					this.owner.getGraph().getGraphLayoutCache().remove(iterationToDelete);
					collectionElement.removeIteration(iteration);
					iteration = null;
				}
				
                ((ProEdProject)this.owner.getProjectSelected()).deletePropertiesPropagated(activity);
                ((ProEdProject)this.owner.getProjectSelected()).propagateProperties();
                
				WorkflowProcess processConcerned = this.owner.getWorkflowConcerned();
				for (int i = 0 ; i < activity.getProperties().size(); i++)
				{
					Property property = (Property)activity.getProperties().get(i);
					Datafield datafield = property.getDatafield(); 
					processConcerned.removeDatafield(datafield); 
					datafield = null;
					property = null;
				}
				collectionElement.removeActivity(activity);
				activity = null;
				Object[] activityToDelete = new Object[1];
				activityToDelete[0] = cell;
     			this.owner.getGraph().getGraphLayoutCache().remove(activityToDelete);
				cell = null;
			}
			else if (cell instanceof ActivityCell)
			{	
				AtomicActivity activity = ((ActivityCell)cell).getAtomicActivity();
				this.owner.getWorkflowConcerned().addPendingXformDelete(activity);
				Vector transitions = activity.getTransitions(collectionElement);
				for (int i = 0; i < transitions.size(); i++)
				{
					Transition transition = (Transition)transitions.get(i);
					Object[] transitionToDelete = new Object[1];
					transitionToDelete[0] = (TransitionCell)this.owner.getGraph().getMapModelOnCells().get(transition);
					this.owner.getGraph().getGraphLayoutCache().remove(transitionToDelete);
     				
					collectionElement.removeTransition(transition);
					transition = null;
				}
				Set iterations = activity.getIterations(collectionElement);
				for (int i = 0; i < iterations.size(); i++)
				{
					Iteration iteration = (Iteration)iterations.toArray()[i];
					Object[] iterationToDelete = new Object[1];
					iterationToDelete[0] = (IterationCell)this.owner.getGraph().getMapModelOnCells().get(iteration);
					this.owner.getGraph().getGraphLayoutCache().remove(iterationToDelete);
					collectionElement.removeIteration(iteration);
					iteration = null;
				}
				
                ((ProEdProject)this.owner.getProjectSelected()).deletePropertiesPropagated(activity);
                ((ProEdProject)this.owner.getProjectSelected()).propagateProperties();
                
				WorkflowProcess processConcerned = this.owner.getWorkflowConcerned();
				for (int i = 0 ; i < activity.getProperties().size(); i++)
				{
					Property property = (Property)activity.getProperties().get(i);
					Datafield datafield = property.getDatafield(); 
					processConcerned.removeDatafield(datafield); 
					datafield = null;
					property = null;
				}
				collectionElement.removeActivity(activity);
				activity = null;
				Object[] activityToDelete = new Object[1];
				activityToDelete[0] = cell;
     			this.owner.getGraph().getGraphLayoutCache().remove(activityToDelete);
				cell = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    private void deleteDataFields(WorkflowProcess process, ProcessActivity activity)
    {
        for (int i = 0 ; i < activity.getProperties().size(); i++)
        {
            Property property = (Property)activity.getProperties().get(i);
            Datafield datafield = property.getDatafield(); 
            process.removeDatafield(datafield); 
            datafield = null;
            property = null;
        }
        if (activity instanceof BlockActivity)
        {
            ActivitySet activitySet = ((BlockActivity)activity).getActivitySet();
            if (activitySet != null)
            {
                Set activities = activitySet.getProcessActivities();
                Iterator it = activities.iterator();
                while (it.hasNext())
                {
                    Object act = it.next();
                    this.deleteDataFields(process, (ProcessActivity)act);
                }
            }
        }
        
    }
    
}
