/*
 * Opens the bundled HTML help in a read-only pane inside a 1000 by 800 dialog, with hyperlink
 * events handed to a HelpLinkListener.
 */
package org.elrobex.gui.app;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.elrobex.gui.util.DialogPanel;

class HelpAction extends AbstractAction {

	private final Application application;

	HelpAction(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent e) {

		try {
			String fileName = "doc/output/dist/xformeditor_doc-3.0/xfe_online_doc/doc-en/chunk/index.html";
			// The leading slash makes Class.getResource look the page up from the classpath root,
			// not from the application's package.
			String relativeWebPath = "/" + fileName;
			JEditorPane helpPane = new JEditorPane();
			helpPane.setContentType("text/html");
			URL url = Application.class.getResource(relativeWebPath);
			helpPane.setEditable(false);
			helpPane.setPage(url);
			helpPane.setBorder(new EmptyBorder(0, 0, 0, 0));
			helpPane.addHyperlinkListener(new HelpLinkListener(this, helpPane));
			DialogPanel dlg = new DialogPanel(application.activeFrame, application.appName + " Help", new JScrollPane(helpPane));
			// Detaches the dialog's south panel from its parent so it is not shown.
			dlg.getSouthPanel().getParent().remove(dlg.getSouthPanel());
			dlg.run(1000, 800);

		} catch (Exception ex) {
			// Any failure before the dialog runs is only printed, and no dialog opens.
			ex.printStackTrace();
		}

	}
}
