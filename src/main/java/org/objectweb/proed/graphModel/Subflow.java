package org.objectweb.proed.graphModel;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Iterator;

import javax.swing.JDialog;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * An activity that runs another workflow process, kept in its own file.
 */
public class Subflow extends ProcessActivity {

	/** The process run, null until it is built, loaded or set */
	private WorkflowProcess subflowWorkflow;

	private File file;

	private String workspace;

	/** Id of the process run, null when none */
	private String idWorkflowConcerned;

	private FileLock lockForFileSaved;

	public Subflow(String name, WorkflowProcess workflow) {
		super(name, workflow);
	}

	public Subflow(String name, String description, WorkflowProcess workflow) {
		super(name, workflow);
		this.description = description;
	}

	public Subflow(String name, String description, String join,
			WorkflowProcess workflow) {
		this(name, description, workflow);
		this.join = join;
	}

	/**
	 * @return a subflow with the fields of the given activity, or null
	 */
	public static Subflow constructSubflow(ProcessActivity activity) {
		if (activity == null)
			return null;
		return (Subflow) activity.copyTo(new Subflow(activity.getName(),
				activity.workflow));
	}

	public String getType() {
		return "Subflow";
	}

	/**
	 * Builds an empty process of the subflow's name to run.
	 */
	public void constructWorkflow() {
		subflowWorkflow = new WorkflowProcess(getName());
	}

	public WorkflowProcess getWorkflow() {
		return subflowWorkflow;
	}

	public void setWorkflow(WorkflowProcess workflow) {
		subflowWorkflow = workflow;
	}

	public boolean isWorkflowCreated() {
		return subflowWorkflow != null;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public String getIdWorkflowConcerned() {
		return idWorkflowConcerned;
	}

	public void setIdWorkflowConcerned(String id) {
		idWorkflowConcerned = id;
	}

	/**
	 * @return the lock held on the subflow's file, or null
	 */
	public FileLock getLockForFileSaved() {
		return lockForFileSaved;
	}

	/**
	 * Passes the property into the subflow when it is to be propagated.
	 */
	public void propagateProperties(Property property) {
		if (property.isPropaged() && !getPropertiesPropagated().contains(property))
			getPropertiesPropagated().add(property);
	}

	/**
	 * Passes the properties of the activity that are to be propagated into the
	 * subflow.
	 */
	public void propagateProperties(ProcessActivity activity) {
		for (Iterator iter = activity.getProperties().iterator(); iter.hasNext();)
			propagateProperties((Property) iter.next());
	}

	/**
	 * Gives the subflow the process it runs: the one of its file, or an empty
	 * one when it has no file yet.
	 * 
	 * @param parent
	 *            the dialog that asks (callers pass null)
	 * @return whether the subflow has its process
	 */
	public boolean createWorkflow(MainFrame owner, JDialog parent) {
		if (!isWorkflowCreated()) {
			if (file == null)
				constructWorkflow();
			else
				subflowWorkflow = getSubflowWorkflowFromXPDL(owner);
		}
		return isWorkflowCreated();
	}

	/**
	 * Loads the subflow's file.
	 * 
	 * @return the main process of the file, or null when it can't be read
	 */
	public WorkflowProcess getSubflowWorkflowFromXPDL(MainFrame owner) {
		try {
			ProEdProject project = XPDLProEdProject.toModel(Utils
					.loadXMLDocument(file.getPath()), owner);
			return project == null ? null : project.getMyProcesses()
					.getMainWorkflow();
		} catch (IOException e) {
			Trace.error(Subflow.class, "getSubflowWorkflowFromXPDL()", e
					.getMessage());
		}
		return null;
	}
}
