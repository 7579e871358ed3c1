/*
 * Keeps a remote XformManager EJB in step with the activities of a project's main workflow, but
 * only when PropertiesManager.isRemote() is true. updateProject is the entry point: it first sends
 * pending form deletions, then walks the activity tree and sends the form of each renamed
 * activity. Each call to updateActivity or deleteActivity gets a fresh bean from
 * initXFormManagerBean. A null bean or a failure yields false, and the item stays pending, to be
 * sent again on a later call.
 */
package org.objectweb.proed.actions;

import bsoa.xform.XformManager;
import bsoa.xform.XformManagerHome;
import bsoa.xform.XformManagerUtil;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.jdom.Document;
import org.jdom.output.DOMOutputter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;
import org.objectweb.proed.xform.XFormProcess;

public class UtilXFormManager {

    
    /**
     * Builds a JDOM document through XFormProcess for the activity in the context of the main
     * workflow. It converts this to a DOM document and then to a UTF-8 string. The string is sent
     * with the activity's current and old names so the manager can store the form under the new
     * name. It returns the manager's answer, or false on a null bean or any exception.
     */
    public static boolean updateActivity(ProEdProject project, ProcessActivity activity) {
        boolean ok = false;
        try {
            XformManager lBean = initXFormManagerBean();
            // In local mode the bean is null, so the method returns false without building any
            // XML.
            if (lBean == null) return false;
            
            Document document = new Document();
            new XFormProcess(activity, project.getMyProcesses().getMainWorkflow()).toXML(document);
            DOMOutputter domOutputter = new DOMOutputter(); // create a JDOM DOMOutputter
            org.w3c.dom.Document documentDOM = domOutputter.output(document); // output the JDOM Document to a DOM Document
            String xmlInputString = Utils.toXMLString(documentDOM, "UTF-8");
            ok = lBean.updateXformDocument(xmlInputString, project.getMainWorkflowName(), project.getMainWorkflowVersion(), activity.getName(), project.getMainWorkflowName(), activity.getOldName());
        } catch (Exception e) {
        	Trace.error(UtilXFormManager.class,"updateActivity(ProEdProject,ProcessActivity)", e.getMessage());
        }
        return ok;
    }
    
    /**
     * The form is removed under the activity's old name, the name it is stored under on the
     * manager. The result is false in local mode, when no bean could be created, or on a
     * RemoteException or IOException.
     */
    public static boolean deleteActivity(ProEdProject project, ProcessActivity activity) {
        boolean ok = false;
        XformManager lBean = initXFormManagerBean();
        if(PropertiesManager.isRemote()) {
            if(lBean != null) {
                try {
                    ok = lBean.removeActivityXform(project.getMainWorkflowName(), // library name
                            project.getMainWorkflowVersion(), // library version
                            activity.getOldName() // activity name to remove
                    );
                } catch (RemoteException re) {
                    re.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return ok;
    }
    
    /**
     * At the project's save, in remote mode: the forms of the activities deleted since are
     * removed from the manager, and those of the activities renamed since (the activities of the
     * blocks included) are kept under their new names. What fails is sent again at the next save.
     */
    public static void updateProject(ProEdProject project) {
        WorkflowProcess workflow = project.getMyProcesses().getMainWorkflow();
        // Entries are removed through the iterator only when their delete succeeds. For example,
        // with three pending deletes where the second fails, only the second stays in the list.
        for (Iterator iter = workflow.getPendingXformDeletes().iterator(); iter.hasNext();) {
            if (deleteActivity(project, (ProcessActivity) iter.next()))
                iter.remove();
        }
        // Deletions are sent before renames.
        updateRenamedActivities(project, workflow);
    }

    private static void updateRenamedActivities(ProEdProject project, CollectionElement activities) {
        for (Iterator iter = activities.getProcessActivities().iterator(); iter.hasNext();) {
            ProcessActivity activity = (ProcessActivity) iter.next();
            // Short-circuiting means updateActivity runs only when the name differs from the old
            // name. resetOldIdName runs only on success, so a failed update keeps the difference
            // and is retried.
            if (!activity.getName().equals(activity.getOldName()) && updateActivity(project, activity))
                activity.resetOldIdName();
            // Recursion into the block's activity set happens whether or not the block itself was
            // renamed, so nested renames are always found.
            if (activity instanceof BlockActivity)
                updateRenamedActivities(project, ((BlockActivity) activity).getActivitySet());
        }
    }

    /**
     * Each call looks up the home and creates a new bean. The result is null when not in remote
     * mode or when any step fails; the error is only printed.
     */
    public static XformManager initXFormManagerBean() {
        XformManagerHome lHome = null;
        XformManager lBean = null;
        
        if(PropertiesManager.isRemote()) {
            try {
                
                lHome = XformManagerUtil.getHome();
                lBean = lHome.create();
                
            } catch (CreateException ce) {
                System.err.println("ERROR: Problem creating XformManager :\n"+ce);
            } catch (NamingException ne) {
                System.err.println("ERROR: Problem Naming Exception getHome():\n"+ne);
            } catch (RemoteException re) {
                System.err.println("ERROR: Problem Naming Exception getHome():\n"+re);
            } catch (Exception e) {
                System.out.println("ERROR: Problem initializing testUpdateXformDocument :\n"+e);
            }
        } 
        return lBean;
    }
    

}
