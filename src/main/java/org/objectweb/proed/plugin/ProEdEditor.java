/*
 * Editor part for XPDL files that loads a project when it opens and shows the project's decorated
 * text in a single label. It also serves as the root of its own outline, with the main process as
 * its only child. Its init must run before the other methods, because they all read the project it
 * loads. The view is read-only: it never reports itself dirty and does not allow Save As.
 */
package org.objectweb.proed.plugin;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.objectweb.proed.Utils;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.plugin.outline.IProEdContentProviderVisitor;
import org.objectweb.proed.plugin.outline.IProEdPluginTreeContent;
import org.objectweb.proed.plugin.outline.PluginOutline;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * The editor of .xpdl files in the workbench. It loads the project of the file
 * and hands out the outline of its main process; the editor is the outline's
 * input, whose one child is the main process.
 */
public class ProEdEditor extends EditorPart implements IProEdPluginTreeContent {

	/** The outline's images by image key: icons/<key>.gif beside this class. */
	public static ImageRegistry imageRegistry;

	private ProEdProject project;
	private PluginOutline outline;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only inputs with a file-system path are accepted, because load needs an OS path to read
		// the file.
		if (!(input instanceof IPathEditorInput))
			throw new PartInitException("Not a file: " + input.getName());
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		// The registry is static, so the first editor to open creates it and every later editor
		// shares it.
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry() {
				public Image get(String key) {
					// The path is relative to this class's package, so the key "transition"
					// resolves to icons/transition.gif next to ProEdEditor.
					URL url = ProEdEditor.class.getResource("icons/" + key + ".gif");
					// The descriptor is registered only on the first request for a key, because
					// the registry does not accept the same key twice. When no icon file exists,
					// the key stays unregistered and get returns null.
					if (getDescriptor(key) == null && url != null)
						put(key, ImageDescriptor.createFromURL(url));
					return super.get(key);
				}
			};
		}
		try {
			// An IOException becomes a PartInitException, so the workbench reports that the editor
			// failed to open.
			load(((IPathEditorInput) input).getPath().toOSString());
		} catch (IOException e) {
			throw new PartInitException("Can't read " + input.getName() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Loads the project of the XPDL file.
	 */
	public void load(String fileName) throws IOException {
		this.project = XPDLProEdProject.toModel(Utils.loadXMLDocument(fileName), null);
	}

	public WorkflowProcess getMainWorkflow() {
		return this.project.getMyProcesses().getMainWorkflow();
	}

	public <T> T getAdapter(Class<T> adapter) {
		// One outline page is created for each editor and reused on every later request.
		if (adapter == IContentOutlinePage.class) {
			if (this.outline == null)
				this.outline = new PluginOutline(this);
			return adapter.cast(this.outline);
		}
		return super.getAdapter(adapter);
	}

	public void createPartControl(Composite parent) {
		new Label(parent, SWT.NONE).setText(this.project.toDecoratedString());
	}

	public void setFocus() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public Object[] getChildren() {
		return new Object[] { getMainWorkflow() };
	}

	public Object receiveGetParentVisit(IProEdContentProviderVisitor visit) {
		// The editor is the root of the outline tree, so it has no parent.
		return null;
	}

	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return this.project.toDecoratedString();
	}

	public String getImageKey() {
		return "workflowProcess";
	}
}
