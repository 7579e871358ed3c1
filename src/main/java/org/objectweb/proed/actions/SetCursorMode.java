package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdToggleButton;
import org.objectweb.proed.chi.mainFrame.MainFrame;

/**
 * This class allows to set the OS cursor to the default one when the
 * "Cursor" button of the interface is selected (actionPerformed()).
 * 
 */

public class SetCursorMode extends ActionDefault {

	private static final long serialVersionUID = -8202820065461220670L;

	private MainFrame owner = null;

	public SetCursorMode(MainFrame owner) {
		super(owner);
		this.owner = owner;
	}

	public SetCursorMode(String name, MainFrame owner) {
		super(name, owner);
		this.owner = owner;
	}

	public SetCursorMode(String name, Icon icon, MainFrame owner) {
		super(name, icon, owner);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		if ((owner.getGraph() != null) && // JGraph object is not null
				((ProEdToggleButton) evt.getSource()).isSelected() // the
		// cursor
		// mode is
		// switched
		// on
		) {
			try {
				// Change the cursor appearance to Cursor
				owner.setCursor(ProEdCursor.getDefaultCursor());
			} catch (Exception e) {
				Trace.error(AddActivityAction.class, "actionPerformed()", e
						.getMessage());
			}
		}
	}
}
