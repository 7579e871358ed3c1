/*
 * Base of the modal dialogs that the user may ask not to see again: a "do not show again" check
 * box in the centre, between the dialog's content above it and its buttons below. The keys of the
 * dialogs dismissed are kept between runs in the setting dismissedDialogs (space-separated);
 * showAllDismissableDialogs empties it.
 */
package org.objectweb.proed.chi.panels;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.objectweb.proed.chi.components.ProEdJCheckBox;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.ConfigManager;
import org.objectweb.proed.resources.PropertiesManager;

public class DialogDismissable extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String SETTING = "dismissedDialogs";

	/** Prefix of the texts of the dialog, and its name in the setting */
	protected String key;

	private JCheckBox checkDismiss = new ProEdJCheckBox(PropertiesManager
			.getProperty("DoNotShowAgain.Text"));

	public DialogDismissable(MainFrame owner, String key) {
		super(owner, PropertiesManager.getProperty("Title") + " - "
				+ PropertiesManager.getProperty(key + ".Title"), true);
		this.key = key;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(checkDismiss, BorderLayout.CENTER);
	}

	/**
	 * @return false when the user asked not to see the dialog again
	 */
	public boolean isShowable() {
		return !(" " + getDismissed() + " ").contains(" " + key + " ");
	}

	/**
	 * Keeps the dialog from showing again when its check box is ticked.
	 */
	protected void saveDismissed() {
		if (checkDismiss.isSelected() && isShowable())
			ConfigManager.setProperty(SETTING, (getDismissed() + " " + key).trim());
	}

	private static String getDismissed() {
		String dismissed = ConfigManager.getProperty(SETTING);
		return dismissed == null ? "" : dismissed;
	}

	/**
	 * Every dismissable dialog shows again.
	 */
	public static void showAllDismissableDialogs() {
		ConfigManager.setProperty(SETTING, "");
	}
}
