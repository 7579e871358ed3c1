/*
 * Configures an XPDL file chooser that remembers its last folder. getSelectedFile stores the
 * chosen file's parent, and whether it was a repository file, in ConfigManager; init reads those
 * keys back to pick the starting directory. The boolean constructor builds an embedded,
 * repository-only chooser without control buttons for import or export, while other choosers get
 * an accessory panel. For a project, incrementMajorVersion or incrementMinorVersion proposes the
 * next file name, and incrementVersionInProject later applies the chosen bump to the project.
 */
package org.objectweb.proed.chi.components;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import org.objectweb.proed.BonitaEngine;
import org.objectweb.proed.chi.panels.FileChooserAccessoryPanel;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.ConfigManager;
import org.objectweb.proed.resources.PropertiesManager;

public class ProEdFileChooser extends JFileChooser {
	private static final long serialVersionUID = -6314927991839986620L;
	public static final String FILECHOOSER = "Filechooser";
	public static final String EXTENSION_XPDL = ".xpdl";

	private ProEdProject projectConcerned = null;
	private boolean incrementMajor = false;
	private boolean incrementMinor = false;
	private boolean embedded = false;
	/**
	 * Values for embedType: IMPORT opens files, and EXPORT saves into a directory.
	 */
	public static final boolean IMPORT = false;
	public static final boolean EXPORT = true;
	private boolean embedType = IMPORT;

	public ProEdFileChooser() {
		super(new ProEdFileSystemView(FileSystemView.getFileSystemView()));
		init();
	}

	public ProEdFileChooser(boolean embedType) {
		super(new ProEdFileSystemView(FileSystemView.getFileSystemView()));
		((ProEdFileSystemView) super.getFileSystemView()).setRepositoryOnly();
		embedded = true;
		this.embedType = embedType;
		
		init();
	}

	public ProEdFileChooser(ProEdProject proj) {
		super(new ProEdFileSystemView(FileSystemView.getFileSystemView()));
		projectConcerned = proj;
		init();
	}

	public ProEdFileChooser(File filename) {
		super(filename);
		
		init();
		if (filename != null)
			setCurrentDirectory(filename);
	}

	public ProEdFileChooser(File currentDirectory, FileSystemView fsv) {
		super(currentDirectory, fsv);
		init();
		if (currentDirectory != null)
			setCurrentDirectory(currentDirectory);
	}

	public ProEdFileChooser(String path) {
		super(path);
		init();
		if (path != null)
			setCurrentDirectory(new File(path));
	}

	public ProEdFileChooser(String currentDirectoryPath, FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
		init();
		if (currentDirectoryPath != null)
			setCurrentDirectory(new File(currentDirectoryPath));
	}

	public ProEdFileChooser(FileSystemView fsv) {
		super(fsv);
		init();
	}

	/**
	 * Each call also rewrites the saved defaults, so even reading the selection changes where the
	 * next chooser starts. Files that are not repository files are returned wrapped as ProEdFile.
	 */
	public File getSelectedFile() {
		File sel = super.getSelectedFile();
		if (sel != null) {
			String parent = sel.getParent();
			if (parent != null) {
				ConfigManager.setProperty("defaultPath", parent);
				if (sel instanceof ProEdFileRepository) {
					ConfigManager.setProperty("defaultPathIsRepository", "1");
				}
				else {
					ConfigManager.setProperty("defaultPathIsRepository", "0");
				}
			}
			if (!(sel instanceof ProEdFileRepository)) {
				sel = new ProEdFile(sel);
			}
		}

		return sel;
	}

	private void init() {
		String path = ConfigManager.getProperty("defaultPath");
		boolean repository = false;
		String repor = ConfigManager.getProperty("defaultPathIsRepository");
		
		if (repor != null) {
			if (repor.equals("1")) repository = true;
		}

		// A saved repository location falls back to the working directory when the engine is not
		// connected, or when the chooser's view is not the editor's one, which alone shows it.
		if (repository) {
			if (!BonitaEngine.isConnected() || !(super.getFileSystemView() instanceof ProEdFileSystemView)) {
				repository = false;
				path = ".";
			}
		}
		
		if (path == null) {
			setCurrentDirectory(new File("."));
			repository = false;
		} else {
			if (repository) {
				setCurrentDirectory(((ProEdFileSystemView) super.getFileSystemView()).getRepositoryRoot());
			}
			else {
				// A saved folder that no longer exists also falls back to the working directory.
				if (!new File(path).exists()) path = ".";
				setCurrentDirectory(new File(path));
			}
		}
		
		setApproveButtonText("OK");
		setDialogTitle(
			PropertiesManager.getProperty("Title")
				+ " - "
				+ PropertiesManager.getProperty(FILECHOOSER + ".Title"));

		addChoosableFileFilter(new ProEdFileFilter());
		setAcceptAllFileFilterUsed(false);
		if (embedded) {
			if (embedType) {
				setDialogType(JFileChooser.SAVE_DIALOG);
				setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
			else {
				setDialogType(JFileChooser.OPEN_DIALOG);
				setFileSelectionMode(JFileChooser.FILES_ONLY);
			}	
			setControlButtonsAreShown(false);
		}
		else {
			FileChooserAccessoryPanel panel = new FileChooserAccessoryPanel(this);
			setAccessory(panel);
			addPropertyChangeListener(panel);
		}
	}

	static class ProEdFileFilter extends FileFilter {
		/**
		 * Directories always pass so the user can navigate. File names must end in .xpdl written
		 * all lower case or all upper case, so a mixed-case ending is rejected.
		 */
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			String name = f.getName();
			return (name.endsWith(EXTENSION_XPDL) || name.endsWith(EXTENSION_XPDL.toUpperCase()));
		}

		public String getDescription() {
			return EXTENSION_XPDL;
		}
	}

	public ProEdProject getProject() {
		return projectConcerned;
	}

	/**
	 * Needs projectConcerned, which only the project constructor sets. The two flags are
	 * exclusive, so the last increment chosen wins.
	 */
	public void incrementMajorVersion() {
		incrementMajor = true;
		incrementMinor = false;
		setSelectedFile(new File(projectConcerned.getNextMajorFileName() + EXTENSION_XPDL));
	}

	public void incrementMinorVersion() {
		incrementMajor = false;
		incrementMinor = true;
		setSelectedFile(new File(projectConcerned.getNextMinorFileName() + EXTENSION_XPDL));
	}

	/**
	 * Does nothing without a project, or before either increment has been chosen.
	 */
	public void incrementVersionInProject() {
		if(projectConcerned != null) {
			if (incrementMajor) {
				projectConcerned.incrementMainWorkflowMajorVersion();
			}
			if (incrementMinor) {
				projectConcerned.incrementMainWorkflowMinorVersion();
			}
		}
	}

}
