package org.objectweb.proed.plugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature org.objectweb.proed.bonitaNature that NewProEdProjectWizard adds
 * to a new project. It marks the project and configures nothing more.
 */
public class ProEdNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
