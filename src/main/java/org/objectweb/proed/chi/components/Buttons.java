/*
 * Creates the buttons of the dialogs, each labelled from Button.<Name>.Text in the texts bundle.
 */
package org.objectweb.proed.chi.components;

import javax.swing.JButton;

import org.objectweb.proed.resources.PropertiesManager;

public class Buttons {

	/**
	 * Each call builds a new ProEdButton, so no two dialogs share one. Its component name is the
	 * key part, and its label comes from Button.<Name>.Text, so "Ok" reads Button.Ok.Text.
	 */
	private JButton createButton(String name) {
		ProEdButton button = new ProEdButton();
		button.setName(name);
		button.setText(PropertiesManager.getProperty("Button." + name + ".Text"));
		return button;
	}

	/**
	 * The factory methods differ only in the key part they pass, so a new kind of button needs its
	 * own Button.<Name>.Text entry.
	 */
	public JButton createButtonOk() {
		return createButton("Ok");
	}

	public JButton createButtonYes() {
		return createButton("Yes");
	}

	public JButton createButtonNo() {
		return createButton("No");
	}

	public JButton createButtonCancel() {
		return createButton("Cancel");
	}

	public JButton createButtonValidate() {
		return createButton("Validate");
	}

	public JButton createButtonAdd() {
		return createButton("Add");
	}

	public JButton createButtonEdit() {
		return createButton("Edit");
	}

	public JButton createButtonDelete() {
		return createButton("Delete");
	}

	public JButton createButtonEditXform() {
		return createButton("EditXform");
	}
}
