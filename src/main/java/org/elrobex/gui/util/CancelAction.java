/*
 * Swing action that sends every event it gets to the cancel method of the dialog panel it was
 * built with.
 */
package org.elrobex.gui.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction
{
  private final DialogPanel dialogPanel;

  CancelAction(DialogPanel dialogPanel)
  {
    this.dialogPanel = dialogPanel;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialogPanel.cancel();
  }
}
