/*
 * Dialog of a route activity: its name and description, then its properties and deadlines.
 */
package org.objectweb.proed.chi.panels;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.RouteActivity;

public class RouteActivityDialog extends ProcessActivityDialog {

	private static final long serialVersionUID = 6201563958236655185L;

	public RouteActivityDialog(boolean isNew, MainFrame owner, RouteActivity activity) {
		super("RouteActivity", isNew, owner, activity);
		addPagesOfActivity();
		layoutDialog();
	}
}
