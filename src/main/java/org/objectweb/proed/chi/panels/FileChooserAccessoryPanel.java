/*
 * Accessory of the editor's file chooser. For a project being saved under a new name it offers to
 * increment the major or the minor version of its main process, which proposes the next file name;
 * for any chooser it shows the name of the file selected.
 */
package org.objectweb.proed.chi.panels;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;

import org.objectweb.proed.chi.components.ProEdFileChooser;
import org.objectweb.proed.chi.components.ProEdJLabel;
import org.objectweb.proed.chi.components.ProEdJRadioButton;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.resources.PropertiesManager;

public class FileChooserAccessoryPanel extends ProEdPanel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	private ProEdJLabel fileSelected = new ProEdJLabel(" ");

	public FileChooserAccessoryPanel(final ProEdFileChooser chooser) {
		super(new GridLayout(0, 1));
		if (chooser.getProject() != null) {
			ButtonGroup group = new ButtonGroup();
			ProEdJRadioButton major = createIncrement("MajorVersion", group);
			major.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chooser.incrementMajorVersion();
				}
			});
			ProEdJRadioButton minor = createIncrement("MinorVersion", group);
			minor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chooser.incrementMinorVersion();
				}
			});
		}
		add(fileSelected);
	}

	private ProEdJRadioButton createIncrement(String name, ButtonGroup group) {
		ProEdJRadioButton button = new ProEdJRadioButton(
			PropertiesManager.getProperty(ProEdFileChooser.FILECHOOSER + "." + name + ".Text"));
		button.setName(name);
		group.add(button);
		add(button);
		return button;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
			File file = (File) evt.getNewValue();
			fileSelected.setText(file == null ? " " : file.getName());
		}
	}
}
