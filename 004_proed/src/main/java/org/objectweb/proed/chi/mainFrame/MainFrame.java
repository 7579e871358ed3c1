package org.objectweb.proed.chi.mainFrame;

import javax.swing.JFrame;

/**
 * The main window of the editor.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
}
