/*
 * The menu command shows a ProEdFileChooser and hands the approved file to openFile, which the
 * main frame may also call directly with a file. openFile asks the main frame whether the file is
 * open already; if not, it parses the XML, turns it into a project tied to the main frame, records
 * its file and opens it.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdFileChooser;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * Opens a project from an XPDL file chosen by the user. A file that is already open, as a project
 * or as an open subflow, is refused.
 */
public class ProjectOpenAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	public ProjectOpenAction(MainFrame owner) {
		super(owner);
	}

	public void actionPerformed(ActionEvent evt) {
		ProEdFileChooser chooser = new ProEdFileChooser();
		if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
			openFile(chooser.getSelectedFile());
		}
	}

	public void openFile(File file) {
		// The check comes before any parsing, so a file already open is never read again.
		if (owner.existProject(file)) {
			owner.MessageBox(PropertiesManager.getProperty("ProjectOpenERROR"), ProEdDialogPane.ERROR, null);
			return;
		}
		try {
			ProEdProject project = XPDLProEdProject.toModel(Utils.loadXMLDocument(file.getPath()), owner);
			// Recording the file lets a later Save write back to it, since ProjectSaveAction asks
			// for a file only when getFileSaved is null.
			project.setFileSaved(file);
			owner.openProject(project);
		} catch (IOException e) {
			Trace.error(ProjectOpenAction.class, "openFile()", e.getMessage());
			owner.MessageBox(PropertiesManager.getProperty("ProjectLoadERROR") + " " + file.getName(),
				ProEdDialogPane.ERROR, null);
		}
	}
}
