/*
 * Wraps a file path, exposing the path as given through getXpdlPath and its absolute form through
 * getFullPath.
 */
package org.objectweb.proed.chi.components;

import java.io.File;

public class ProEdFile extends File implements IProEdFile {

	private static final long serialVersionUID = -1513890370790304866L;

	public ProEdFile(String filename) {
		
		super(filename);
	}

	public ProEdFile(File file) {
		
		super(file.getPath());
	}

	public String getXpdlPath() {
		
		return getPath();
	}

	public String getFullPath() {
		
		return getAbsolutePath();
	}

}
