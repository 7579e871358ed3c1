/*
 * A question with OK and Cancel that the user may ask not to see again: its title and text are
 * <key>.Title and <key>.Text. The choice not to see it again is kept when the user answers OK, so
 * that a question not shown counts as answered OK.
 */
package org.objectweb.proed.chi.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import org.objectweb.proed.chi.components.Buttons;
import org.objectweb.proed.chi.components.ProEdJLabel;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

public class DismissableQueryDialog extends DialogDismissable {

	private static final long serialVersionUID = 1L;

	private boolean ok = false;

	public DismissableQueryDialog(MainFrame owner, String key) {
		super(owner, key);
		ProEdJLabel message = new ProEdJLabel(PropertiesManager.getProperty(key + ".Text"));
		message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(message, BorderLayout.NORTH);
		ProEdPanel panelButtons = new ProEdPanel();
		Buttons buttons = new Buttons();
		JButton buttonOk = buttons.createButtonOk();
		buttonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = true;
				saveDismissed();
				dispose();
			}
		});
		getRootPane().setDefaultButton(buttonOk);
		panelButtons.add(buttonOk);
		JButton buttonCancel = buttons.createButtonCancel();
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.add(buttonCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return true when the user answered OK
	 */
	public boolean isOK() {
		return ok;
	}
}
