/*
 * The file system view of the editor's file chooser. It shows the local file system through the
 * platform's view; the engine's repository is added to it by the engine's log on.
 */
package org.objectweb.proed.chi.components;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

public class ProEdFileSystemView extends FileSystemView {
	private FileSystemView delegate;

	/**
	 * True for the embedded choosers, which show the repository only.
	 */
	private boolean repositoryOnly = false;

	public ProEdFileSystemView(FileSystemView delegate) {
		this.delegate = delegate;
	}

	public void setRepositoryOnly() {
		repositoryOnly = true;
	}

	/**
	 * The root of the engine's repository, or null while no engine holds one.
	 */
	public File getRepositoryRoot() {
		return null;
	}

	public File createNewFolder(File containingDir) throws IOException {
		return delegate.createNewFolder(containingDir);
	}

	public File[] getRoots() {
		return delegate.getRoots();
	}

	public File getHomeDirectory() {
		return delegate.getHomeDirectory();
	}

	public File getDefaultDirectory() {
		return delegate.getDefaultDirectory();
	}
}
