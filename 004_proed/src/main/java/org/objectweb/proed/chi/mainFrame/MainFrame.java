package org.objectweb.proed.chi.mainFrame;

import java.io.File;

import javax.swing.JFrame;

import org.objectweb.proed.chi.components.ProEdFile;
import org.objectweb.proed.graphModel.Subflow;

/**
 * The main window of the editor.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the workspace written with the file of the subflow; null, as the
	 *         editor keeps subflow files by their path
	 */
	public String getSubflowWorkspaceEAString(Subflow subflow) {
		return null;
	}

	/**
	 * @return the subflow file written in a project file, taken in the
	 *         workspace when one is given
	 */
	public ProEdFile getSubflowFile(String file, String workspace) {
		return new ProEdFile(workspace == null ? new File(file) : new File(
				workspace, file));
	}
}
