/*
 * Builds an XForm document for a whole workflow process or for one of its activities and hands it
 * to an XFormEditor as a W3C DOM. When a dialog is present, it first runs the validate action that
 * matches the activity kind. It may then ask the user through a dismissable warning, saves the
 * selected project and schedules the dialog's disposal. In remote mode the serialized document is
 * also sent to an XformManager, and on success the old names kept by the project and the activity
 * are reset. The editor languages are English, French and a third chosen from the default locale.
 */
package org.objectweb.proed.actions;

import bsoa.xform.XformManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.elrobex.gui.app.XFormEditor;
import org.jdom.Document;
import org.jdom.output.DOMOutputter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.RouteActivityCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.ActivityDialog;
import org.objectweb.proed.chi.panels.BlockActivityDialog;
import org.objectweb.proed.chi.panels.DismissableQueryDialog;
import org.objectweb.proed.chi.panels.ProcessActivityDialog;
import org.objectweb.proed.chi.panels.RouteActivityDialog;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Opens the XForm editor for a process or one of its activities.
 * When invoked from an activity dialog, the activity is validated and the
 * project saved first, then the dialog is closed.
 */
public class EditXForm implements ActionListener {
    /**
     * Process whose XForm is built; when activity is null, the form covers the whole process.
     */
    private WorkflowProcess myProcess;
    /**
     * Activity to build the form for; null selects the process-level form.
     */
    private ProcessActivity activity;
    /**
     * Dialog the action was launched from; when non-null, actionPerformed validates, saves and
     * closes it before opening the editor. Only the two dialog-taking constructors set it.
     */
    private JDialog owner;
    /**
     * Main frame used to reach the graph, save the project and read the selected project.
     */
    private MainFrame parent;
    
    public EditXForm(WorkflowProcess myProcess, JDialog dialog,  MainFrame father) {
        super();
        try {
            this.myProcess = myProcess;
            this.activity = null;
            this.owner = dialog;
            this.parent = father;
        } catch (RuntimeException exn) {
            Trace.error(this.getClass(), "EditXForm(WorkflowProcess,JDialog)", exn.getMessage());
        }
    }

    /**
     * Leaves owner and parent null, so actionPerformed skips the validate-and-save step.
     */
    public EditXForm(WorkflowProcess myProcess) {
        super();
        try {
            this.myProcess = myProcess;
            this.activity = null;
        } catch (RuntimeException exn) {
            Trace.error(this.getClass(), "EditXForm(WorkflowProcess,JDialog)", exn.getMessage());
        }
    }

    public EditXForm(WorkflowProcess myProcess,ProcessActivity activity, JDialog dialog,  MainFrame father) {
        super();
        try {
            this.myProcess = myProcess;
            this.activity = activity;
            this.owner = dialog;
            this.parent = father;
        } catch (RuntimeException exn) {
            Trace.error(this.getClass(), "EditXForm(WorkflowProcess,ProcessActivity,JDialog,MainFrame)", exn.getMessage());
        }
    }
   /**
    * Activity form without a dialog: actionPerformed goes straight to building the document.
    */
   public EditXForm(WorkflowProcess myProcess,ProcessActivity activity, MainFrame father) {
        super();
        try {
            this.myProcess = myProcess;
            this.activity = activity;
            this.parent = father;
        } catch (RuntimeException exn) {
            Trace.error(this.getClass(), "EditXForm(WorkflowProcess,ProcessActivity,JDialog,MainFrame)", exn.getMessage());
        }
    }

    public void actionPerformed(ActionEvent ae) {
	
        
        try {
            if(owner!=null){ // if it is performed from inside an Activity Dialog
                // The activity's graph cell is looked up in the graph's model-to-cell map and
                // passed, with the dialog cast to the matching dialog class, to the validator for
                // that activity type.
                if(this.activity instanceof AtomicActivity){
                    AtomicActivity atomic = (AtomicActivity)activity;
                    Object activityCell = parent.getGraph().getMapModelOnCells().get(this.activity);
                    ValidateActivity action = new ValidateActivity((ActivityDialog)owner, (ActivityCell)activityCell, atomic, parent );
                    // Called directly with a null event, so validation finishes before the project
                    // is saved.
                    action.actionPerformed(null);
                }
                else if(this.activity instanceof BlockActivity){
                    Object blockCell = parent.getGraph().getMapModelOnCells().get(this.activity);
                    BlockActivity block = (BlockActivity)activity;
                    ValidateBlockActivity action = new ValidateBlockActivity ( (BlockActivityDialog) owner, (BlockActivityCell)blockCell,  block, parent );
                    action.actionPerformed(null);
                    
                }
                 else if (this.activity instanceof RouteActivity) {
                    Object routeCell = parent.getGraph().getMapModelOnCells().get(this.activity);
                    RouteActivity route = (RouteActivity)activity;
                    
                    ValidateRouteActivity action = new ValidateRouteActivity ( (RouteActivityDialog) owner, (RouteActivityCell)routeCell,  route, parent );
                    action.actionPerformed(null);
                }
		
                //	 WarnXformAutoSave dialog if show-me option active
				DismissableQueryDialog showDialog = new DismissableQueryDialog(parent, "WarnXformAutoSave");
				// The warning appears only while its show-me option is active; declining it stops
				// before any save, document build or editor launch.
				if (showDialog.isShowable()) {
				    showDialog.setVisible(true);
				    if (!showDialog.isOK()) return;
				}
		// save project and close associated dialog
		parent.saveProject(); //saves current active
                
                 // The launcher of a process activity dialog is made non-modal first, so it no
                 // longer blocks input to other windows, including the editor opened later in this
                 // call.
                 if(owner instanceof ProcessActivityDialog 
		    && ((ProcessActivityDialog) owner).getLauncher() != null) {
		    ((ProcessActivityDialog) owner).getLauncher().setModal(false);
		}					
		
		// Disposal is queued on the event thread and runs only after this handler, including the
		// editor launch below, has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				 if (owner instanceof ProcessActivityDialog 
				     && ((ProcessActivityDialog) owner).getLauncher() != null) {
				     ((ProcessActivityDialog) owner).getLauncher().dispose();
			     }
				if (owner.isVisible()) {
					 owner.dispose();
				}
			}
		});
		
            }
	    // Builds the XForm document for the process or the selected activity.
            Document dc = new Document();
            // XFormProcess fills the empty document dc, using the process-only constructor when no
            // activity is set and otherwise the activity with its process.
            if(activity == null)
                (new org.objectweb.proed.xform.XFormProcess(myProcess)).toXML(dc);
            else
                (new org.objectweb.proed.xform.XFormProcess(activity,myProcess)).toXML(dc);
            
	    // When in remote mode update the XformManager Repository with it
	    XformManager xFormMgr = null;
            // The manager bean is initialised only in remote mode; a null bean skips the update.
            if (PropertiesManager.isRemote()) {
                xFormMgr = UtilXFormManager.initXFormManagerBean();
            }
            if ( PropertiesManager.isRemote() && xFormMgr != null ) {
                //This is the xml document to send.
                String xmlCode = Utils.toXMLString(new DOMOutputter().output(dc), "UTF-8");
		// The current and old names of the main workflow travel with the process version; the
		// activity's current and old names are passed as null for the process-level form.
		// Without a main frame the process is the project's main workflow.
		ProEdProject project = parent != null ? (ProEdProject)parent.getProjectSelected() : new ProEdProject(myProcess.getName(), false);
		if (parent == null) project.getMyProcesses().add(myProcess);
		String curProjectWFName = project.getMainWorkflowName ();
		String oldProjectWFName = project.getMainWorkflowOldName ();
		boolean isUpdated = xFormMgr.updateXformDocument(xmlCode,curProjectWFName
							 , myProcess.getVersion().toString() ,
                								 activity != null ? activity.getName() : null,oldProjectWFName, activity != null ? activity.getOldName() : null);

                // Old names are reset only after a successful update, so after a failure they are
                // still sent on the next call.
                if (isUpdated) {
                	project.resetMainWorkflowOldIdName();
			if ( activity != null )
			    activity.resetOldIdName();
                } else {
                    System.err.println("XFormManager -> UPDATE NOT OK");
                }
            }
            
            String defaultLanguage = "en";
            String fallbackLanguage = "fr";
            
            // Third editor language: the system language, or "es" when the
            // system language is already en or fr.
            String currentLanguage = "es";
            String tmp = Locale.getDefault().getLanguage();
            // Example: a default locale with language de gives the editor en, fr and de, while an
            // en or fr locale leaves es as the third language.
            if (!tmp.equalsIgnoreCase(defaultLanguage) 
                    && !tmp.equalsIgnoreCase(fallbackLanguage)) {
                currentLanguage = tmp;
            }
            
	    // Invoke our XForm launcher
	   org.w3c.dom.Document d = new DOMOutputter().output(dc);
	    new XFormEditor(d, defaultLanguage, fallbackLanguage, currentLanguage, Utils.getXFORMServletURL(),Utils.getXFORMServletLookAndFeelURL());
        } catch (Exception e) {
            e.printStackTrace();
            Trace.error(this.getClass(), "actionPerformed()", e.getMessage());
        }
    }
}
