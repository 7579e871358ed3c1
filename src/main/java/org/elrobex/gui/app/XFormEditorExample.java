package org.elrobex.gui.app;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.elrobex.xml.XMLDriver;
import org.w3c.dom.Document;

/**
 * Opens the XForm editor on the form of a process, or of one of its activities when its name is
 * given, as the process editor does. The instance document holds the project's name, version and
 * properties, then the activity's name and properties; each property has a value, a type (input,
 * textarea, select, ...) and, for a select, its possible values.
 *
 * The XForms server is at http://127.0.0.1:PORT/xformeditor, PORT from the system property
 * xformserver.port (8765 by default).
 */
public class XFormEditorExample {

	public static void main(String[] args) throws Exception {
		final Document instance = instance(args.length > 0 ? args[0] : null);
		final String server = "http://127.0.0.1:" + Integer.getInteger("xformserver.port", 8765);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new XFormEditor(instance, "en", "fr", "es", server + "/xformeditor", server + "/lookandfeel");
				// the example ends with the editor's window
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++)
					if (frames[i].isVisible())
						frames[i].addWindowListener(new WindowAdapter() {
							public void windowClosed(WindowEvent e) {
								System.exit(0);
							}
						});
			}
		});
	}

	/** the instance document of the process Expenses 1.0, or of its activity of that name */
	public static Document instance(String activity) throws Exception {
		String xml = "<process><name>Expenses</name><version>1.0</version><properties>"
				+ property("employee", "input") + property("amount", "input") + property("reason", "textarea")
				+ property("category", "select", "travel", "meals", "other") + "</properties>";
		if (activity != null)
			xml += "<activity>" + activity + "</activity><activityProperties>"
					+ property("decision", "select", "accepted", "refused") + property("comment", "textarea")
					+ "</activityProperties>";
		return XMLDriver.getDefaultDriver().parseXML(xml + "</process>");
	}

	private static String property(String id, String type, String... values) {
		String list = "";
		for (int i = 0; i < values.length; i++)
			list += "<value>" + values[i] + "</value>";
		return "<property id=\"" + id + "\"><value/><type>" + type + "</type><values>" + list + "</values></property>";
	}
}
