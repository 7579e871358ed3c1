/*
 * The file system view of the editor's file chooser. It shows the local file system through the
 * platform's view and, while the engine is connected, the engine's repository as one more root,
 * whose files are ProEdFileRepository.
 */
package org.objectweb.proed.chi.components;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

import org.objectweb.proed.BonitaEngine;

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
		return BonitaEngine.isConnected() ? BonitaEngine.getRepository() : null;
	}

	public File[] getFiles(File dir, boolean useFileHiding) {
		if (!dir.equals(getRepositoryRoot()))
			return super.getFiles(dir, useFileHiding);
		String[] names = BonitaEngine.getRepositoryFiles();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = new ProEdFileRepository(names[i]);
		return files;
	}

	public File getChild(File parent, String fileName) {
		if (parent != null && parent.equals(getRepositoryRoot()))
			return new ProEdFileRepository(fileName);
		return super.getChild(parent, fileName);
	}

	public File getParentDirectory(File dir) {
		if (dir != null && dir.equals(getRepositoryRoot()))
			return null;
		return super.getParentDirectory(dir);
	}

	public File createNewFolder(File containingDir) throws IOException {
		return delegate.createNewFolder(containingDir);
	}

	public File[] getRoots() {
		File root = getRepositoryRoot();
		if (root == null)
			return delegate.getRoots();
		if (repositoryOnly)
			return new File[] { root };
		File[] roots = delegate.getRoots();
		File[] all = new File[roots.length + 1];
		System.arraycopy(roots, 0, all, 0, roots.length);
		all[roots.length] = root;
		return all;
	}

	public File getHomeDirectory() {
		return delegate.getHomeDirectory();
	}

	public File getDefaultDirectory() {
		return delegate.getDefaultDirectory();
	}
}
