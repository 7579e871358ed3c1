/*
 * Wraps a view component with a header in a BorderLayout and a ZoomLayerBorder, forming one layer
 * of a ZoomMaster stack. The header is either a given component or an internal label that draws
 * bold text with a drop shadow: 23 pixels high with text, 10 without. setActive switches the layer
 * between its active and passive colors and adds or removes the view, so a covered layer shows
 * only its header. The border and the header label both read the active flag when painting, and
 * getZoomMaster lets the border find the layer's place in the stack.
 */
package org.elrobex.gui.zoom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalBorders;

public class ZoomLayerPanel extends JPanel {
	/**
	 * Arbitrary client data attached to the layer; this class only stores it.
	 */
	private Object userObject = null;

	private Color activeColor = Color.lightGray;
	private Color activeLineColor = Color.black;

	private Color passiveColor = new Color(.6f, .6f, .6f);
	private Color passiveLineColor = Color.gray;

	private JComponent view, header;

	private boolean active = false;

	/**
	 * LayerLabel paints the header text in this font.
	 */
	Font ft = new Font("SansSerif", Font.BOLD, 18);

	/**
	 * setActive applies the line color as the header foreground; here it ends up three darker
	 * steps below the given color.
	 */
	public void setActiveColor(Color activeColor) {
		this.activeColor = activeColor;
		activeLineColor = activeColor.brighter().brighter().brighter();
		activeLineColor = activeColor.darker().darker().darker();
	}

	/**
	 * The passive line color is the passive color brightened three steps, then darkened one.
	 */
	public void setPassiveColor(Color passiveColor) {
		this.passiveColor = passiveColor;
		passiveLineColor = passiveColor.brighter().brighter().brighter();
		passiveLineColor = passiveLineColor.darker();
	}

	/**
	 * The text changes only when the header is a JLabel, but the height is resized for any header:
	 * a non-empty label gets 23 pixels, an empty or null one gets 10. The panel must already have
	 * a parent, since the header is sized to the parent's width.
	 */
	public void setLabel(String label) {
		if (header == null)
			return;

		if (header instanceof JLabel)
			((JLabel) header).setText(label);

		int size = getPreferredSize().height;

		if (label != null && label.length() > 0) {
			header.setSize(new Dimension(getParent().getSize().width, 23));

			header.setPreferredSize(new Dimension(100, 23));

			header.setMinimumSize(new Dimension(100, 23));
		} else {
			header.setSize(new Dimension(getParent().getSize().width, 10));

			header.setPreferredSize(new Dimension(100, 10));

			header.setMinimumSize(new Dimension(100, 10));
		}

		// Relayout is requested only when the panel's preferred height actually changed; for
		// example, going from an empty label to text grows the header from 10 to 23.
		if (size != getPreferredSize().height)
			revalidate();
		if (header != null)
			header.repaint();
	}

	public ZoomLayerPanel(String label, JComponent c) {
		this.view = c;

		// A scroll pane carrying the Metal look-and-feel scroll pane border gets a raised bevel
		// instead.
		if (view instanceof JScrollPane &&
				view.getBorder() instanceof MetalBorders.ScrollPaneBorder) {
			view.setBorder(new BevelBorder(javax.swing.border.BevelBorder.RAISED));
		}


		setLayout(new BorderLayout());

		add("Center", view);

		header = new LayerLabel(this, label);

		header.setForeground(new Color(.2f, .4f, .4f));

		header.setRequestFocusEnabled(false);

		if (label != null && label.length() > 0) {
			header.setPreferredSize(new Dimension(100, 23));

			header.setMinimumSize(new Dimension(100, 23));
		} else {
			header.setPreferredSize(new Dimension(100, 10));

			header.setMinimumSize(new Dimension(100, 10));
		}

		add("North", header);

		// getNewLayerBorder is declared to return a ZoomLayerBorder, so the cast on the next line
		// holds.
		setBorder(ZoomMaster.getNewLayerBorder());

		((ZoomLayerBorder) getBorder()).setColor(activeColor);

		// c is the same component as view, so the panel takes the view's background.
		setBackground(c.getBackground());

		setRequestFocusEnabled(false);
	}

	/**
	 * The header may be null, giving a layer with no header; unlike the label constructor, this
	 * one leaves the border color untouched until setActive.
	 */
	public ZoomLayerPanel(JComponent header, JComponent view) {
		this.view = view;

		this.header = header;

		setLayout(new BorderLayout());

		add("Center", this.view);

		if (this.header != null)
			this.header.setRequestFocusEnabled(false);

		if (this.header != null)
			add("North", this.header);

		setBorder(ZoomMaster.getNewLayerBorder());

		setBackground(view.getBackground());
	}

	public JComponent getHeader() {
		return header;
	}

	public JComponent getView() {
		return view;
	}

	public void setActive(boolean b) {
		active = b;

		java.awt.Component c = view instanceof JScrollPane ? ((JScrollPane) view).getViewport().getView() : view;

		// Re-adding restores a view that was removed while the layer was covered.
		if (active) {
			if (view.getParent() != this)
				add("Center", view);

			if (header != null)
				header.setBackground(activeColor);
			if (header != null)
				header.setForeground(activeLineColor);

			if (getBorder() instanceof ZoomLayerBorder)
				((ZoomLayerBorder) getBorder()).setColor(activeColor);

		} else {
			if (header != null)
				header.setBackground(passiveColor);
			if (header != null)
				header.setForeground(passiveLineColor);

			if (getBorder() instanceof ZoomLayerBorder)
				((ZoomLayerBorder) getBorder()).setColor(passiveColor);

			// inactive layers only show their header
			if (view.getParent() == this)
				remove(view);
		}
		// Panel and view both take the state's color, replacing the view background copied in the
		// constructor.
		setBackground(active ? activeColor : passiveColor);
		view.setBackground(active ? activeColor : passiveColor);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Passes focus on to the next component, so the panel itself never keeps it when ZoomMaster
	 * requests focus for the top layer.
	 */
	public void requestFocus() {
		transferFocus();
	}

	/**
	 * Non-opaque, so whatever lies behind shows through outside the border's rounded shapes.
	 */
	public boolean isOpaque() {
		return false;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * Returns null unless the panel's direct parent is a ZoomMaster.
	 */
	public ZoomMaster getZoomMaster() {
		if (getParent() instanceof ZoomMaster)
			return (ZoomMaster) getParent();
		return null;
	}

	/**
	 * Applied to each LayerLabel when it is created, so changing it later leaves existing labels
	 * as they are; null keeps the label's own border.
	 */
	static private Border defaultLabelBorder = new EmptyBorder(0, 0, 0, 0);

	public static void setDefaultLabelBorder(Border border) {
		ZoomLayerPanel.defaultLabelBorder = border;
	}

	public static Border getDefaultLabelBorder() {
		return defaultLabelBorder;
	}

	/**
	 * Header label that paints its text with a drop shadow.
	 */
	private static class LayerLabel extends JLabel {
		private String text = "";

		private final ZoomLayerPanel owner;

		private LayerLabel(ZoomLayerPanel owner, String text) {
			this.owner = owner;

			this.text = text;

			if (defaultLabelBorder != null)
				setBorder(defaultLabelBorder);
		}

		public boolean isFocusTraversable() {
			return false;
		}

		/**
		 * Replaces JLabel painting entirely: only the text is drawn, twice with a one-pixel
		 * offset, light at baseline 13 and dark at 14, producing the shadow. The colors follow the
		 * owner's active flag. The original rendering hints are saved and restored so that
		 * antialiasing stays limited to this text.
		 */
		public void paint(Graphics graphics) {
			Insets tmpInsets = new Insets(0, 0, 0, 0);

			if (getBorder() != null) {
				tmpInsets = getBorder().getBorderInsets(this);
			}

			String clippedText = getText();

			if (clippedText == null) {
				clippedText = "";
			}

			RenderingHints rHints = ((Graphics2D) graphics).getRenderingHints();

			RenderingHints tmpRH = new RenderingHints(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			tmpRH.add(new RenderingHints(
					RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_ON));

			((Graphics2D) graphics).setRenderingHints(tmpRH);

			graphics.setFont(owner.ft);

			graphics.setColor(owner.active ? Color.white : Color.lightGray);
			graphics.drawString(clippedText, tmpInsets.left, 13);

			graphics.setColor(owner.active ? new Color(32, 32, 64) : Color.darkGray);
			graphics.drawString(clippedText, tmpInsets.left + 1, 14);

			((Graphics2D) graphics).setRenderingHints(rHints);
		}

		/**
		 * The text lives in this field rather than in JLabel, and paint and setLabel go through
		 * these accessors.
		 */
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
