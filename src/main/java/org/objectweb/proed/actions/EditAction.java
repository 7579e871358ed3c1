/*
 * Opens an editor for the cell selected in the current graph. A block activity is shown through
 * the main frame. A subflow gets its own internal frame on the desktop, which is created once and
 * reused, and is placed just below and to the right of the selected component. A subflow whose
 * file is already open as a project is refused with an error message. Exceptions are logged or
 * printed instead of being thrown.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.SubflowCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.mainFrame.SubflowInternalFrame;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.resources.PropertiesManager;

public class EditAction
        extends ActionDefault {

	private static final long serialVersionUID = 1979284720085249744L;
	
	public EditAction(MainFrame owner) {
        super(owner);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            editAction();
        } catch (Exception exn) {
            Trace.error(this.getClass(), "actionPerformed()", exn.getMessage());
        }
    }

    public void editAction() {
        try {
            // Without a graph there is no selection to edit.
            if (owner.getGraph() == null) return;
            // Location of the selected component, used to offset the subflow frame by 10 pixels on
            // each axis; for example, a component at (100, 50) puts the frame at (110, 60).
            java.awt.Point p = owner.getSelectedJComponent().getLocation();
            
            Object o = owner.getGraph().getSelectionCell();
            if (o instanceof BlockActivityCell) {
                BlockActivity activity = ((BlockActivityCell) o).getBlockActivity();
                owner.showBlockActivity(activity);
            } else if (o instanceof SubflowCell) {
                Subflow subflow = ((SubflowCell) o).getSubflow();
                // If the subflow's file is already an open project, it is not opened a second
                // time; the else branch shows the SubprocessFileOpenERROR message instead.
                if (owner.existProject(subflow.getFile())==false) {
		
		    SubflowInternalFrame fp = null;		    
		    if (owner.verifySubflowFileExistance(subflow,null)) {
			// An existing internal frame for this subflow is reused; the workflow is created and a
			// new frame added only when none exists.
			fp = owner.getSubflowInternalFrame(subflow);
			if (fp == null) {
			    if (subflow != null) {
				// A false result from createWorkflow leaves fp null, so no frame is brought
				// forward.
				if (subflow.createWorkflow(owner,null)) {
				    fp = new SubflowInternalFrame(owner, subflow,(ProEdProject)owner.getProjectSelected());
				    owner.addToDesktopPane(fp);//fenetre souschem ajoutée au  DesktopPane
				    fp.setLocation(p.x+10, p.y+10);
				}
			    }
			    
			}
		    }
		    
		    if (fp != null) {			
			owner.moveToFront(fp);//fenetre souschem mis au premier plan
			try {
			    // setSelected can be vetoed; the veto is logged against the EditAction class and
			    // the frame stays where it is.
			    fp.setSelected(true);
			    fp.setLocation(p.x+10, p.y+10);
			}
			catch (PropertyVetoException excn )
			    {
			    Trace.error( EditAction.class, "editAction()", excn.getMessage ());
			}
		    }
		}
                else owner.MessageBox (PropertiesManager.getProperty("SubprocessFileOpenERROR"),ProEdDialogPane.INFO,null);
            }
        } catch (Exception exn) {
            exn.printStackTrace();
        }
    }

} //~class
