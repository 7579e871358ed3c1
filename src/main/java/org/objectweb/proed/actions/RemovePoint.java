package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.TransitionCell;
import org.objectweb.proed.chi.graph.TransitionView;
import org.objectweb.proed.chi.mainFrame.MainFrame;

/**
 * This class allows to remove the control point of the selected transition
 * located at the popup point. The method is actionPerformed().
 * 
 * @see org.objectweb.proed.chi.graph.TransitionView
 */
public class RemovePoint extends ActionDefault {

	private static final long serialVersionUID = 6679440826692234306L;

	//Constructor
	public RemovePoint(MainFrame owner) {
		super(owner);
	}

	//Method invoked when the action is performed.
	public void actionPerformed(ActionEvent evt) {
		try {
			if ((this.owner.getGraph() != null)
					&& this.owner.getGraph().getSelectionCell() instanceof TransitionCell) {
				// Removes the point at the popup location
				((TransitionView) owner.getGraph().getView()).removePoint(
						owner.getGraph().getPopupPoint(), owner.getGraph(),
						((TransitionCell) owner.getGraph().getSelectionCell())
								.getTransition());
			}
		} catch (Exception e) {
			Trace.error(this.getClass(), "actionPerformed()", e.getMessage());
		}
	}
}
