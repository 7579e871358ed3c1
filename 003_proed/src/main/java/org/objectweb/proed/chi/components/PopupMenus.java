/*
 * Builds the popup menus of the main window. A popup lists its items in <popup>.Menu of the texts
 * bundle ("-" is a separator); each item is labelled like the menu bar's item of the same name and
 * runs the main frame's action of that name.
 */
package org.objectweb.proed.chi.components;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

public class PopupMenus {
	private MainFrame owner;

	public PopupMenus(MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * The popup of a project in the project list.
	 */
	public JPopupMenu createPopupMenuProject() {
		return createPopupMenu("PopupProject");
	}

	private JPopupMenu createPopupMenu(String popupName) {
		JPopupMenu popup = new JPopupMenu();
		String[] items = Utils.tokenize(PropertiesManager.getProperty(popupName + ".Menu"), " ");
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals("-")) {
				popup.addSeparator();
			} else {
				JMenuItem item =
					new JMenuItem(PropertiesManager.getProperty("Component." + items[i] + ".Text"));
				Action action = owner.getAction(items[i]);
				if (action != null)
					item.addActionListener(action);
				else
					item.setEnabled(false);
				popup.add(item);
			}
		}
		return popup;
	}
}
