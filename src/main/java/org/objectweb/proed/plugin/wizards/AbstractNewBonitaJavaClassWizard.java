/*
 * Builds a wizard whose only page is a JDT new-class page, set up to implement the interface given
 * to the constructor and to make the class public. When the wizard finishes, the page creates the
 * type under a progress monitor and the new type is then opened in the Java editor. The
 * constructor must run before init, because init reads the interface to build the page, and init
 * must run before addPages, which adds that page. performFinish runs doFinish as a container
 * operation that cannot be cancelled. A CoreException raised there comes back wrapped and is shown
 * in an error dialog.
 */
package org.objectweb.proed.plugin.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.wizards.NewClassWizardPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.ow2.novabpm.util.Misc;

/**
 * This wizard creates a public Java class implementing the given interface,
 * then opens it in the Java editor. The created class is a mere Java class and
 * gets no special treatment.
 */
public abstract class AbstractNewBonitaJavaClassWizard extends Wizard implements INewWizard {

	// =================================================================================
	// 
	// PRIVATE FIELDS
	//
	// =================================================================================

	private NewClassWizardPage page;


	/**
	 * The interface the new class implements; its fully qualified name goes to the page and its
	 * simple name labels the progress messages.
	 */
	private Class<?> clazz;


	/**
	 * @param theClazz must be an interface Java class.
	 */
	public AbstractNewBonitaJavaClassWizard(Class<?> theClazz) {
		// Required because performFinish runs its work through the container with a progress
		// monitor.
		this.setNeedsProgressMonitor(true);
		this.clazz = theClazz;
	}

	@Override
	public void addPages() {
		// page is null until init has run, so the workbench must call init before this.
		addPage(this.page);
	}

	@Override
	public boolean performFinish() {
		IRunnableWithProgress op = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					doFinish(monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} catch (InterruptedException e) {
					// An interruption is only reported in a dialog and is not rethrown, so
					// performFinish still returns true and the wizard closes.
					MessageDialog.openInformation(getShell(), "File creation interruption", e.getMessage());
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork is true, so op runs off the UI thread; cancelable is false, so the user cannot
			// stop it.
			getContainer().run(true, false, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException.getMessage());
			return false;
		}
		return true;
	}

	private void doFinish(IProgressMonitor monitor) throws CoreException, InterruptedException {
		String msgPart = "Java " + this.clazz.getSimpleName() + " file";
		SubMonitor progress = SubMonitor.convert(monitor, "Creating " + msgPart, 100);
		// Type creation gets 50 of the 100 progress units.
		this.page.createType(progress.newChild(50));
		progress.setTaskName("Opening " + msgPart + " for edition");
		final IType type = page.getCreatedType();
		// doFinish runs on a forked thread, so opening the editor is posted to the display thread
		// with asyncExec.
		getShell().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// This local page is the active workbench page and hides the wizard's page
					// field inside this runnable.
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					IEditorPart editor = JavaUI.openInEditor(type);
					page.activate(editor);
				} catch (CoreException coreException) {
					final String errorMsg = coreException.getMessage() +
						Misc.LINE_SEPARATOR +
						"For debugging purposes, the stack trace is: " +
						Misc.getStackTraceFrom(coreException);
					MessageDialog.openError(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"Error opening editor",
						errorMsg
					);
				}
			}
		});
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.page = new NewClassWizardPage();
		this.page.init(selection);
		this.page.addSuperInterface(this.clazz.getName());
		// The false argument keeps the user from changing the public modifier on the page.
		this.page.setModifiers(Flags.AccPublic, false);
	}
}
