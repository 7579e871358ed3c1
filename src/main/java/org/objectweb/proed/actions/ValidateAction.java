/*
 * Listener for the validate button of the hook action editor dialog. The constructor used fixes
 * the mode: ADD creates a new Action, EDIT updates an existing one. On validate, the panel's
 * required fields are checked first. The Action is then filled from the panel and asked to
 * generate its hook from the template, workflow name and node name. Only when that succeeds is the
 * new action attached to its owner's hooks and the dialog closed. The cursor and toolbar are reset
 * and the optional actions table updated. Every failure shows an error over the editor dialog and
 * leaves it open.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.HookActionPanelVE;
import org.objectweb.proed.chi.panels.VEPanelDialog;
import org.objectweb.proed.graphModel.Action;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * This action class validates the changes made in the
 * <CODE>HookActionPanelVE</CODE> panel : create a new <CODE>Action</CODE>
 * object if the <CODE>state</CODE> attribute is set to <CODE>ADD</CODE> or
 * modify an existing <CODE>Action</CODE> object if
 * <CODE>state</CODE> is set to EDIT.
 *  
 */

public class ValidateAction implements ActionListener 
{

  private MainFrame owner;
  private VEPanelDialog veContainerDialog;
  /**
   * The panel the event, type, target, parameters and template are read from.
   */
  HookActionPanelVE actionPanelVE;
  private Action actionConcerned;
  /**
   * ADD or EDIT, set by the constructor and never changed. It decides between addAction and
   * editAction.
   */
  private int state;
  public static final int ADD= 1;
  public static final int EDIT= 2;
  /**
   * May be null, in which case no table is updated.
   */
  private ProEdJTable table;
  /**
   * Owner of the hooks. Only BlockActivity, Subflow, AtomicActivity and ProEdProject are handled;
   * any other type gets no hook added and the node name "".
   */
  private Object objectConcerned;

  /**
   * Instantiates the validate action to ADD hook.
   *  
   */  
  public ValidateAction(MainFrame owner, VEPanelDialog veContainerDialog,
      HookActionPanelVE actionPanelVE, ProEdJTable table,
      Object objectConcerned) 
  {
    try
    {
      this.owner= owner;
      this.veContainerDialog= veContainerDialog;
      this.actionPanelVE= actionPanelVE;
      this.table= table;
      this.objectConcerned= objectConcerned;
      // actionConcerned stays null in this mode. That is why editAction, which dereferences it,
      // must only run in EDIT state.
      this.state= ValidateAction.ADD;
    }
    
    catch (RuntimeException e)
    {
      Trace.error(this.getClass(), "ValidateHook()", e.getMessage());
    }
  }

  /**
   * Instantiates the validate action to EDIT hook.
   *  
   */
  public ValidateAction(MainFrame owner, VEPanelDialog veContainerDialog,
      HookActionPanelVE actionPanelVE, Action actionConcerned,
      ProEdJTable table, Object objectConcerned) 
  {
    try
    {
      this.owner= owner;
      this.veContainerDialog= veContainerDialog;
      this.actionPanelVE= actionPanelVE;
      this.actionConcerned= actionConcerned;
      this.table= table;
      this.objectConcerned= objectConcerned;
      this.state= ValidateAction.EDIT;
    }
    
    catch (RuntimeException e)
    {
      Trace.error(this.getClass(), "ValidateAction()", e.getMessage());
    }
  }

  /**
   * Method invoked when the action is performed.
   *  
   */
  public void actionPerformed(ActionEvent evt)
  {
    try 
    {
      executeActionValidate();
    } 
    catch (Exception e) 
    {
      Trace.error(this.getClass(), "actionPerformed()", e.getMessage());
    }
  }

  public void executeActionValidate() throws Exception 
  {

    try 
    {

      // Nothing is created or changed until every required field is filled in.
      if (this.actionPanelVE.checkFields()) 
      {
        if (this.state == ADD)
          addAction();
        else // EDIT
          editAction();
      } 
      
      else 
      {
        // Missing field
        String errorMessage= PropertiesManager.getProperty("MissingFieldERROR")
            + this.actionPanelVE.firstMissingField();
        ProEdDialogPane dialog= new ProEdDialogPane(this.veContainerDialog,
            errorMessage, JOptionPane.ERROR_MESSAGE);
        dialog.setVisible(true);
      }
    } 
    
    catch (Exception e) 
    {
      Trace.error(this.getClass(), "executeActionValidate()", e.getMessage());
    }
  }

  private void addAction() 
  {

    String event= actionPanelVE.getEvent();
    String actionType= actionPanelVE.getActionType();
    String targetClass= actionPanelVE.getTargetClass();
    String targetFunction= actionPanelVE.getTargetFunction();
    ArrayList params= actionPanelVE.getActionParams();
    String template= actionPanelVE.getTemplate();
    Action newAction=
    	new Action(event, actionType, targetClass, targetFunction, params);
    
    // Hook generation runs before the action is added. An action whose generation fails never
    // enters any hooks list, and the hook event name error is shown.
    if (newAction.generateInterHook(template, this.owner
        .getWorkflowConcerned().getName(), this.getNodeName())) 
    {

      // BlockActivity is tested before AtomicActivity, so an object that is both gets the hook
      // added once, to its block hooks. A project's hook goes to its main workflow.
      if (this.objectConcerned instanceof BlockActivity)
          ((BlockActivity) this.objectConcerned).getHooks().add(newAction);
      else if (this.objectConcerned instanceof Subflow)
          ((Subflow) this.objectConcerned).getHooks().add(newAction);
      else if (this.objectConcerned instanceof AtomicActivity)
          ((AtomicActivity) this.objectConcerned).getHooks().add(newAction);
      else if (this.objectConcerned instanceof ProEdProject)
          ((ProEdProject) this.objectConcerned).getMyProcesses()
              .getMainWorkflow().getHooks().add(newAction);
      this.veContainerDialog.dispose();
      this.owner.setCursor(ProEdCursor.getDefaultCursor());
      // This leaves the toolbar's Cursor item selected to match the default cursor just set.
      this.owner.getUIControls().setSelectedToolbarItem("Cursor", true);

      // Actions table modification
      
      if (this.table != null) 
      {
        Object[] objectAction;

      // A 3-column table has an origin column after the event and the action. Any other column
      // count is treated as the 2-column form.
      if (this.table.getModel().getColumnCount() == 3)
          objectAction= new Object[3];
      else //2
          objectAction= new Object[2];
        objectAction[0]= newAction.toStringEvent();
        // Column 1 stores the Action object itself, not a string, so later code can get the action
        // from the row.
        objectAction[1]= newAction;

        if (this.table.getModel().getColumnCount() == 3) 
        {
          // A 3-column table is taken to belong to a Subflow, since objectConcerned is cast
          // without a check. The origin is OriginProcess when the subflow's workflow hooks contain
          // the new action, and OriginSubProcess otherwise.
          if (((Subflow) this.objectConcerned).getWorkflow().getHooks()
              .contains(newAction))
              objectAction[2]= PropertiesManager.getProperty("OriginProcess");
          else
              objectAction[2]= PropertiesManager.getProperty("OriginSubProcess");
        }
        ((ProEdTableModel) this.table.getModel()).addRow(objectAction);
        // updateUI forces the table to repaint the added row.
        this.table.updateUI();
      }
      
    } 
    else 
    {
      String errorMessage= PropertiesManager.getProperty("MissingFieldERROR")
          + PropertiesManager.getProperty("HookEventNameERROR");
      ProEdDialogPane dialog= new ProEdDialogPane(this.veContainerDialog,
          errorMessage, JOptionPane.ERROR_MESSAGE);
      dialog.setVisible(true);
    }
  }

  private void editAction()
  {
    // The fields are written to the action before hook generation. If generation fails, the action
    // keeps the new values while the dialog stays open with the error.
    this.actionConcerned.setEvent(this.actionPanelVE.getEvent());
    this.actionConcerned.setType(this.actionPanelVE.getActionType());
    this.actionConcerned.setTargetClass(this.actionPanelVE.getTargetClass());
    this.actionConcerned.setTargetFunction(this.actionPanelVE
        .getTargetFunction());
    this.actionConcerned.setTargetParams(this.actionPanelVE.getActionParams());
    if (this.actionConcerned.generateInterHook(this.actionPanelVE.getTemplate(),
        this.owner.getWorkflowConcerned().getName(), this.getNodeName())) 
    {
      this.veContainerDialog.dispose();
      this.owner.setCursor(ProEdCursor.getDefaultCursor());
      this.owner.getUIControls().setSelectedToolbarItem("Cursor", true);
      
      // Actions table modification
      
      if (this.table != null) 
      {
        // Update the event name in the selected row
        int iRow= this.table.getSelectedRow();
        // Only the event text in column 0 of the currently selected row is refreshed. This relies
        // on the edited action's row still being selected.
        this.table.getModel().setValueAt(this.actionConcerned.toStringEvent(), iRow, 0);
        this.table.updateUI();
      }
    } 
    else 
    {
      String errorMessage= PropertiesManager.getProperty("MissingFieldERROR")
          + PropertiesManager.getProperty("HookEventNameERROR");
      ProEdDialogPane dialog= new ProEdDialogPane(this.veContainerDialog,
          errorMessage, JOptionPane.ERROR_MESSAGE);
      dialog.setVisible(true);
    }
  }

  /**
   * The name of the hook owner, passed to hook generation. A project gives its own name, not its
   * workflow's.
   */
  protected String getNodeName() 
  {

    if (this.objectConcerned instanceof BlockActivity)
        return ((BlockActivity) this.objectConcerned).getName();
    if (this.objectConcerned instanceof Subflow)
        return ((Subflow) this.objectConcerned).getName();
    if (this.objectConcerned instanceof AtomicActivity)
        return ((AtomicActivity) this.objectConcerned).getName();
    if (this.objectConcerned instanceof ProEdProject)
        return ((ProEdProject) this.objectConcerned).getName();

    // Other owner types, including null, give an empty node name.
    return "";
  }
}
