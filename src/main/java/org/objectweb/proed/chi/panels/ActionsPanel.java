/*
 * Builds the Swing panel that lists the actions attached to a project, subflow or process
 * activity, with Add, Edit and Delete buttons beside the table. One of the four constructors
 * records the main frame and the parent dialog, and the activity or block activity dialog where
 * there is one. getActionsPanel then stores the edited object, reads its hooks, keeps only the
 * Action instances through removeHooks and wires the buttons and listeners. getCallPointForObject
 * works out which call points are still free, and that result decides whether Add is enabled and
 * which events the add and edit dialogs offer. The nested listeners read tableFieldsActions and
 * objectConcerned, so getActionsPanel must run before refresh or any of them.
 */
package org.objectweb.proed.chi.panels;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.ActionDefault;
import org.objectweb.proed.actions.ValidateAction;
import org.objectweb.proed.chi.components.Buttons;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdJTableRenderer;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.components.ProEdUtils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Action;
import org.objectweb.proed.graphModel.Hook;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * This class generate panel associated to the action's list for an activity.
 *
 */
public class ActionsPanel {

    /** Constant used to parse property */
    private static final String CSTE_ACTION = "Action";

    /** Add button */
    private JButton buttonAdd;
    
    /** Edit button */
    private JButton buttonEdit;
    
    /** Delete button */
    private JButton buttonDelete;
    
    /** Table of actions fields */
    private ProEdJTable tableFieldsActions;

    /** The mainframe */
    private MainFrame owner;
    
    /** The concerned object (project or activity) */
    private Object objectConcerned;

    /** The activity dialog if it's a manual or automatic activity */
    private ActivityDialog activityDialog;
    
    /** The block activity dialog if it's a block activity */
    private BlockActivityDialog blockActivityDialog;
    
    /** True if all call point are used for a project*/
    private boolean allCallPointUsed=false;
    
    /** True if item is enabled (delete button)*/
	private boolean enabled=true;
    
    /**
     * Dialog passed to whichever constructor ran; the delete confirmation box uses it as its
     * parent.
     */
    private JDialog parentDialog;
    
    /**
     * Constructor with owner and project dialog
     */
    public ActionsPanel(MainFrame _owner, ProjectDialog dialog)
    {
        // Leaves both activity dialog fields null; for a project, getCallPointForObject does not
        // read them.
        owner=_owner;
        parentDialog = dialog;
    }
    
	/**
	 * Constructor with owner and activity dialog
	 */
	public ActionsPanel(MainFrame _owner, ActivityDialog dialog)
	{
		owner=_owner;
        // The start mode of this dialog later chooses between the automatic and the manual
        // activity call points.
        activityDialog=dialog; //activity owner 
        parentDialog = dialog;
	}

	/**
	 * Constructor with owner and subflow dialog
	 */
	public ActionsPanel(MainFrame _owner, SubflowDialog dialog)
	{
		// Like the project constructor, this leaves both activity dialog fields null, so add and
		// edit pass a null start mode.
		owner=_owner;
        parentDialog = dialog;
	}

	/**
	 * Constructor with owner and block activity dialog
	 */
	public ActionsPanel(MainFrame _owner, BlockActivityDialog dialog)
	{
		owner=_owner;
        // The start mode of the block dialog plays the same role as that of activityDialog.
        blockActivityDialog=dialog; //activity owner 
        parentDialog = dialog;
	}
	
	/**
	 * Get the actions panel
	 * @param title
	 * @param object
	 * @return
	 */
	public ProEdPanel getActionsPanel(String title, Object object)
	{
        ProEdPanel panel = 	new ProEdPanel();
        // Kept for refresh, the listeners and the nested action classes, which all read it after
        // this method returns.
        objectConcerned=object;
		try {
	        //Create new array of string that containts the list of columns names
                String[] colNames;
			// The property holds field keys separated by spaces, and each key is resolved to a
			// column header through New.Action.<key>.Text.
			String param= PropertiesManager.getProperty("New.Action.Field");
			String fields[]=Utils.tokenize(param," ");
            // A subflow uses every field, while other objects drop the last one. Rows get a third,
            // origin, column only when colNames.length is 3, so with three keys a subflow shows an
            // origin column and a project or activity does not.
            if (object instanceof Subflow) {
                colNames= new String[fields.length];
            } else {
                colNames= new String[fields.length-1];
            }
            
			for (int i=0;i<colNames.length;i++)
			{
				colNames[i]=PropertiesManager.getProperty("New.Action."+fields[i]+".Text");

			}
			
			//Create new array of objects that containts the list of informations for datas of table 
            Collection actions = new HashSet();
			// With a null object the set stays empty, so the table has no rows and Edit and Delete
			// start disabled.
			if (object!=null)
			{
                if (object instanceof ProEdProject){
                        // This is the workflow's own hook collection, but removeHooks copies it
                        // into a new set, so the table rows do not share that collection.
                        actions = ((ProEdProject) object).getMyProcesses().getMainWorkflow().getHooks();
                    }
                else if (object instanceof Subflow){
                        // The hooks of the subflow and of its workflow are merged into one
                        // HashSet, so a hook found in both is listed once.
                        actions.addAll(((Subflow) object).getHooks());
                        // A Subflow without a workflow contributes only its own hooks.
                        if (((Subflow) object).getWorkflow()!=null) {
                            actions.addAll(((Subflow) object).getWorkflow().getHooks());
                        }
                    }
                else if (object instanceof ProcessActivity){
                        actions = ((ProcessActivity) object).getHooks();
                    }
            }

            // Only Action instances remain, and rows follow HashSet iteration order rather than
            // the order in the model.
            actions = removeHooks(actions);
            Object[] listObject = actions.toArray();

            // Crée le member qui va contenir les données
            Object[][] donnees=null;
            
            // Row layout: column 0 holds the event text, column 1 the Hook object itself, and
            // column 2, when present, the origin label.
            if  (colNames.length==3)
                donnees= new Object[listObject.length][3];
            else donnees= new Object[listObject.length][2];
            
            // initialisation des données
            for (int i = 0; i < listObject.length; i++) 
            {
                donnees[i][0] = ((Hook)listObject[i]).toStringEvent();
            	donnees[i][1] = listObject[i];
                
                // A hook that belongs to the subflow's workflow is labelled with the process
                // origin; any other hook is labelled with the subprocess origin.
                if  (colNames.length==3)
                    if  (((Subflow) objectConcerned).getWorkflow() != null && (((Subflow) objectConcerned).getWorkflow().getHooks().contains(listObject[i])))
                        donnees[i][2] = PropertiesManager.getProperty("OriginProcess");
                    else donnees[i][2] = PropertiesManager.getProperty("OriginSubProcess");
            }
            
            ProEdTableModel tableModel = new ProEdTableModel(colNames, donnees);
            tableFieldsActions= new ProEdJTable(tableModel);
            // Column 1 holds Hook objects, so it needs this renderer; selection, edit and delete
            // all read the hook back from column 1.
            tableFieldsActions.getColumnModel().getColumn(1).setCellRenderer(new ProEdJTableRenderer());
            
            // Edit and delete act on getSelectedRow, so only one row may be selected at a time.
            tableFieldsActions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            //insert table in search panel
            panel = ProEdUtils.createPanelVisualization(title,tableFieldsActions);
            ProEdPanel actionPanel = new ProEdPanel();
            
            actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.Y_AXIS));
            Buttons buttons = new Buttons();
            //Add buttons
            buttonAdd = buttons.createButtonAdd();
            buttonAdd.addActionListener(new AddActionAction(this, owner));
            actionPanel.add(buttonAdd);
            actionPanel.add(Box.createRigidArea(new Dimension(0,5)));
            
            buttonEdit = buttons.createButtonEdit();
            buttonDelete = buttons.createButtonDelete();
            buttonEdit.addActionListener(new EditActionAction(this));
            actionPanel.add(buttonEdit);
            actionPanel.add(Box.createRigidArea(new Dimension(0,5)));
            buttonDelete.addActionListener(new DeleteActionAction());
            actionPanel.add(buttonDelete);
            actionPanel.add(Box.createRigidArea(new Dimension(0,5)));
            panel.add(actionPanel, java.awt.BorderLayout.EAST);

            // Edit and Delete start enabled only when there is at least one row to act on.
            if (((ProEdTableModel) tableFieldsActions.getModel()).getRowCount()==0)
            {
                buttonDelete.setEnabled(false);
                buttonEdit.setEnabled(false);
            }
            else
            {
                buttonDelete.setEnabled(true);
                buttonEdit.setEnabled(true);
            }
            
            // Passing no exception means every event already in use is removed from the list. For
            // example, if an automatic activity allows two call points and hooks already use both,
            // the list is empty and Add starts disabled.
            if (getCallPointForObject(objectConcerned,"").size()<=0)
            	buttonAdd.setEnabled(false);
            //Listeners
            ((ProEdTableModel) tableFieldsActions.getModel()).addTableModelListener(new TableModelListener(){

				// Adding or removing rows fires this listener, so refresh recomputes Add from the
				// current hooks while Edit and Delete follow the row count.
				public void tableChanged(TableModelEvent arg0) {
					if (((ProEdTableModel) tableFieldsActions.getModel()).getRowCount()==0)
					{
						buttonDelete.setEnabled(false);
						buttonEdit.setEnabled(false);
						refresh();
					}
					else
					{
						refresh();
						buttonDelete.setEnabled(true);
						buttonEdit.setEnabled(true);
					}
					
				}});
            // The same class serves both the Edit button and a double click on a row.
            tableFieldsActions.addMouseListener(new EditActionAction(this));
            
            //Listener on selected item
            tableFieldsActions.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

				// When a row is selected, Delete is turned off for a subflow row that comes from
				// the workflow, and enabled records the outcome.
				public void valueChanged(ListSelectionEvent arg0) {
					if (tableFieldsActions.getSelectedRows().length != 0)
					{
						Hook act=(Hook)tableFieldsActions.getValueAt(tableFieldsActions.getSelectedRow(), 1);
						if (act!=null)
						{
						 if (objectConcerned instanceof Subflow)
						  if  (((Subflow) objectConcerned).getWorkflow() != null && (((Subflow) objectConcerned).getWorkflow().getHooks().contains(act)))
						  {
							//	we can't delete global project actions for subflows
							buttonDelete.setEnabled(false);
							enabled=false;
						  }
						 else
						 {
							 buttonDelete.setEnabled(true);
							 enabled=true;
						 }
						 else
						 {
							 buttonDelete.setEnabled(true);
							 enabled=true;
						 }
						}
						else
						 {
							 buttonDelete.setEnabled(true);
							 enabled=true;
						 }
					}
					
				}});
            // A graph whose properties cannot be edited turns off the table and all three buttons,
            // overriding the states set above.
            if ((owner.getGraph()!=null) && (!(owner.getGraph().isEnabledProperty())))
            {
                tableFieldsActions.setEnabled(false);
                buttonAdd.setEnabled(false);
                buttonEdit.setEnabled(false);
                buttonDelete.setEnabled(false);
            }
		}
		catch (Exception e) {
			e.printStackTrace();
			          Trace.error(ActionsPanel.class, "getActionsPanel()", e.getMessage());
		}
		return panel;
	}
	
	/**
	 * Get the call point for the object
	 * @param obj
	 * @param exception call point kept even if already used
	 * @return
	 */
	private Vector getCallPointForObject(Object obj, String exception)
	{
		// Starts from the full call point list for the kind of object, then removes every event
		// already used by a hook, except the one matching exception. For example, with project
		// call points A, B and C, hooks on A and B, and exception A (editing the hook on A), the
		// result is A and C, so the edited hook can keep its own event.
		Vector callPointForObject = new Vector();
		Collection col = new HashSet();
		// Projects and subflows both draw on the project call point list.
		if ((obj instanceof ProEdProject) || (obj instanceof Subflow))
		{
			if (obj instanceof ProEdProject)
				col=((ProEdProject)obj).getMyProcesses().getMainWorkflow().getHooks();
			else 
			{
				// For a subflow, hooks on the subflow and on its workflow both count as using a
				// call point.
				col.addAll(((Subflow)obj).getHooks());
                if (((Subflow)obj).getWorkflow() != null)
                    col.addAll(((Subflow)obj).getWorkflow().getHooks());
			}
			if (col!=null)
			{
				for (int i=0;i<Hook.callPointForProject.length;i++)
				callPointForObject.add(Hook.callPointForProject[i]);
			}
		}
		else if (obj instanceof ProcessActivity)
		{
			col=((ProcessActivity)obj).getHooks();
			// If neither activity dialog was given, a process activity gets no call points, so Add
			// stays disabled for it.
			if ((activityDialog!=null) )
			{
				// An Automatic start mode selects the automatic activity call points; any other
				// mode selects the manual ones.
				if ((activityDialog.getStartmode()=="Automatic"))
				{
					if (col!=null)
					{
						for (int i=0;i<Hook.callPointForAutoActivity.length;i++)
						callPointForObject.add(Hook.callPointForAutoActivity[i]);
					}
				}
				else 
				{
					for (int i=0;i<Hook.callPointForManuActivity.length;i++)
					callPointForObject.add(Hook.callPointForManuActivity[i]);					
				}
			}
			else if (blockActivityDialog!=null)
			{
				if ((blockActivityDialog.getStartmode()=="Automatic"))
				{
					if (col!=null)
					{
						for (int i=0;i<Hook.callPointForAutoActivity.length;i++)
						callPointForObject.add(Hook.callPointForAutoActivity[i]);
					}
				}
				else 
				{
					for (int i=0;i<Hook.callPointForManuActivity.length;i++)
					callPointForObject.add(Hook.callPointForManuActivity[i]);					
				}
			}
		}
		if (col!=null)
		{
			Object collection[]=col.toArray();
			for (int i=0;i<collection.length;i++)
			{
				// Every hook is checked here, not only Action instances, so hooks that the table
				// hides still use up call points.
				String event = ((Hook)collection[i]).getEvent();
				// The test against exception ignores case.
				if (((callPointForObject.contains(event)))&&(!(event.equalsIgnoreCase(exception))))
					callPointForObject.remove(event);
			}
		}
		return callPointForObject;
	}

        /**
         * Remove all Hooks and keep only actions
         * @param hooks
         * @return a set a Hook
         */
        private Set removeHooks(Collection hooks) {
            // Returns a new set holding only the Action elements and leaves the collection passed
            // in unchanged.
            Iterator itActions = hooks.iterator();
            Set contentsHooks = new HashSet();
            while (itActions.hasNext()){
                Object action = itActions.next();
                if (action instanceof Action)
                    contentsHooks.add(action);
            }
            return contentsHooks;
        }
    
    /**
     * buttonAdd is created by getActionsPanel, so this method must only be called after it. Add is
     * enabled exactly when at least one call point is still free.
     */
    public void refresh()
    {
     	if (getCallPointForObject(objectConcerned,"").size()<=0)
        	buttonAdd.setEnabled(false);
     	else
     		buttonAdd.setEnabled(true);
    }
	/**
	 * Class implementing Delete action : it's called when we want to delete an action
	 *
	 */
	public class DeleteActionAction implements ActionListener
	{

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			try{
				// Nothing happens when no row is selected.
				if (tableFieldsActions.getSelectedRows().length != 0)
				  {
					  // The table holds only Action objects, because removeHooks filtered them, so
					  // the cast on column 1 holds for rows built by getActionsPanel.
					  Action act=(Action)tableFieldsActions.getModel().getValueAt(tableFieldsActions.getSelectedRow(), 1);
					  String title=PropertiesManager.getProperty("Delete.Title");
					  String msg = PropertiesManager.getProperty("Delete.Text");
					  if (act!=null)
					  {
						  // The %ELEMENT placeholder in the title and in the message is replaced
						  // with the action's text.
						  title=Utils.replaceAll(title, "%ELEMENT", act.toString());
						  msg=Utils.replaceAll(msg, "%ELEMENT", act.toString());
					  }
				      
					  // A return value of 1 is taken as the Yes answer; any other answer leaves
					  // the action in place.
					  if (owner.MessageBox(msg, title, ProEdDialogPane.YES_NO,parentDialog)==1)
					  {
						  delete(act);
					  }
				  }
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
		        Trace.error(getClass(), "actionPerformed()", ex.getMessage());
			}
		}
		
		/**
		 * Delete an action 
		 * @param action
		 */
		private void delete(Action action)
		{
			// For a project or a process activity, the action is removed from the model collection
			// before its row is removed from the table.
			if (objectConcerned instanceof ProEdProject)
                ((ProEdProject)objectConcerned).getMyProcesses().getMainWorkflow().getHooks().remove(action);
			else if (objectConcerned instanceof ProcessActivity)
				((ProcessActivity)objectConcerned).getHooks().remove(action);
			
            ((ProEdTableModel) tableFieldsActions.getModel()).removeRow(tableFieldsActions.getSelectedRow());
            // Removing the row fires tableChanged, which runs refresh, so a freed call point can
            // enable Add again.
            tableFieldsActions.updateUI();
		}
	}
	
	/**
	 * ACTION EDIT
	 *
	 */
	public static class EditActionAction extends MouseAdapter implements ActionListener
	{
		/** The current actions panel */
		private final ActionsPanel actionsPanel;
		
		/**
		 * Constructor for the EditActionAction
		 * @param _actionsPanel
		 */
		public EditActionAction(ActionsPanel _actionsPanel) {
            actionsPanel=_actionsPanel;
		}

		public void mouseClicked(MouseEvent evt) {
			try {
				// A single click only selects the row; a double click opens the editor.
				if (evt.getClickCount() == 2)
					executeEditAction();
            } catch (RuntimeException ex) {
	  		        Trace.error(getClass(), "mouseClicked(evt)", ex.getMessage());
            }
		}

		public void actionPerformed( ActionEvent e)
		{
			try {
				executeEditAction();
			} catch (Exception ex) {
        		        Trace.error(getClass(), "actionPerformed()", ex.getMessage());
			}
		}
		
		private void executeEditAction()
		{
			HookActionPanelVE panel = null;
			try{
				// Without a selection, neither the button nor a double click does anything.
				if (actionsPanel.tableFieldsActions.getSelectedRows().length != 0)
				  {
					  Action act=(Action)actionsPanel.tableFieldsActions.getModel().getValueAt(actionsPanel.tableFieldsActions.getSelectedRow(), 1);
					  	// The action's own event is passed as the exception, so the edit dialog
					  	// still offers the call point this action uses. The start mode comes from
					  	// whichever activity dialog exists, and is null for projects and subflows.
					  	if ((actionsPanel.activityDialog!=null) )
					  		panel = new HookActionPanelVE(false, actionsPanel.owner, act, actionsPanel.objectConcerned,actionsPanel.getCallPointForObject(actionsPanel.objectConcerned, act.getEvent()),actionsPanel.activityDialog.getStartmode());
					  	else if (actionsPanel.blockActivityDialog!=null) 
					  	{
					  		panel = new HookActionPanelVE(false, actionsPanel.owner, act, actionsPanel.objectConcerned,actionsPanel.getCallPointForObject(actionsPanel.objectConcerned, act.getEvent()),actionsPanel.blockActivityDialog.getStartmode());
					  	}
					  	else
					  		panel = new HookActionPanelVE(false, actionsPanel.owner, act, actionsPanel.objectConcerned,actionsPanel.getCallPointForObject(actionsPanel.objectConcerned, act.getEvent()),null);
					  	// ValidateAction gets the edited action, the table and the object, so it
					  	// can apply the change when the dialog is validated.
					  	VEPanelDialog veDialog = new VEPanelDialog(actionsPanel.owner, panel);
					  	veDialog.getButtonValidate().addActionListener(new ValidateAction(actionsPanel.owner, veDialog, panel,act, actionsPanel.tableFieldsActions,actionsPanel.objectConcerned));
					  	veDialog.setVisible(true);
				  }
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
		        Trace.error(getClass(), "executeEditAction()", ex.getMessage());
			}
		}
	}
	
	/**
	 * ACTION ADD
	 *
	 */
	public static class AddActionAction extends ActionDefault
	{
		/** The current actions panel */
		private final ActionsPanel actionsPanel;

		/** Serial ID */
		private static final long serialVersionUID = -1832658054111939646L;

		/**
		 * Constructor of the AddActionAction
		 * @param _actionsPanel
		 * @param _owner
		 */
		public AddActionAction(ActionsPanel _actionsPanel, MainFrame _owner) {
			// ActionDefault keeps the main frame as owner, which the dialogs below use.
			super(_owner);
            actionsPanel=_actionsPanel;
		}

		/* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
		public void actionPerformed(ActionEvent e) {
			// Passing true and a null hook creates a new action, and every call point already in
			// use is excluded.
			HookActionPanelVE panel = null;
			try {
				if (actionsPanel.activityDialog != null)
					panel = new HookActionPanelVE(true, owner, null, actionsPanel.objectConcerned,actionsPanel.getCallPointForObject(actionsPanel.objectConcerned,""),actionsPanel.activityDialog.getStartmode());
				else if (actionsPanel.blockActivityDialog !=null)
					panel = new HookActionPanelVE(true, owner, null, actionsPanel.objectConcerned,actionsPanel.getCallPointForObject(actionsPanel.objectConcerned,""),actionsPanel.blockActivityDialog.getStartmode());
				else
					panel = new HookActionPanelVE(true, owner, null, actionsPanel.objectConcerned,actionsPanel.getCallPointForObject(actionsPanel.objectConcerned,""),null);
			VEPanelDialog veDialog = new VEPanelDialog(owner, panel);
			// Unlike the edit path, no existing action is passed, so validation works on a new
			// one.
			veDialog.getButtonValidate().addActionListener(new ValidateAction(owner, veDialog, panel, actionsPanel.tableFieldsActions,actionsPanel.objectConcerned));
			veDialog.setVisible(true);
			} catch (HeadlessException ex) {
        		        Trace.error(getClass(), "actionPerformed()", ex.getMessage());
			}
		}
	}

}
