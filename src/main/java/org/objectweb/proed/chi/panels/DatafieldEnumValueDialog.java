/*
 * Dialog of one value of an enumeration datafield, new or replacing the value given.
 * DatafieldEnumValueAction puts it in the list of the datafield dialog.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridBagLayout;

import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;

public class DatafieldEnumValueDialog extends DialogDyn {

	private static final long serialVersionUID = -3315935282187047262L;

	private ProEdTextField textFieldValue;

	public DatafieldEnumValueDialog(MainFrame owner, boolean isNew) {
		this(owner, isNew, "");
	}

	public DatafieldEnumValueDialog(MainFrame owner, boolean isNew, Object value) {
		super("DatafieldEnumValue", owner, isNew);
		ProEdPanel general = new ProEdPanel(new GridBagLayout());
		textFieldValue = addTextField(general, 0, "Value", true, value.toString());
		addComponent("", general);
		layoutDialog();
	}

	public String getValue() {
		return getText(textFieldValue);
	}
}
