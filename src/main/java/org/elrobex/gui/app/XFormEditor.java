/*
 * Starts the editor: shows a splash, loads the application description from formdesign.app in the
 * working directory or from bundled resources, names it, loads editor types and types, passes on
 * the language files and URLs, opens the given document, sets the save action's icon and tooltip,
 * and closes the splash. The Application and the splash window live in static fields, and
 * getApplication exposes the Application to other classes such as BasicFrame.
 */
package org.elrobex.gui.app;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

import org.elrobex.xml.XMLDriver;
import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XFormEditor {

	private static final XMLDriver xmlDriver = XMLDriver.getDefaultDriver();

	private final static String[] options = new String[] { "x", "l1", "l2",
			"l3" };

	private static Application application;

	private static JWindow splash;

	private static Frame splashOwner;

	ImageIcon splashIcon = null;

	/**
	 * Starts a new XFormEditor with splash window
	 */
	public XFormEditor(Document doc, String langFileName1, String langFileName2,
			String langFileName3, String servletXformEditorURL,
			String lookAndFeelURL) {
		try {
			UIManager.getSystemLookAndFeelClassName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registered before parsing; the cast below expects the app file's document element to be
		// an Application.
		XMLDriver.addMapping("application", Application.class.getName());

		String appFile = "formdesign.app";
		
		openSplash(getIcon("splash.gif"));
		
		
		JEditorPane htmlView = new JEditorPane();
		htmlView.setContentType("text/html");

		try {
			File f = new File(appFile);

			if (f.isFile()) {
				application = (Application) xmlDriver.parseFile(appFile)
						.getDocumentElement();
			} else {
				application = (Application) xmlDriver.parseResource(
						"/resources/" + appFile)
						.getDocumentElement();
			}

			application.appName = XMLUtil.getAttribute(application, "name");
			// Without a name attribute the file name is used, minus a ".app" or ".xml" ending in
			// any case, e.g. "formdesign.app" gives "formdesign".
			if (application.appName == null) {
				application.appName = appFile.substring(appFile
						.lastIndexOf(File.separator) + 1);
				if (application.appName.toLowerCase().endsWith(".app")
						|| application.appName.toLowerCase().endsWith(".xml")) {
					application.appName = application.appName.substring(0,
							application.appName.length() - 4);
				}
			}
			application.setSplashIcon(splashIcon);
		} catch (Exception e) {
			// this is severe
			System.err.println("Couldn't parse application file: " + appFile);
			System.err
					.println("--------------------------------------------");
			e.printStackTrace();
		}

		System.out.println("================================================");
		System.out.println("          \t\tXForm Editor\t\t\t\t\t");

		System.out.println("================================================");

		// The && skips loadTypes when loadEditorTypes fails; either failure ends the process with
		// status -1.
		boolean applicationInitialized = application.loadEditorTypes()
				&& application.loadTypes();
		if (!applicationInitialized) {
			System.out.println("No matching types and editors found!");
			System.exit(-1);
		}

		try {
			// loads external files - labels for editor
			application.setLangFileName1(langFileName1);
			application.setLangFileName2(langFileName2);
			application.setLangFileName3(langFileName3);
			application.setServletXformEditorURL(servletXformEditorURL);
			application.setLookAndFeelURL(lookAndFeelURL);

			// parses generated xml

			String strDoc = xmlDriver.toXmlString(doc).replaceAll("\n", "")
					.replaceAll("\t", "");

			Document xmlDoc = xmlDriver.parseXML(strDoc);
			application.open(xmlDoc);


		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		if (getIcon("save") != null) {
			application.saveAction.putValue(Action.SMALL_ICON,
					getIcon("save"));

		}

		application.saveAction.putValue(Action.SHORT_DESCRIPTION,
				"Save file");
		
		closeSplash();

	}

	/**
	 * Tries a file path on disk first; otherwise ".gif" is appended when the name has no dot, the
	 * name is resolved relative to Application's package, then under "/resources/images/". For
	 * example "save" tries "save.gif", then "/resources/images/save.gif". Returns null when none
	 * is found or anything throws.
	 */
	public static ImageIcon getIcon(String iconName) {
		try {
			ImageIcon tmpImg = null;
			String tmpName;
			File tmpIcon = new File(iconName);
			if (tmpIcon.isFile()) {
				tmpImg = new ImageIcon(iconName);
			} else {
				tmpName = iconName;
				if (tmpName.indexOf('.') < 0) {
					tmpName = tmpName + ".gif";
				}
				URL url = Application.class.getResource(tmpName);
				if (url == null) {
					tmpName = "/resources/images/" + tmpName;
					url = Application.class.getResource(tmpName);
				}
				if (url == null)
					return null;
				tmpImg = new ImageIcon(Application.class.getResource(tmpName));
			}
			return tmpImg;
		} catch (Exception e) {
			return null;
		}
	}

	public void openSplash() {
		openSplash(getIcon("/resources/images/splash"));
	}

	/**
	 * The owner Frame made here is kept in splashOwner so closeSplash disposes it too.
	 */
	public void openSplash(ImageIcon icon) {
		openSplash(splashOwner = new Frame(), icon);
	}

	public void openSplash(Frame frame) {
		openSplash(frame, getIcon("splash.gif"));
	}

	/**
	 * A null icon shows nothing. The window is centred, e.g. a 400x300 image on a 1920x1080 screen
	 * goes to 760,390; sync pushes the drawing out before startup continues, and any exception is
	 * ignored.
	 */
	public void openSplash(Frame frame, ImageIcon icon) {
		if (icon != null) {
			try {
				splashIcon = icon;

				Dimension screenDim = Toolkit.getDefaultToolkit()
						.getScreenSize();
				int imgWidth = splashIcon.getIconWidth();
				int imgHeight = splashIcon.getIconHeight();

				splash = new SplashWindow(this, frame);
				splash.setVisible(true);
				splash.setBounds(screenDim.width / 2 - imgWidth / 2,
						screenDim.height / 2 - imgHeight / 2, imgWidth,
						imgHeight);
				splash.repaint();
				Toolkit.getDefaultToolkit().sync();
			} catch (Exception e) {
				// Do Nothing...
			}
		}
	}

	/**
	 * Clears both fields, so repeated calls do nothing.
	 */
	public static void closeSplash() {
		if (splash != null) {
			try {
				splash.setVisible(false);
				splash.dispose();
				splash = null;
				if (splashOwner != null)
					splashOwner.dispose();
				splashOwner = null;
			} catch (Exception ignored) {
			}
		}
	}

	public static Application getApplication() {
		return application;
	}
}
