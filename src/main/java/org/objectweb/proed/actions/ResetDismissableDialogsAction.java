package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.DialogDismissable;

/**
 * This class allow to reset the dismissable dialogs preferences (make the
 * dismissable dialogs displayed again).
 * 
 * @see org.objectweb.proed.actions.ActionDefault
 */
public class ResetDismissableDialogsAction extends ActionDefault {
  private static final long serialVersionUID = -6027385962119198203L;

  /* Constructor */
  /**
   * Instantiates the reset action.
   */
  public ResetDismissableDialogsAction (MainFrame mainFrame) {
    super (mainFrame);
  }


  /** Method invoked when the action is activated */
  public void actionPerformed(ActionEvent evt){
    try {
    	DialogDismissable.showAllDismissableDialogs();
    } catch (Exception e){
      Trace.error (this.getClass(), "actionPerformed()", e.getMessage());
    }
  }
}
