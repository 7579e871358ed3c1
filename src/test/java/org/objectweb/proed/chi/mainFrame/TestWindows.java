package org.objectweb.proed.chi.mainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

/**
 * Helpers of the tests that drive the editor's windows.
 */
public class TestWindows {

	/** Keeps the settings of the tests in a file of their own. */
	public static void useTempSettings() throws Exception {
		File settings = File.createTempFile("proed", ".properties");
		settings.deleteOnExit();
		System.setProperty("proed.config", settings.getPath());
	}

	/** The last dialog of that kind shown, waited for up to 10 s. */
	public static JDialog waitDialog(Class kind) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Window[] windows = Window.getWindows();
			for (int j = windows.length - 1; j >= 0; j--)
				if (kind.isInstance(windows[j]) && windows[j].isShowing())
					return (JDialog) windows[j];
			Thread.sleep(100);
		}
		throw new AssertionError("no " + kind.getName() + " shown");
	}

	/** The components of that kind inside root, in the order of its tree. */
	public static List components(Container root, Class kind) {
		List found = new ArrayList();
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (kind.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(components((Container) children[i], kind));
		}
		return found;
	}
}
