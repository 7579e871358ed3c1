/*
 * Undecorated window that paints the editor's splash image at its origin; openSplash sets
 * splashIcon before creating it.
 */
package org.elrobex.gui.app;

import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JWindow;

class SplashWindow extends JWindow {

	private final XFormEditor formEditor;

	SplashWindow(XFormEditor xFormEditor, Frame frame) {
		super(frame);
		this.formEditor = xFormEditor;
	}

	public void paint(Graphics g) {
		g.drawImage(formEditor.splashIcon.getImage(), 0, 0, null);
	}
}
