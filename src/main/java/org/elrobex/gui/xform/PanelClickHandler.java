/*
 * Passes each mouse release on the edit panel to the panel's select method, with the whole event.
 */
package org.elrobex.gui.xform;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelClickHandler extends MouseAdapter
{
	private final XFormEditPanel editPanel;

	PanelClickHandler(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void mouseReleased(MouseEvent event)
	{
		editPanel.select(event);
	}
}
