package org.objectweb.proed.chi.mainFrame;

/**
 * State of the tool items of the user interface, read and set by key.
 */
public interface IProEdUIControls {

	public void setSelectedToolbarItem(String key, boolean select);

	public boolean isSelectedToolbarItem(String key);

	public void setEnabledToolbarItem(String key, boolean enable);
}
