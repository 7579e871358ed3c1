/*
 * Listens to one menu of the menu bar. When the menu opens, each of its items is enabled only if
 * the main frame holds an action for it.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

public class ProEdMenuListener implements MenuListener {
	private MainFrame owner;

	private String menuName;

	public ProEdMenuListener(MainFrame owner, String menuName) {
		this.owner = owner;
		this.menuName = menuName;
	}

	public void menuSelected(MenuEvent e) {
		String[] items = Utils.tokenize(PropertiesManager.getProperty(menuName + ".Menu"), " ");
		for (int i = 0; i < items.length; i++) {
			Object item = owner.getbarFactory().getMenuItem(items[i]);
			if (item instanceof JMenuItem)
				((JMenuItem) item).setEnabled(owner.getAction(items[i]) != null);
		}
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
