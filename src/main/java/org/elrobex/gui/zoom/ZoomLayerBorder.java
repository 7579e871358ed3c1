/*
 * Draws a zoom layer's frame: a rounded tab in the top-left corner joined to a rounded body, both
 * filled in a flat light or dark shade. A static AWT window listener shared by all instances
 * records the active window. paintBorder compares each layer's window with it, so layers in other
 * windows get the dark shade. For the active layer it also outlines the view area below the
 * header, using fixed insets.
 */
package org.elrobex.gui.zoom;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

/**
 * Rounded border for zoom layers. Tracks the currently active window so
 * that layers in inactive windows are painted with the dark shade.
 */
public class ZoomLayerBorder extends AbstractBorder {

	/**
	 * Both ends of each GradientPaint use the same color, so these give flat fills rather than
	 * gradients.
	 */
	private final Color dark = new Color(160, 160, 180);
	private final Color light = new Color(200, 200, 224);

	private Color color = Color.gray;

	public ZoomLayerBorder() {
	}

	public void setColor(Color c) {
		color = c;
	}

	/**
	 * Shared by all borders; the static listener below sets it and paintBorder reads it.
	 */
	protected static Window activeWindow = null;

	static {
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				// Activation or opening makes the event's window the tracked one; any other window
				// event from the tracked window, such as deactivation, clears it to null.
				if (e.getID() == WindowEvent.WINDOW_ACTIVATED ||
						e.getID() == WindowEvent.WINDOW_OPENED)
					activeWindow = (Window) e.getSource();
				else if (e.getSource() == activeWindow)
					activeWindow = null;
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color lineColor = Color.white;

		Graphics2D g2 = (Graphics2D) g;

		GradientPaint gp = new GradientPaint(0, 0, light, 100, 100, light);

		if (c instanceof ZoomLayerPanel) {

			ZoomLayerPanel zlp = (ZoomLayerPanel) c;
			if (!zlp.isActive() ||
					activeWindow != SwingUtilities.windowForComponent(c)) {
				gp = new GradientPaint(0, 0, dark, 100, 100, dark);
				// getLayerNumber is 0 for the base layer and -1 outside the stack, so only layers
				// above the base get light-gray edge lines; the panel must sit directly in a
				// ZoomMaster here.
				if (zlp.getZoomMaster().getLayerNumber(zlp) > 0)
					lineColor = new Color(.85f, .85f, .85f);
			}
		}

		g2.setPaint(gp);
		g2.fillRoundRect(0, 0, width / 2, 40, 15, 15);
		g2.setColor(lineColor);
		g2.drawRoundRect(0, 0, width / 2, 40, 15, 15);

		g2.setPaint(gp);
		// The body starts 5 pixels in, so the tab's outline stays visible above and to the left of
		// it.
		g2.fillRoundRect(5, 5, width - 6, height - 6, 15, 15);
		g2.setColor(Color.black);
		g2.drawRoundRect(5, 5, width - 6, height - 6, 15, 15);

		g2.setPaint(gp);
		// Refilling the tab slightly inset covers the body's outline where the two shapes overlap,
		// merging them into one. The two lines then redraw the body's top and left edges beside
		// the tab.
		g2.fillRoundRect(3, 3, (width / 2) - 2, 38, 15, 15);
		g2.setColor(lineColor);
		g2.drawLine((width / 2) - 1, 5, (width - 1) - 9, 5);
		g2.drawLine(5, 40, 5, (height - 1) - 10);

		if (c instanceof ZoomLayerPanel) {
			ZoomLayerPanel zlp = (ZoomLayerPanel) c;

			if (zlp.isActive()) {
				// frame the view area below the header
				int viewOffset = zlp.getView().getLocation().y;

				// Example: with y at 0 and the view placed 23 pixels down, the light top line runs
				// at 22 and the dark line at 21.
				viewOffset = y + viewOffset - 1;

				Insets i = getBorderInsets(c);

				g2.setColor(new Color(0f, 0f, 0.15f));
				g2.drawLine(x + i.left - 2, viewOffset, x + i.left - 2, height - i.bottom + 1);
				g2.drawLine(x + i.left - 2, viewOffset - 1, x + width - i.right, viewOffset - 1);

				g2.setColor(new Color(.6f, .6f, .7f));
				g2.drawLine(x + i.left - 1, viewOffset, x + i.left - 1, height - i.bottom + 1);
				g2.drawLine(x + i.left - 1, viewOffset, x + width - i.right, viewOffset);

				g2.setColor(Color.white);
				g2.drawLine(x + width - i.right, viewOffset, x + width - i.right, height - i.bottom + 1);
				g2.drawLine(x + i.left - 1, height - i.bottom, x + width - i.right, height - i.bottom);
			}
		}


	}

	/**
	 * Fixed insets leave room for the tab and the body's 5-pixel offset; the component argument is
	 * ignored.
	 */
	public Insets getBorderInsets(Component component) {
		return new Insets(8, 18, 13, 12);
	}

	public boolean isBorderOpaque() {
		return true;
	}

}
