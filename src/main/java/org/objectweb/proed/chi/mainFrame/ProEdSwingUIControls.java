/*
 * Implements IProEdUIControls by looking up toolbar buttons by key in the main frame's BarFactory
 * and reading or setting their selected and enabled state. The BarFactory reference is captured
 * once, when the object is constructed.
 */
package org.objectweb.proed.chi.mainFrame;

import org.objectweb.proed.chi.components.BarFactory;
import org.objectweb.proed.chi.components.ProEdToggleButton;

/**
 * This class is used to set change interface button states properties, for a user
 */
public class ProEdSwingUIControls implements IProEdUIControls {

	/**
	 * Holds a reference to the main frame.
	 */
	private MainFrame owner = null;

	/**
	 * reference to the toolbar
	 */
	private BarFactory barFactory = null;

	
	/**
	 * Constructs a ProEdSwingUIControls.
	 * 
	 * @param owner
	 *            the main frame.
	 */
	public ProEdSwingUIControls(MainFrame owner) {
		this.owner = owner;
		// Taken once here, so the owner must already provide its BarFactory, and a factory it
		// replaces later is not seen.
		barFactory = this.owner.getbarFactory();
	}

	/**
	 * @see org.objectweb.proed.chi.mainFrame.IProEdUIControls#setSelectedToolbarItem(java.lang.String, boolean)
	 */
  public void setSelectedToolbarItem(String key, boolean select) {
		((ProEdToggleButton) barFactory.getButton(key)).setSelected(select);
	 }
		  
		  
	/**
	 * @see org.objectweb.proed.chi.mainFrame.IProEdUIControls#isSelectedToolbarItem(java.lang.String)
	 */
	public boolean isSelectedToolbarItem(String key) {    
		// The key must map to a ProEdToggleButton; a button of any other type fails the cast with
		// ClassCastException.
		return ((ProEdToggleButton) barFactory.getButton(key)).isSelected();
	 }
		  
		  
		  
	/**
	 * @see org.objectweb.proed.chi.mainFrame.IProEdUIControls#setEnabledToolbarItem(java.lang.String, boolean)
	 */
	public void setEnabledToolbarItem(String key, boolean enable) {
    ((ProEdToggleButton) barFactory.getButton(key)).setEnabled(enable);
	 }

}
