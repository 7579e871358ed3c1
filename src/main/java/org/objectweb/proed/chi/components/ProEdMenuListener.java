/*
 * Listens to one menu of the menu bar. When the menu opens, its Grid check box shows whether the
 * current graph has its grid.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JCheckBoxMenuItem;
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
			if (item instanceof JCheckBoxMenuItem && items[i].equals("Grid"))
				((JCheckBoxMenuItem) item).setSelected(owner.getGraph() != null
					&& owner.getGraph().isGridVisible());
		}
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
