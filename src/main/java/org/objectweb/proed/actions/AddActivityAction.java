package org.objectweb.proed.actions;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdToggleButton;
import org.objectweb.proed.chi.mainFrame.MainFrame;

/**
 * The tools of the "workflow" toolbar that add to the graph: an activity of a kind
 * (Activity, RouteActivity, BlockActivity, Subflow, EndActivity), a transition or an
 * iteration. When its button is selected the cursor becomes a cross; the graph then
 * adds at the next click, or joins the two activities of the next drag, with the
 * tool selected.
 * 
 * @see org.objectweb.proed.chi.graph.AbstractGraph
 */
public class AddActivityAction extends ActionDefault {

	private static final long serialVersionUID = 1L;

	public AddActivityAction(String name, MainFrame owner) {
		super(name, owner);
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			if ((owner.getGraph() != null)
					&& ((ProEdToggleButton) evt.getSource()).isSelected()) {
				owner.setCursor(ProEdCursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}
		} catch (Exception e) {
			Trace.error(AddActivityAction.class, "actionPerformed()", e.getMessage());
		}
	}
}
