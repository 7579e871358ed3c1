/*
 * Forwards each mouse release on an editable form to its edit panel's select(MouseEvent).
 */
package org.elrobex.gui.xform;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FormClickHandler extends MouseAdapter
{
	private final XFormEditPanel.EditableForm form;

	FormClickHandler(XFormEditPanel.EditableForm editableForm)
	{
		form = editableForm;
	}

	public void mouseReleased(MouseEvent event)
	{
		form.editPanel.select(event);
	}
}
