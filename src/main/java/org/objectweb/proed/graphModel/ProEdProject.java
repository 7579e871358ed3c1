package org.objectweb.proed.graphModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A project: its workflow processes, the first of which is the main process,
 * with what the editor keeps about it. Two projects with the same name and
 * description are equal (a missing description counts as empty) unless they
 * are read from, or saved to, different files.
 */
public class ProEdProject {

	private String name;

	private String description;

	private String author;

	private String publicationStatus;

	private WorkflowProcesses myProcesses = new WorkflowProcesses();

	private boolean gridVisible;

	/** The zoom shown, such as "100%", or null */
	private String zoom;

	/** The file the project was last saved to, or null */
	private File fileSaved;

	public ProEdProject(String name, boolean gridVisible) {
		this.name = name;
		this.gridVisible = gridVisible;
	}

	public WorkflowProcesses getMyProcesses() {
		return myProcesses;
	}

	public void setMyProcesses(WorkflowProcesses myProcesses) {
		this.myProcesses = myProcesses;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames the project and its main process; the XForms repository keeps
	 * knowing the process by its old name until resetMainWorkflowOldIdName.
	 */
	public void setName(String name) {
		this.name = name;
		if (myProcesses.getMainWorkflow() != null)
			myProcesses.getMainWorkflow().setName(name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAuthor() {
		return author;
	}

	public String getPublicationStatus() {
		return publicationStatus;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPublicationStatus(String publicationStatus) {
		this.publicationStatus = publicationStatus;
	}

	/**
	 * @return the name and the version of the main process, for titles
	 */
	public String toDecoratedString() {
		return name + " (" + getMainWorkflowVersion() + ")";
	}

	public String getMainWorkflowName() {
		return myProcesses.getMainWorkflow().getName();
	}

	/**
	 * @return the name the XForms repository knows the main process by
	 */
	public String getMainWorkflowOldName() {
		return myProcesses.getMainWorkflow().getOldName();
	}

	/**
	 * The XForms repository knows the main process by its current name now.
	 */
	public void resetMainWorkflowOldIdName() {
		myProcesses.getMainWorkflow().resetOldIdName();
	}

	public String getMainWorkflowVersion() {
		return myProcesses.getMainWorkflow().getVersion().toString();
	}

	/**
	 * @return the file name, without extension, for the next major version:
	 *         name_major.0
	 */
	public String getNextMajorFileName() {
		Version version = myProcesses.getMainWorkflow().getVersion();
		return name + "_" + (version.major + 1) + ".0";
	}

	/**
	 * @return the file name, without extension, for the next minor version:
	 *         name_major.minor
	 */
	public String getNextMinorFileName() {
		Version version = myProcesses.getMainWorkflow().getVersion();
		return name + "_" + version.major + "." + (version.minor + 1);
	}

	public void incrementMainWorkflowMajorVersion() {
		myProcesses.getMainWorkflow().getVersion().incrementMajor();
	}

	public void incrementMainWorkflowMinorVersion() {
		myProcesses.getMainWorkflow().getVersion().incrementMinor();
	}

	public boolean isGridVisible() {
		return gridVisible;
	}

	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	/**
	 * @return the name of the file saved, or the project's name before a save
	 */
	public String getFileName() {
		return fileSaved == null ? name : fileSaved.getName();
	}

	public File getFileSaved() {
		return fileSaved;
	}

	public void setFileSaved(File fileSaved) {
		this.fileSaved = fileSaved;
	}

	/**
	 * Takes the properties of the activity, and those propagated through it,
	 * from the propagated properties of every activity of the project;
	 * propagateProperties then propagates again what still has a path.
	 */
	public void deletePropertiesPropagated(ProcessActivity activity) {
		List properties = new ArrayList(activity.getProperties());
		properties.addAll(activity.getPropertiesPropagated());
		for (Iterator iter = myProcesses.iterator(); iter.hasNext();)
			((WorkflowProcess) iter.next()).deletePropertiesPropagated(properties);
	}

	/**
	 * Propagates the propagated properties of every activity of the project to
	 * the activities that follow it.
	 */
	public void propagateProperties() {
		for (Iterator iter = myProcesses.iterator(); iter.hasNext();)
			((WorkflowProcess) iter.next()).propagateProperties();
	}

	public boolean equals(Object o) {
		if (!(o instanceof ProEdProject))
			return false;
		ProEdProject other = (ProEdProject) o;
		return String.valueOf(name).equals(String.valueOf(other.name))
				&& (description == null ? "" : description)
						.equals(other.description == null ? "" : other.description)
				&& Objects.equals(fileSaved, other.fileSaved);
	}

	public int hashCode() {
		return String.valueOf(name).hashCode();
	}

	public String toString() {
		return name;
	}
}
