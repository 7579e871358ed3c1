/*
 * Manages a stack of ZoomLayerPanels in a panel with no layout manager. The views vector holds
 * them bottom to top, and setBounds positions them so that each higher layer is shifted right and
 * down and only the last one is active. Layers enter through addLayer, which records the focus
 * owner of the layer being covered. They leave through popTopLayer, removeAllLayers, or a mouse
 * press on a covered layer, which removes every layer above it. Added, removed and exposed events
 * go to registered ZoomListeners, and after additions and exposures a FocusUpdater queued on the
 * event thread restores focus in the new top layer.
 */
package org.elrobex.gui.zoom;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Stacks zoom layers on top of each other; only the top layer is active
 * and shows its view, the layers below show their headers.
 */
public class ZoomMaster extends JPanel {

	/**
	 * Read from the panel's background after JPanel's constructor has installed its look-and-feel
	 * colors.
	 */
	private Color activeColor = getBackground();
	private Color passiveColor = new Color(.6f, .6f, .6f);

	/**
	 * Layers from the bottom (index 0) to the top; the last element is the active layer.
	 */
	private Vector views = new Vector();

	private Hashtable nodeViewsByTable = new Hashtable();

	private Hashtable viewsByKey = new Hashtable();

	/**
	 * Maps a covered layer to the component that had focus when it was covered; the entry is
	 * dropped whenever that layer is removed.
	 */
	private Hashtable focusedComponentsByLayer = new Hashtable();

	private ViewListener viewListener = new ViewListener(this);

	/**
	 * Keyed by the listener itself, so adding a listener twice keeps a single entry; notification
	 * follows Hashtable enumeration order, not registration order.
	 */
	private Hashtable listeners = new Hashtable();

	public ZoomMaster() {
		// Every window event in the application repaints this panel, so the borders pick up the
		// active window recorded by ZoomLayerBorder.
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
					ZoomMaster.this.repaint();
				} else if (e.getID() == WindowEvent.WINDOW_OPENED) {
					ZoomMaster.this.repaint();
				} else {
					ZoomMaster.this.repaint();
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);

		// With no layout manager, setBounds places each layer by hand.
		setLayout(null);

		setRequestFocusEnabled(false);
	}

	public Color getActiveColor() {
		return activeColor;
	}

	public Color getPassiveColor() {
		return passiveColor;
	}

	public void addZoomListener(ZoomListener listener) {
		listeners.put(listener, listener);
	}

	public void removeZoomListener(ZoomListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Also recolors existing layers; layers added later receive the color in addLayer.
	 */
	public void setActiveColor(Color color) {
		activeColor = color;

		for (int i = 0; i < views.size(); i++)
			((ZoomLayerPanel) views.elementAt(i)).setActiveColor(color);
	}

	public void setPassiveColor(Color color) {
		passiveColor = color;

		for (int i = 0; i < views.size(); i++)
			((ZoomLayerPanel) views.elementAt(i)).setPassiveColor(color);
	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	public void setBounds(int x, int y, int w, int h) {
		int labelGap = 15;

		super.setBounds(x, y, w, h);

		int s = views.size();

		ZoomLayerPanel last = null;

		int left = 0;
		int top = 0;

		if (getBorder() != null) {
			left = getBorder().getBorderInsets(this).left;
			w -= left + getBorder().getBorderInsets(this).right;
			top = getBorder().getBorderInsets(this).top;
			h -= top + getBorder().getBorderInsets(this).bottom;
		}

		int currentTop = top;

		// each layer is shifted right and down so the headers below stay visible
		for (int i = 0; i < s; i++) {
			last = (ZoomLayerPanel) views.elementAt(i);

			// Only the last layer is active, which also removes the views of all the others.
			last.setActive(i == s - 1);

			// Example: two layers, no border, size 400 by 300, headers 23 high. Layer 0 goes at
			// (0,0) sized 385 by 285, currentTop becomes 28, and layer 1 goes at (15,28) sized 385
			// by 272, reaching the bottom edge 15 pixels below layer 0.
			last.setBounds(i * labelGap + left,
					currentTop,
					w - (s - 1) * labelGap, h - (s - i - 1) * labelGap - currentTop + top);
			// The next layer starts this layer's header height plus 15, less 10, below this one.
			currentTop += labelGap + (last.getHeader() == null ? 0 : last.getHeader().getSize().height) - 10;
		}

		// Through ZoomLayerPanel.requestFocus, focus passes from the top layer on to the next
		// component.
		if (last != null && last.isVisible())
			last.requestFocus();

		revalidate();
	}

	public boolean isOpaque() {
		return false;
	}

	public static void setDefaultLayerBorderClass(Class c) {
		layerBorderClass = c;
	}

	/**
	 * Position in the stack, counting from 0 at the bottom, or -1 when the layer is not in this
	 * stack.
	 */
	public int getLayerNumber(ZoomLayerPanel v) {
		if (views.contains(v))
			return views.indexOf(v);
		else
			return -1;
	}

	public ZoomLayerPanel getLayerAt(int index) {
		if (index >= 0 && index < views.size())
			return (ZoomLayerPanel) views.elementAt(index);
		return null;
	}

	public ZoomLayerPanel getTopLayer() {
		if (views.size() > 0)
			return (ZoomLayerPanel) views.lastElement();
		else
			return null;
	}

	public int getLayerCount() {
		return views.size();
	}

	private void eventRemoved(ZoomLayerPanel removedLayer) {
		Enumeration enumer = listeners.elements();
		while (enumer.hasMoreElements())
			((ZoomListener) enumer.nextElement()).zoomLayerRemoved(this, removedLayer);
	}

	private void eventAdded(ZoomLayerPanel newLayer) {
		Enumeration enumer = listeners.elements();
		while (enumer.hasMoreElements())
			((ZoomListener) enumer.nextElement()).zoomLayerAdded(this, newLayer);

		// Queued so that focus moves only after the current event and layout changes have
		// finished.
		SwingUtilities.invokeLater(new FocusUpdater());
	}

	private void eventExposed(ZoomLayerPanel formerTopLayer) {
		Enumeration enumer = listeners.elements();
		while (enumer.hasMoreElements())
			((ZoomListener) enumer.nextElement()).zoomLayerExposed(this, formerTopLayer);

		SwingUtilities.invokeLater(new FocusUpdater());
	}

	/**
	 * Restores the focus remembered for the top layer, or moves focus into it.
	 */
	private class FocusUpdater implements Runnable {
		public void run() {
			// With no remembered component, focus moves to the component that follows the top
			// layer in traversal order.
			Component focusedComponent = (Component) focusedComponentsByLayer.get(getTopLayer());
			if (focusedComponent != null)
				focusedComponent.requestFocus();
			else
				FocusManager.getCurrentManager().focusNextComponent(getTopLayer());
		}
	}

	/**
	 * Does nothing on an empty stack. Otherwise it drops the remembered focus, detaches and
	 * deactivates the layer, removes it from the vector, notifies listeners, then relayouts and
	 * repaints.
	 */
	public void popTopLayer() {
		int removeIndex = views.size() - 1;

		if (removeIndex < 0)
			return;

		ZoomLayerPanel removeLayer = (ZoomLayerPanel) views.elementAt(removeIndex);

		if (focusedComponentsByLayer.containsKey(removeLayer))
			focusedComponentsByLayer.remove(removeLayer);

		remove(removeLayer);

		removeLayer.setActive(false);

		views.removeElementAt(removeIndex);

		eventRemoved(removeLayer);

		setBounds(getBounds());

		if (getParent() != null)
			getParent().repaint();
	}

	/**
	 * Removes layers from the top down and notifies each removal, but does no relayout or repaint;
	 * setBaseLayer follows it with addLayer, which does both.
	 */
	public void removeAllLayers() {
		for (int i = views.size() - 1; i >= 0; i--) {
			ZoomLayerPanel removeLayer = (ZoomLayerPanel) views.elementAt(i);

			if (focusedComponentsByLayer.containsKey(removeLayer))
				focusedComponentsByLayer.remove(removeLayer);

			remove(removeLayer);

			removeLayer.setActive(false);

			views.removeElementAt(i);

			eventRemoved(removeLayer);
		}
	}

	public ZoomLayerPanel setBaseLayer(JComponent component) {
		// The null String selects the label overload, giving a 10-pixel header with no text.
		return this.setBaseLayer((String) null, component);
	}

	/**
	 * If the stack is just one layer already wrapping this view, that layer is returned unchanged
	 * and no events fire; otherwise the stack is cleared and rebuilt on this view.
	 */
	public ZoomLayerPanel setBaseLayer(JComponent component, JComponent baseLayer) {
		if (views.size() == 1 &&
				((ZoomLayerPanel) views.elementAt(0)).getView() == baseLayer)
			return (ZoomLayerPanel) views.elementAt(0);

		removeAllLayers();

		return this.addLayer(component, baseLayer);
	}

	public ZoomLayerPanel setBaseLayer(String label, JComponent component) {
		if (views.size() == 1 &&
				((ZoomLayerPanel) views.elementAt(0)).getView() == component)
			return (ZoomLayerPanel) views.elementAt(0);

		removeAllLayers();

		return this.addLayer(label, component);
	}

	public ZoomLayerPanel addLayer(JComponent component) {
		// The null header selects the header overload, giving a layer without a header.
		return addLayer((JComponent) null, component);
	}

	public ZoomLayerPanel addLayer(String label, JComponent component) {
		// Detaches the component from its current parent before wrapping it; the header overload
		// below does not do this.
		if (component.getParent() != null)
			component.getParent().remove(component);

		ZoomLayerPanel layer = new ZoomLayerPanel(label, component);

		layer.setActiveColor(activeColor);
		layer.setPassiveColor(passiveColor);

		return this.addLayer(layer);
	}

	public ZoomLayerPanel addLayer(JComponent header, JComponent component) {
		ZoomLayerPanel layer = new ZoomLayerPanel(header, component);

		layer.setActiveColor(activeColor);
		layer.setPassiveColor(passiveColor);

		return this.addLayer(layer);
	}

	public ZoomLayerPanel addLayer(ZoomLayerPanel layer) {
		Window activeWindow = SwingUtilities.windowForComponent(this);
		Component focusedComponent = activeWindow != null ? activeWindow.getFocusOwner() : null;

		// remember the focus of the layer being covered so it can be restored later
		if (focusedComponent != null && getTopLayer() != null)
			focusedComponentsByLayer.put(getTopLayer(), focusedComponent);

		// The mouse listener on the layer and on its header lets a press on a covered layer bring
		// it back to the top.
		layer.addMouseListener(viewListener);

		if (layer.getHeader() != null)
			layer.getHeader().addMouseListener(viewListener);

		// Index 0 puts the new layer first among the children, which Swing paints last, so it
		// appears above the older layers.
		add(layer, 0);

		views.addElement(layer);

		setBounds(getBounds());

		if (getParent() != null)
			getParent().repaint();

		eventAdded(layer);

		return layer;
	}

	private static Class layerBorderClass = null;

	public static Class getDefaultLayerBorderClass() {
		return (layerBorderClass != null) ? layerBorderClass : ZoomLayerBorder.class;
	}

	/**
	 * Instantiates the configured class through its no-argument constructor. Any failure,
	 * including a class that is not a ZoomLayerBorder, falls back to the default border.
	 */
	static ZoomLayerBorder getNewLayerBorder() {
		if (layerBorderClass != null) {
			try {
				return (ZoomLayerBorder)layerBorderClass.newInstance();
			}
			catch (Exception ignore) {}
		}

		return new ZoomLayerBorder();
	}

	/**
	 * Clicking a covered layer removes all layers above it.
	 */
	private static class ViewListener extends MouseAdapter {
		private final ZoomMaster master;

		private ViewListener(ZoomMaster master) {
			this.master = master;
		}

		/**
		 * Walks up from the pressed component to its layer, then removes layers just above it
		 * until it is the top. For example, with four layers and a press on index 1, indices 2 and
		 * 3 are removed and layer 1 becomes active again.
		 */
		public void mousePressed(MouseEvent e) {
			Component sourceComponent = (Component) e.getSource();

			while (sourceComponent != null && !(sourceComponent instanceof ZoomLayerPanel))
				sourceComponent = sourceComponent.getParent();

			if (sourceComponent instanceof ZoomLayerPanel) {
				ZoomLayerPanel oldLayer = (ZoomLayerPanel) sourceComponent;

				int oldIndex = master.views.indexOf(oldLayer);

				while (master.views.size() > oldIndex + 1) {
					ZoomLayerPanel removeLayer = (ZoomLayerPanel) master.views.elementAt(oldIndex + 1);

					if (master.focusedComponentsByLayer.containsKey(removeLayer))
						master.focusedComponentsByLayer.remove(removeLayer);

					master.remove(removeLayer);

					removeLayer.setActive(false);

					master.views.removeElementAt(oldIndex + 1);

					master.eventRemoved(removeLayer);
				}

				master.setBounds(master.getBounds());

				master.revalidate();

				ZoomLayerPanel topLayer = master.getTopLayer();

				if (master.getParent() != null)
					master.getParent().repaint();

				SwingUtilities.invokeLater(master.new FocusUpdater());

				// Listeners receive the layer that is now on top.
				master.eventExposed(topLayer);
			}
		}
	}

}
