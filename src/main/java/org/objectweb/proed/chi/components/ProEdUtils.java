/*
 * Helpers shared by the editor's components: the titled table panels of the dialogs and the
 * localization of a component from the texts bundle.
 */
package org.objectweb.proed.chi.components;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.objectweb.proed.resources.PropertiesManager;

public class ProEdUtils {

	/**
	 * A panel titled title holding the table in a scroll pane at its centre; callers may add
	 * buttons around it.
	 */
	public static ProEdPanel createPanelVisualization(String title, ProEdJTable table) {
		ProEdPanel panel = new ProEdPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(new ProEdJScrollPane(table), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Reads prefix.name.Text and, when it is set, shows it as the component's text, as a panel's
	 * border title, or else as its tooltip.
	 */
	static void localize(JComponent c, String prefix) {
		String text = PropertiesManager.getProperty(prefix + "." + c.getName() + ".Text");
		if (text.length() == 0)
			return;
		if (c instanceof AbstractButton)
			((AbstractButton) c).setText(text);
		else if (c instanceof JLabel)
			((JLabel) c).setText(text);
		else if (c instanceof JPanel)
			c.setBorder(BorderFactory.createTitledBorder(text));
		else
			c.setToolTipText(text);
	}
}
