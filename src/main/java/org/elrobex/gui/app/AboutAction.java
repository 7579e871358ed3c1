/*
 * Shows the About dialog: a white panel with the application's splash icon beside an HTML label of
 * name and version, framed by a lowered bevel around a raised one and owned by the active frame.
 */
package org.elrobex.gui.app;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.elrobex.gui.util.DialogPanel;

class AboutAction extends AbstractAction {

	private final Application application;

	AboutAction(Application application) {
		this.application = application;
	}

	public void actionPerformed(ActionEvent e) {
		JLabel ljsu = new JLabel(application.splashIcon);
		JLabel txt = new JLabel("<html><b>XformEditor</b>"+
								 "<br> Copyright (C) 2006 Example Company"+
								 "<br>version : 3.0a "+
								 "<br>date: Sept 7th 2006</html>");
		
	    JPanel aboutPnl = new JPanel();
	    aboutPnl.add(ljsu);
	    aboutPnl.add(txt);
		
		DialogPanel dlg = new DialogPanel(application.activeFrame, "About " + application.appName, aboutPnl);

		ljsu.setBackground(Color.white);

		dlg.setBackground(Color.white);
		dlg.getButtonPanel().setBackground(Color.white);
		Border outsideBorder = new BevelBorder(BevelBorder.LOWERED);
		Border insideBorder = new BevelBorder(BevelBorder.RAISED);
		dlg.setBorder(new CompoundBorder(outsideBorder, insideBorder));

		// Passing null leaves the dialog without a cancel button.
		dlg.setCancelButton(null);

		// The dialog size follows the splash icon: a 400 by 300 icon gives run(435, 450), leaving
		// room beyond the icon itself.
		dlg.run(ljsu.getPreferredSize().width + 35, ljsu.getPreferredSize().height + 150);
	}

}
