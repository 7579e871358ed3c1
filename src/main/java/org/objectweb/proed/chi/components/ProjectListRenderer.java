/*
 * Shows each open project of the project list with the project icon and its decorated name. The
 * icons of the graph windows are the same: the project's and the subflow's.
 */
package org.objectweb.proed.chi.components;

import java.awt.Component;
import java.net.URL;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

public class ProjectListRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ProEdProject) {
			setText(((ProEdProject) value).toDecoratedString());
			setIcon(getIconProject());
		}
		return this;
	}

	public static Icon getIconProject() {
		return getIcon("Project");
	}

	public static Icon getIconSubflow() {
		return getIcon("SubflowIcon");
	}

	private static Icon getIcon(String key) {
		URL url = PropertiesManager.getResource(key);
		return url == null ? null : new ImageIcon(url);
	}
}
