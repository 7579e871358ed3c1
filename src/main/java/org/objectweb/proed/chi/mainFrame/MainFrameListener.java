/*
 * Turns the main window's closing request into QuitAction's actionQuit for the owning MainFrame.
 */
package org.objectweb.proed.chi.mainFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.actions.QuitAction;

/**
 * Class for managing the window event
 */
public class MainFrameListener extends WindowAdapter {

	/**
	 * MainFrame variable
	 */
	MainFrame owner;

	/**
	 * Constructor for a listener on the MainFrame
	 * @param owner
	 */
	public MainFrameListener(MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * Method raised when the window is closed
	 */
	public void windowClosing(WindowEvent e) {
		try{
			// A RuntimeException from the quit action is logged under the exception's own class
			// and does not propagate to the event thread.
			new QuitAction(owner).actionQuit();
		} catch (RuntimeException re) {
			Trace.error(re.getClass(), "windowClosing()",re.getMessage());
	    }	
	}
}
