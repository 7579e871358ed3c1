/*
 * Contract for a form editor window: setDocument hands it a form document, an instance document
 * and three language documents with their names, the write methods save them to streams or a host,
 * and isEdited reports unsaved changes.
 */
package org.elrobex.gui.app;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import org.elrobex.util.Configurable;
import org.w3c.dom.Document;

public interface Editor extends Configurable {
	
	public void setDocument(Document doc, Document instance, Document docLang1, Document docLang2, Document docLang3, String langName1, String langName2, String langName3);

	public void write(OutputStream out) throws IOException;

	public void writeLangs(OutputStream out1, OutputStream out2, OutputStream out3) throws IOException;
	
	public void writeToHost(String projectName, String projectVersion, String activityName, String lang1, String lang2, String lang3, String host)  ;

	public boolean isEdited();

	public JFrame getFrame();

	public JToolBar getJToolBar();
}
