/*
 * Creates a new workspace project from two pages: a project-specific page that supplies the
 * project name and bar folder name, and a JDT Java capability page. On finish, doFinish creates
 * and opens the project and stores the bar folder name as a persistent property. It then creates a
 * lib folder, copies each bundle resource listed in ProEdPlugin.mapping into the project,
 * configures the Java settings, appends the bonita nature if the new nature set validates, and
 * refreshes the project. Problems that do not stop the run are merged by updateStatus and thrown
 * at the end as one CoreException. performFinish reports warnings and still returns true, but
 * returns false on errors.
 */
package org.objectweb.proed.plugin.wizards;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.ui.wizards.JavaCapabilityConfigurationPage;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.objectweb.proed.plugin.ProEdPlugin;
import org.ow2.novabpm.util.Misc;

/**
 * This wizard will set up a new project: it creates, copies files inside
 * and register the correct Natures.
 */
public class NewProEdProjectWizard extends Wizard implements INewWizard {

	// =================================================================================
	// 
	// PRIVATE FIELDS
	//
	// =================================================================================

	private NewProEdProjectWizardPage specificPage;
	/**
	 * Shared with specificPage, which receives it in its constructor.
	 */
	private JavaCapabilityConfigurationPage javaPage;

	public NewProEdProjectWizard() {
		this.setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		this.javaPage = new JavaCapabilityConfigurationPage();
		this.specificPage = new NewProEdProjectWizardPage(this.javaPage);
		// Adding order sets page order: the project-specific page is shown before the Java page.
		addPage(this.specificPage);
		addPage(this.javaPage);
	}

	@Override
	public boolean performFinish() {
		// Page values are read here on the UI thread, before op runs on a forked thread.
		final String projectName = specificPage.getProjectName();
		final String barFolderName = specificPage.getBarFolderName();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {
					doFinish(projectName, barFolderName, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			if (realException instanceof CoreException) {
				CoreException coreException = (CoreException) realException;
				IStatus status = coreException.getStatus();
				// Warnings mean the project was still created, so each warning (one per child of a
				// multi-status) is shown with the stack trace and the wizard closes with true.
				if (status.getSeverity() == IStatus.WARNING) {
					for (IStatus s : status.isMultiStatus() ? status.getChildren() : new IStatus[] { status }) {
						MessageDialog.openWarning(getShell(), "Warning", s.getMessage() +
							"For debugging purposes, the stack trace is:" + Misc.LINE_SEPARATOR +
							Misc.getStackTraceFrom(realException));
					}
					return true;
				} else if (status.getSeverity() != IStatus.ERROR) {
					return true;
				}
				ErrorDialog.openError(getShell(), "Error", null, status);
			} else {
				MessageDialog.openError(getShell(),
					"Error",
					realException.getMessage() +
					Misc.LINE_SEPARATOR +
					"For debugging purposes, the stack trace is:" +
					Misc.LINE_SEPARATOR +
					Misc.getStackTraceFrom(realException));
				return false;
			}
			return false;
		}
		return true;
	}

	private void doFinish(String projectName, String barFolderName, IProgressMonitor monitor) throws CoreException, InterruptedException {
		// The 100 units are split as 5 create, 5 open, 5 lib folder, 15 copies, 30 Java
		// configuration, 5 natures and 35 refresh.
		SubMonitor progress = SubMonitor.convert(monitor, "Creating project" + projectName, 100);
		IJavaProject javaProject = javaPage.getJavaProject();
		IProject project = javaProject.getProject();
		IProjectDescription description = project.getWorkspace().newProjectDescription(projectName);
		project.create(description, progress.newChild(5));
		project.open(progress.newChild(5));
		project.setPersistentProperty(ProEdPlugin.getBarFolderPropertyKey(), barFolderName);
		IFolder libFolder = project.getFolder("/lib");
		libFolder.create(true, true, progress.newChild(5));
		// The 15 copy units are shared evenly across the mapping entries; with 3 entries, each
		// newChild(1) stands for 5 units.
		SubMonitor loopProgress = progress.newChild(15).setWorkRemaining(ProEdPlugin.mapping.size());
		IStatus currentStatus = null;
		for (Map.Entry<String, String> mapping : ProEdPlugin.mapping.entrySet()) {
			IStatus status = copyToProject(loopProgress.newChild(1), project, mapping.getKey(), mapping.getValue());
			currentStatus = updateStatus(currentStatus, status);
		}
		javaPage.configureJavaProject(progress.newChild(30));
		description = project.getDescription();
		String[] natures = description.getNatureIds();
		// Builds a new array one longer than the current natures and puts the bonita nature id in
		// the last slot.
		String[] newNatures = new String[natures.length + 1];
		System.arraycopy(natures, 0, newNatures, 0, natures.length);
		newNatures[natures.length] = "org.objectweb.proed.bonitaNature";
		IStatus status = project.getWorkspace().validateNatureSet(newNatures);
		if (status.getCode() == IStatus.OK) {
			description.setNatureIds(newNatures);
			project.setDescription(description, progress.newChild(5));
		} else {
			currentStatus = updateStatus(currentStatus, status);
			// Marks the 5 units that setDescription would have used as done, so the total still
			// reaches 100.
			progress.worked(5);
		}
		// The refresh runs before any collected status is thrown, so files copied so far show up
		// in the workspace.
		project.refreshLocal(IResource.DEPTH_INFINITE, progress.newChild(35));
		if (currentStatus != null) {
			throw new CoreException(currentStatus);
		}
	}

	/**
	 * Merges status into globalStatus: a null status changes nothing, the first non-null status is
	 * kept as is, the second wraps both in a WARNING MultiStatus, and later ones are added to it.
	 * Since MultiStatus.add raises the parent's severity to its worst child, an ERROR child turns
	 * the merged status into an error.
	 */
	private IStatus updateStatus(IStatus globalStatus, IStatus status) {
		if (status != null) {
			if (globalStatus == null) {
				globalStatus = status;
			} else if (!(globalStatus instanceof MultiStatus)) {
				IStatus first = globalStatus;
				globalStatus = new MultiStatus("org.objectweb.proed", IStatus.WARNING, "Multiple Warnings", null);
				((MultiStatus) globalStatus).add(first);
				((MultiStatus) globalStatus).add(status);
			} else {
				((MultiStatus) globalStatus).add(status);
			}
		}
		return globalStatus;
	}

	/**
	 * Copies one bundle resource to dstName inside the project, returning a WARNING status if the
	 * resource cannot be found and null once the copy is done; failures of the copy itself are
	 * thrown as CoreException.
	 */
	private IStatus copyToProject(IProgressMonitor monitor, IProject project, String srcName, String dstName) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, "Copying files", 100);
		URL url = ProEdPlugin.findURL(srcName);
		progress.worked(10);
		// Raw location of the destination file, used as an EFS store target.
		URI dstURI = project.getFile(dstName).getRawLocationURI();
		progress.worked(10);
		if (url == null) {
			return new Status(
				IStatus.WARNING,
				"org.objectweb.proed", "Warning: missing resource file. " +
				"I normally try to copy " + srcName + " from this plugin bundle " + "(usually the JAR plugin file, plugin id: " + "org.objectweb.proed" + ") into the workspace path: " + dstURI + " Unfortunately, I can't find it for " + "some reasons (bad source name, bad bundle, ...)! I will continue as if nothing went wrong but " + " you may have to copy this file by hand.");
		}
		try {
			IFileStore src = EFS.getStore(url.toURI());
			IFileStore dst = EFS.getStore(dstURI);
			src.copy(dst, EFS.NONE, progress.newChild(90));
		} catch (URISyntaxException e) {
			// The bundle URL is treated as always convertible to a URI.
			Misc.unreachableStatement();
		}

		return null;
	}


	/**
	 * Nothing is prepared here; both pages are built in addPages.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Just do nothing
	}

}
