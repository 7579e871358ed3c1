/*
 * Builds the popup menus of the main window. A popup lists its items in <popup>.Menu of the texts
 * bundle ("-" is a separator); each item is labelled like the menu bar's item of the same name and
 * runs the main frame's action of that name. The popups of the graphs are named after the kind of
 * cell clicked (Popup<cell class>), or of graph.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.chi.graph.SubflowGraph;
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

	/**
	 * The popup of a cell of a graph (by its kind), or of the graph itself when cell is null (by
	 * the kind of graph, and its view).
	 */
	public JPopupMenu createPopupMenuGraph(AbstractGraph graph, Object cell) {
		if (cell == null)
			return createPopupMenu(graph instanceof BlockActivityGraph ? "PopupBlockGraph"
				: graph instanceof SubflowGraph ? "PopupSubflowGraph"
					: graph.isParticipantView() ? "PopupParticipantGraph" : "PopupGraph");
		String kind = cell.getClass().getName();
		return createPopupMenu("Popup" + kind.substring(kind.lastIndexOf('.') + 1));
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
				item.addActionListener(owner.getAction(items[i]));
				popup.add(item);
			}
		}
		return popup;
	}
}
