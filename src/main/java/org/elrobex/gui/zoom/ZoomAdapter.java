/*
 * No-op implementations of every ZoomListener callback, so a subclass overrides only the events it
 * needs.
 */
package org.elrobex.gui.zoom;

public class ZoomAdapter implements ZoomListener {

	@Override
	public void zoomLayerAdded(ZoomMaster sender, ZoomLayerPanel newLayer) {
	}

	@Override
	public void zoomLayerExposed(ZoomMaster sender, ZoomLayerPanel formerTopLayer) {
	}

	@Override
	public void zoomLayerRemoved(ZoomMaster sender, ZoomLayerPanel removedLayer) {
	}

}
