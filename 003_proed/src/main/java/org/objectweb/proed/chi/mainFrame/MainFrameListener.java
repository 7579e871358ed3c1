package org.objectweb.proed.chi.mainFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.actions.QuitAction;

public class MainFrameListener extends WindowAdapter{

	public MainFrameListener(MainFrame n) {
		owner = n;
	}

	public void windowClosing(WindowEvent e){
    try {
      (new QuitAction(owner)).actionQuit();
    }
    catch (RuntimeException re) {
      // The error is logged under the exception's class, so a failed quit leaves the window open.
      Trace.error(re.getClass(), "windowClosing()", re.getMessage());
    }
	}

	MainFrame owner = null;
}
