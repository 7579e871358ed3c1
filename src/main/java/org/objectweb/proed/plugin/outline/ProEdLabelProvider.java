/*
 * Supplies the outline's labels and icons, both taken from the node's own text and image key.
 */
package org.objectweb.proed.plugin.outline;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.objectweb.proed.plugin.ProEdEditor;

public class ProEdLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof IProEdPluginTreeContent)
			return ((IProEdPluginTreeContent) element).getText();
		// Non-node objects get a null label.
		return null;
	}

	public Image getImage(Object element) {
		if (element instanceof IProEdPluginTreeContent) {
			// Icons are looked up in the editor's shared image registry by key, and an
			// unregistered key gives null, so no icon is drawn.
			return ProEdEditor.imageRegistry.get(((IProEdPluginTreeContent)element).getImageKey());
		}
		return null;
	}
}
