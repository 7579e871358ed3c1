package org.elrobex.gui.app;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import org.elrobex.util.Configurable;
import org.w3c.dom.Document;

public interface Editor extends Configurable {
	
	public void setDocument(Document doc, Document docTransform, Document docGridSchema, Document docLang1, Document docLang2, String filename1, String filename2, String filename3);

	public void write(OutputStream out) throws IOException;

	public void writeLangs(OutputStream out1, OutputStream out2, OutputStream out3) throws IOException;
	
	public void writeToHost(String docId, String trm, String docId1, String trm1, String docId2, String trm2, String html)  ;

	public boolean isEdited();

	public JFrame getFrame();

	public JToolBar getJToolBar();
}
