/*
 * Action behind the Okay button and the Enter key. It calls the panel's okay method only when
 * focus in the panel's window is on a text field or on the Okay button, so Enter pressed on other
 * components is ignored.
 */
package org.elrobex.gui.util;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class OkayAction extends AbstractAction
{
  private final DialogPanel dialogPanel;

  OkayAction(DialogPanel dialogPanel)
  {
    this.dialogPanel = dialogPanel;
  }

  public void actionPerformed(ActionEvent e)
  {
    Window parentWin = SwingUtilities.windowForComponent(dialogPanel.contentComponent);
    if (parentWin.getFocusOwner() instanceof JTextField || parentWin.getFocusOwner() == dialogPanel.okayButton)
      dialogPanel.okay();
  }
}
