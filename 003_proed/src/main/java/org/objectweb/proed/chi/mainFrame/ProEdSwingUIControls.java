package org.objectweb.proed.chi.mainFrame;

import org.objectweb.proed.chi.components.BarFactory;
import org.objectweb.proed.chi.components.ProEdToggleButton;

/**
 * This class handles Swing toolbar items of the ProEd interface.
 */
public class ProEdSwingUIControls implements IProEdUIControls {

	/**
	 * Keeps the owner and takes the bar factory from it.
	 */
	public ProEdSwingUIControls(MainFrame n) {

		owner = n;
		// The bar factory is read once here, so the owner must have created it before this
		// constructor runs.
		barFactory = owner.getbarFactory();
	}

	public void setSelectedToolbarItem(String id , boolean selected) {
		// Every id must map to a ProEdToggleButton; a different button type throws
		// ClassCastException and an unknown id fails on the call.
		ProEdToggleButton icon = (ProEdToggleButton) barFactory.getButton(id);
		icon.setSelected(selected);
	}

	public boolean isSelectedToolbarItem(String id) {
		ProEdToggleButton icon = (ProEdToggleButton) barFactory.getButton(id);
		return icon.isSelected();
	}

	public void setEnabledToolbarItem(String id,boolean enabled) {
		ProEdToggleButton icon = (ProEdToggleButton) barFactory.getButton(id);
		icon.setEnabled(enabled);
	}

	private BarFactory barFactory = null;

	private MainFrame owner = null;
}
