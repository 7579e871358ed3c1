/*
 * Drives navigation in a help HTML view on activated links only. Frame-targeted events are handed
 * to the HTMLDocument so only the target frame reloads; other links replace the page, and a failed
 * load prints its trace and leaves the page as it was.
 */
package org.elrobex.gui.app;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

class HelpLinkListener implements HyperlinkListener {
	private final JEditorPane htmlView;
	private final HelpAction helpAction;
	
	HelpLinkListener(HelpAction helpAction, JEditorPane htmlView) {
		this.helpAction = helpAction;
		this.htmlView = htmlView;
	}
	
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			if (e instanceof HTMLFrameHyperlinkEvent) {
				((HTMLDocument) htmlView.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
			} else {
				try {
					htmlView.setPage(e.getURL());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
