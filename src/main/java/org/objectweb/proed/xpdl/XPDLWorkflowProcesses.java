/*
 * Converts between the model's workflow processes and an XPDL element named WorkflowProcesses, in
 * both directions. The constructors wrap one process, or each process of a collection, as an
 * XPDLWorkflowProcess child, while toModel reads the child WorkflowProcess elements back into
 * model objects. Errors are logged through Trace rather than thrown, so either direction can end
 * with partial content.
 */
package org.objectweb.proed.xpdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.WorkflowProcesses;

/**
 * XPDL element holding the workflow processes of a project.
 */
public class XPDLWorkflowProcesses extends XMLComplexElement {

	private static final long serialVersionUID = 367164100792272749L;
	public final static String XPDL_LIB_WORKFLOW_PROCESSES = "WorkflowProcesses";
    
    /**
     * Constructor for XPDLWorkflowProcesses.
     * 
     * @param mainProcess
     * @param owner
     */
    public XPDLWorkflowProcesses(WorkflowProcess mainProcess, MainFrame owner) {
        super(XPDL_LIB_WORKFLOW_PROCESSES);

        try {
            // If building the child fails, the error is logged and the element stays without
            // children.
            addElement(new XPDLWorkflowProcess(mainProcess, owner));
        } catch (Exception e) {
            Trace.error(getClass(), "XPDLWorkflowProcesses()", e.getMessage());
        }
    }

    /**
     * Constructor for XPDLWorkflowProcesses.
     * 
     * @param mainProcess
     * @param owner
     */
    public XPDLWorkflowProcesses(WorkflowProcesses mainProcess, MainFrame owner) {
        super(XPDL_LIB_WORKFLOW_PROCESSES);

        try {
            // A null collection yields an element with no children.
            if (mainProcess != null) {
                for (Iterator iter = mainProcess.iterator(); iter.hasNext();) {
                    WorkflowProcess process = (WorkflowProcess) iter.next();

                    // An exception here ends the loop, keeping the processes already added and
                    // dropping the rest.
                    addElement(new XPDLWorkflowProcess(process, owner));
                }
            }
        } catch (Exception e) {
            Trace.error(getClass(), "XPDLWorkflowProcesses()", e.getMessage());
        }
    }

    /**
     * 
     * @param currentElement
     * @param project
     * @param owner
     * @return List
     */
    public static List toModel(
            Element currentElement,
            ProEdProject project,
            MainFrame owner) {

        List workflowProcesses = new ArrayList();

        try {
            // The filter keeps only direct children named WorkflowProcess, in document order, and
            // skips deeper descendants.
            List xpdlWorkflowProcesses =
                currentElement.getContent(
                    new ElementFilter("WorkflowProcess"));

            // Convert each WorkflowProcess element into a model object
            for (Iterator iter = xpdlWorkflowProcesses.iterator();
                iter.hasNext();
                ) {
                // Results are added in element order, so index i is the i-th WorkflowProcess
                // child.
                workflowProcesses.add(
                    XPDLWorkflowProcess.toModel((Element) iter.next(), project, owner));
            }

            return workflowProcesses;
        } catch (Exception e) {
            // After logging, the list built so far is returned below, so callers get a possibly
            // partial list but not null.
            Trace.error(
                XPDLWorkflowProcesses.class,
                "toModel(currentElement)",
                e.getMessage());
        }

        return workflowProcesses;

    }

}
