/*
 * Paints the zoom view and, while the panel is enabled and nothing is selected, eight 6-pixel
 * resize handles on the top layer's bounds, drawn in blue-gray when the panel has focus and in
 * gray otherwise.
 */
package org.elrobex.gui.xform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.elrobex.gui.zoom.ZoomMaster;

class EditingZoomMaster extends ZoomMaster
{
	private final XFormEditPanel editPanel;

	EditingZoomMaster(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		// with nothing selected, draw resize handles around the top layer
		if (editPanel.selectedComponents.size() < 1 && editPanel.enabled)
			try
			{
				int handleSize = 6;
				int d2 = handleSize / 2;
				Rectangle rect = editPanel.zoomer.getTopLayer().getBounds();
				if (editPanel.haveFocus())
					g.setColor(new Color(110, 110, 185));
				else
					g.setColor(Color.gray);

				// Each handle is centred on its point by the half size d2, and right and bottom
				// points lie on the last pixel, so for bounds x=10, y=20, width 100, height 50 the
				// bottom-right square starts at (106, 66), around the last pixel (109, 69).
				g.fillRect(rect.x - d2, rect.y - d2, handleSize, handleSize);
				g.fillRect(rect.x - d2, rect.y + rect.height - d2 - 1,
						handleSize, handleSize);
				g.fillRect(rect.x + rect.width - d2 - 1, rect.y - d2,
						handleSize, handleSize);
				g.fillRect(rect.x + rect.width - d2 - 1,
						rect.y + rect.height - d2 - 1, handleSize, handleSize);
				g.fillRect(rect.x + rect.width / 2 - d2, rect.y - d2,
						handleSize, handleSize);
				g.fillRect(rect.x + rect.width / 2 - d2, rect.y + rect.height
						- d2 - 1, handleSize, handleSize);
				g.fillRect(rect.x - d2, rect.y + rect.height / 2 - d2,
						handleSize, handleSize);
				g.fillRect(rect.x + rect.width - d2 - 1, rect.y + rect.height
						/ 2 - d2, handleSize, handleSize);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
	}
}
