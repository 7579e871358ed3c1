/*
 * Shows the editor's model as a tree in the Eclipse outline view. The editor is the tree's input,
 * and the content provider walks IProEdPluginTreeContent nodes from it. update() can be called
 * from any thread: it hops onto the UI thread and resets the input so the whole tree is rebuilt.
 */
package org.objectweb.proed.plugin.outline;

import java.util.Arrays;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.objectweb.proed.plugin.ProEdEditor;

public class PluginOutline extends ContentOutlinePage implements IProEdPluginOutline {

	private ProEdEditor editor;
	/**
	 * A single static comparator is shared by every outline instance, since it keeps no state.
	 */
	public static PluginOutlineComparator comparator = new PluginOutlineComparator();
	
	public PluginOutline (ProEdEditor editor) {
		this.editor = editor;
	}
	
	public void createControl(Composite parent) {
		super.createControl(parent);
		TreeViewer tv = getTreeViewer();
		tv.setContentProvider(new ProEdContentProvider(editor));
		tv.setLabelProvider(new ProEdLabelProvider());
		// -1 is the viewer's all-levels value, so every node starts expanded.
		tv.setAutoExpandLevel(-1);
		
		tv.setInput(this.editor);
	}
	
	public void update () {
		// syncExec runs the rebuild on the UI thread and blocks the caller until it has finished.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){
			public void run() {
				updateMe();
			}});
	}
	
	private void updateMe () {
		// The tree viewer stays null until createControl has run, so an early update is skipped.
		if (getTreeViewer() != null )
			{
				Control control = getTreeViewer().getControl();
				if ( control.isDisposed() == false) {
					// Redraw is turned off around setInput so the tree is not painted mid-rebuild.
					control.setRedraw(false);
					getTreeViewer().setInput(this.editor);
					control.setRedraw(true);
				}
			}
	}

	public void sort(Object[] list) {
		Arrays.sort(list, comparator);
	}
}
