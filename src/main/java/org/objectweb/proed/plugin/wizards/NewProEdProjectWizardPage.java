/*
 * First wizard page, which collects a project name and a bar folder and checks both on every
 * keystroke. The page becomes complete only when validate finds no error. On success it points the
 * Java page at the named project, which need not exist yet, with a src source folder, the JRE
 * container, a lib class folder and a bin output folder.
 */
package org.objectweb.proed.plugin.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.JavaCapabilityConfigurationPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * First page of NewProEdProjectWizard: the project name and its bar folder.
 * It prepares the Java page for the named project, with a src folder, the JRE
 * and the lib class folder that the wizard fills.
 */
public class NewProEdProjectWizardPage extends WizardPage {

	private JavaCapabilityConfigurationPage javaPage;
	private Text projectName;
	private Text barFolderName;

	public NewProEdProjectWizardPage(JavaCapabilityConfigurationPage javaPage) {
		super("NewProEdProjectWizardPage");
		this.javaPage = javaPage;
		setTitle("New ProEd project");
		setDescription("Name the project and the folder of its bar files.");
		// The page starts incomplete, so Next and Finish stay disabled until both fields pass
		// validate.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Project name:");
		this.projectName = new Text(composite, SWT.BORDER);
		this.projectName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText("Bar folder:");
		this.barFolderName = new Text(composite, SWT.BORDER);
		this.barFolderName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The same listener is attached to both fields, so editing either one checks the whole
		// page again.
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		};
		this.projectName.addModifyListener(listener);
		this.barFolderName.addModifyListener(listener);
		setControl(composite);
	}

	private void validate() {
		String name = getProjectName();
		String error = null;
		// The checks run in order and the first failure wins. With an empty name and an empty bar
		// folder, the only message shown is "Enter a project name.".
		if (name.length() == 0) {
			error = "Enter a project name.";
		} else if (!ResourcesPlugin.getWorkspace().validateName(name, IProject.PROJECT).isOK()) {
			error = ResourcesPlugin.getWorkspace().validateName(name, IProject.PROJECT).getMessage();
		} else if (ResourcesPlugin.getWorkspace().getRoot().getProject(name).exists()) {
			error = "A project with this name already exists.";
		} else if (getBarFolderName().length() == 0) {
			error = "Enter the bar folder.";
		}
		if (error == null) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			IClasspathEntry[] entries = new IClasspathEntry[] {
				JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")),
				JavaCore.newLibraryEntry(project.getFullPath().append("lib"), null, null) };
			// The final false argument keeps any existing classpath of the project instead of
			// replacing it with these defaults.
			this.javaPage.init(JavaCore.create(project), project.getFullPath().append("bin"), entries, false);
		}
		// A null error clears any earlier message and marks the page complete.
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	public String getProjectName() {
		// The text is trimmed, so a name of only spaces counts as empty and "  demo " is validated
		// as "demo".
		return this.projectName.getText().trim();
	}

	public String getBarFolderName() {
		return this.barFolderName.getText().trim();
	}
}
