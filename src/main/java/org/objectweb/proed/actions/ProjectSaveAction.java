package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdFile;
import org.objectweb.proed.chi.components.ProEdFileChooser;
import org.objectweb.proed.chi.components.ProEdFileRepository;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * Saves the selected project as an XPDL file. Save As, and Save of a project that has no file yet,
 * first ask for the file with the project's file chooser, where the version of the main process
 * may be incremented.
 */
public class ProjectSaveAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	private boolean saveAs = false;

	public ProjectSaveAction(MainFrame owner) {
		super(owner);
	}

	public ProjectSaveAction(MainFrame owner, boolean saveAs) {
		super(owner);
		this.saveAs = saveAs;
	}

	public void actionPerformed(ActionEvent evt) {
		ProEdProject project = (ProEdProject) owner.getProjectSelected();
		if (project != null) {
			if (saveAs)
				saveProjectAs(project);
			else
				saveProject(project);
		}
	}

	/**
	 * Writes the project to its file, or asks for one when it has none; then the activities deleted
	 * or renamed reach the forms manager (remote mode).
	 */
	public void saveProject(ProEdProject project) {
		if (project.getFileSaved() == null) {
			saveProjectAs(project);
			return;
		}
		try {
			Document document = new Document();
			new XPDLProEdProject(project, owner).toXML(document);
			Format format = Format.getPrettyFormat();
			format.setEncoding("UTF-8");
			OutputStream out = new FileOutputStream(project.getFileSaved());
			try {
				new XMLOutputter(format).output(document, out);
			} finally {
				out.close();
			}
			owner.updateProjectList(project);
			owner.refreshTitleBars(); // a new version after Save As
			UtilXFormManager.updateProject(project);
		} catch (IOException e) {
			Trace.error(ProjectSaveAction.class, "saveProject()", e.getMessage());
		}
	}

	/**
	 * Asks for the file (a name without the .xpdl extension gets it), applies the version
	 * increment chosen, and saves the project there.
	 */
	public void saveProjectAs(ProEdProject project) {
		ProEdFileChooser chooser = new ProEdFileChooser(project);
		if (chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			if (!file.getName().toLowerCase().endsWith(ProEdFileChooser.EXTENSION_XPDL))
				file = file instanceof ProEdFileRepository
						? new ProEdFileRepository(file.getName() + ProEdFileChooser.EXTENSION_XPDL)
						: new ProEdFile(file.getPath() + ProEdFileChooser.EXTENSION_XPDL);
			chooser.incrementVersionInProject();
			project.setFileSaved(file);
			saveProject(project);
		}
	}
}
