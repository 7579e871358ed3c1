package org.objectweb.proed.chi.mainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.objectweb.proed.chi.panels.DialogDyn;
import org.objectweb.proed.resources.PropertiesManager;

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

	/** The main window, shown with no file as main starts it, built on the event thread. */
	public static MainFrame startEditor() throws Exception {
		final MainFrame[] frame = new MainFrame[1];
		onEdt(new Runnable() {
			public void run() {
				frame[0] = new MainFrame(true, true, new String[0]);
			}
		});
		return frame[0];
	}

	/**
	 * The last window of that kind shown, waited for up to 30 s; returned a pause after it shows,
	 * for the events of its showing to pass before it is answered (a JOptionPane resets its value then).
	 */
	public static <T extends Window> T waitShown(Class<T> kind) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Window[] windows = Window.getWindows();
			for (int j = windows.length - 1; j >= 0; j--)
				if (kind.isInstance(windows[j]) && windows[j].isShowing()) {
					Thread.sleep(100);
					return kind.cast(windows[j]);
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + kind.getName() + " shown");
	}

	/** Waits up to 5 s for the window to close, which it must. */
	public static void waitClosed(Window window) throws InterruptedException {
		for (int i = 0; i < 100 && window.isShowing(); i++)
			Thread.sleep(50);
		if (window.isShowing())
			throw new AssertionError("dialog still open");
	}

	/** Validates the dialog, which must close. */
	public static void validate(DialogDyn dialog) throws InterruptedException {
		click(dialog.getButtonValidate());
		waitClosed(dialog);
	}

	/** Clicks the button on the event thread, without waiting for the modal dialog it may show. */
	public static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Runs the command of frame on the event thread, without waiting for the modal dialog it may show. */
	public static void later(final MainFrame frame, final String command) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.getAction(command).actionPerformed(null);
			}
		});
	}

	/** Runs r on the event thread, and waits for it. */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Disposes on the event thread the windows of that kind, but kept. */
	public static void dispose(final Class kind, final Window kept) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (kind.isInstance(windows[i]) && windows[i] != kept)
						windows[i].dispose();
			}
		});
	}

	/** The first button inside root whose text is the text of the key. */
	public static AbstractButton button(Container root, String key) {
		List<AbstractButton> buttons = components(root, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
			if (PropertiesManager.getProperty(key).equals(buttons.get(i).getText()))
				return buttons.get(i);
		throw new AssertionError("no button " + key);
	}

	/** The components of that kind inside root, in the order of its tree. */
	public static <T> List<T> components(Container root, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		Component[] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (kind.isInstance(children[i]))
				found.add(kind.cast(children[i]));
			if (children[i] instanceof Container)
				found.addAll(components((Container) children[i], kind));
		}
		return found;
	}
}
