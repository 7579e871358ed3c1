package org.elrobex.gui.zoom;

/** Told when the layers of a ZoomMaster change. */
public interface ZoomListener {

	public void zoomLayerAdded(ZoomMaster sender, ZoomLayerPanel newLayer);

	public void zoomLayerExposed(ZoomMaster sender, ZoomLayerPanel formerTopLayer);

	public void zoomLayerRemoved(ZoomMaster sender, ZoomLayerPanel removedLayer);
}
