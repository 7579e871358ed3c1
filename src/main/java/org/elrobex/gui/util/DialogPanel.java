/*
 * Panel that places a content component above a row of Okay and Cancel buttons, and can show
 * itself inside a modal dialog. run builds a fresh JDialog and blocks until okay or cancel hides
 * it. It then disposes the dialog and reports whether the run was accepted. The buttons, the Enter
 * and Escape keys and the window close box all reach okay or cancel through the two shared action
 * objects or WindowTracker. Those two methods set the cancelled flag and hide the dialog. The
 * dialog field is non-null only while run is showing it.
 */
package org.elrobex.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * A panel with Okay and Cancel buttons.
 * DialogPanel objects can be constructed and added to interfaces, or they can be
 * just run on their own inside a modal dialog box.
 *
 */
public class DialogPanel extends JPanel
{
  private static final String DEFAULT_TITLE = "Dialog Panel";
  /**
   * Screen size is read once, when the class loads, and run uses it to center the dialog.
   */
  private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Set only for the duration of run. okay and cancel hide it only when it is non-null, so they do
   * no harm when the panel is embedded in another container.
   */
  private JDialog dialog;
  private JPanel buttonPanel;
  private JPanel southPanel;
  protected AbstractButton okayButton;
  protected AbstractButton cancelButton;
  /**
   * Package-private so OkayAction can find the window that holds this panel.
   */
  JComponent contentComponent;
  private String title;

  /**
   * Optional owner. A Frame is used directly as the dialog's owner; for any other component, the
   * Frame window that contains it is used.
   */
  public Component parentFrameComponent = null;
  /**
   * Result of the current run. It is reset when run starts and set by okay or cancel.
   */
  private boolean dialogWasCancelled = false;

  /**
   * A single instance of each action is shared by the buttons, the key bindings on this panel and
   * the key bindings on the content component.
   */
  private AbstractAction okayAction = new OkayAction(this);

  private AbstractAction cancelAction = new CancelAction(this);

  public boolean run()
  {
    // Default size is 300 by 300 pixels, centered on the screen.
    return run(300, 300);
  }

  /**
   * Example: on a 1920x1080 screen with width 300 and height 300, x = 810 and y = 390. If the
   * parent's window is a JDialog, its top-left corner plus 50 pixels each way is used instead, so
   * nested dialogs cascade.
   */
  public boolean run(int width, int height)
  {
    // Center on the screen, or offset from a parent dialog, if any.
    //
    int x = (screenSize.width-width)/2;
    int y = (screenSize.height-height)/2;

    if (parentFrameComponent != null)
    {
      Window win = SwingUtilities.windowForComponent(parentFrameComponent);
      if (win instanceof JDialog)
      {
        x = win.getBounds().x + 50;
        y = win.getBounds().y + 50;
      }
    }

    return run(x,y,width,height);
  }

  public boolean run(Rectangle bounds)
  {
    return run(bounds.x,bounds.y,bounds.width,bounds.height);
  }

  public boolean run(int x, int y, int width, int height)
  {
    // Reset so that a result from an earlier run does not carry into this one.
    dialogWasCancelled = false;
    // Place this panel in a modal dialog box and run the dialog.
    //
    Frame parentFrame = null;
    
    if (parentFrameComponent instanceof Frame)
      parentFrame = (Frame)parentFrameComponent;
    else if (parentFrameComponent != null)
    {
      Window parentWindow = SwingUtilities.windowForComponent(parentFrameComponent);
      if (parentWindow instanceof Frame)
        parentFrame = (Frame)parentWindow;
    }

     // A null owner gives an unowned dialog. Closing does nothing by itself, so the close box goes
     // only through WindowTracker, which cancels.
     dialog = new JDialog(parentFrame);
     dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
     dialog.addWindowListener(new WindowTracker(this));
    // Adding this panel to the new content pane takes it out of any container it was in before.
    dialog.getContentPane().add("Center", this);

     dialog.setBounds(x, y, width, height);

    dialog.setTitle(title);
    dialog.setModal(true);
    // Because the dialog is modal, show blocks until okay or cancel hides it. Only after that is
    // the dialog disposed and the field cleared.
    dialog.show();
    dialog.dispose();
    dialog = null;
    // Okay, or Enter when OkayAction accepts it, gives true. Cancel, Escape or closing the window
    // gives false.
    return !dialogWasCancelled;
  }

  /**
   * Show an error dialog.
   */
  public static void showError(String error)
  {
    // Uses the default title and the 300 by 300 centered size. Both buttons simply close the
    // panel.
    DialogPanel p = new DialogPanel(new JLabel(error));

    p.run();
  }

  public DialogPanel()
  {
    this(null, null, null);
  }

  public DialogPanel(String title)
  {
    this(null, title, null);
  }

  public DialogPanel(JComponent contentComponent)
  {
    this(null, null, contentComponent);
  }

  public DialogPanel(String title, JComponent contentComponent)
  {
    this(null, title, contentComponent);
  }

  public DialogPanel(Component parentFrame, String title, JComponent contentComponent)
  {
    // Create the buttons.
    //
    this.parentFrameComponent = parentFrame;
    this.title = title;

    // A null title from any constructor falls back to the default title.
    if (this.title == null)
      this.title = DEFAULT_TITLE;

    // Enter fires only while focus is inside this panel, but Escape fires anywhere in the focused
    // window.
    registerKeyboardAction(okayAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
      WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      WHEN_IN_FOCUSED_WINDOW);

    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(cancelAction);

    okayButton = new JButton("Okay");
    okayButton.addActionListener(okayAction);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(okayButton);
    buttonPanel.add(cancelButton);

    // Create the south panel to hold the button panel.
    //
    this.setLayout(new BorderLayout());

    // The content goes in the center before the south panel is added. This call also rebinds Enter
    // and Escape on the content itself.
    this.setContentComponent(contentComponent);

    southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout());
    southPanel.add("Center", buttonPanel);
    this.add("South", southPanel);

    // A lowered bevel, with a 2-pixel margin at the top, left and right and none at the bottom.
    CompoundBorder compoundBorder = new CompoundBorder(
                                      new BevelBorder(BevelBorder.LOWERED),
                                      new EmptyBorder(2, 2, 0, 2));
    this.setBorder(compoundBorder);
  }

  /**
   * Replaces the center component. Passing null just removes the current one.
   */
  public void setContentComponent(JComponent c)
  {
    // Remove the old component and add a new
    // one as the center of the layout.
    //
    if (contentComponent != null)
    {
      this.remove(contentComponent);
    }

    contentComponent = c;

    if (c == null)
      return;

    this.add("Center", c);

    // Any existing Escape and Enter bindings on the content are dropped and replaced. The keys
    // then reach this panel's actions rather than the content's own handlers.
    c.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    c.registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      WHEN_IN_FOCUSED_WINDOW);

    c.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    c.registerKeyboardAction(okayAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
      WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Marks the run as accepted and hides the dialog, which releases the blocked show call in run.
   */
  public void okay()
  {
    dialogWasCancelled = false;
    // Do not override the following code without calling super.okay().
    //
    if (dialog != null)
    {
      dialog.setVisible(false);
    }
  }

  public void cancel()
  {
    // Marks the run as cancelled and hides the dialog, so run returns false.
    dialogWasCancelled = true;
    // Do not override the following code without calling super.cancel().
    //
    if (dialog != null)
    {
      dialog.setVisible(false);
    }
  }

  public void setOkayEnabled(boolean enabled)
  {
    // These null checks are needed because setOkayButton and setCancelButton accept null.
    if (okayButton != null)
      okayButton.setEnabled(enabled);
  }

  public void setCancelEnabled(boolean enabled)
  {
    if (cancelButton != null)
      cancelButton.setEnabled(enabled);
  }

  /**
   * Keeps Cancel last by removing it and adding it again after the new button. For example, Okay,
   * Cancel becomes Okay, New, Cancel.
   */
  public void addOptionButton(JButton newButton)
  {
    buttonPanel.remove(cancelButton);
    buttonPanel.add(newButton);
    buttonPanel.add(cancelButton);
  }

  /**
   * The new button gets okayAction as a listener and goes first in the row. The old button is
   * taken out of the panel, but its listener is not removed.
   */
  public void setOkayButton(AbstractButton b)
  {
    if (okayButton != null)
      buttonPanel.remove(okayButton);
    okayButton = b;
    if (okayButton != null)
    {
      okayButton.addActionListener(okayAction);
      buttonPanel.add(okayButton, 0);
    }
  }

  public void setCancelButton(AbstractButton b)
  {
    if (cancelButton != null)
      buttonPanel.remove(cancelButton);
    cancelButton = b;
    if (cancelButton != null)
    {
      // Index 1 puts Cancel just after the Okay button at index 0.
      cancelButton.addActionListener(cancelAction);
      // add as second component
      buttonPanel.add(cancelButton, 1);
    }
  }

  /**
   *
   * Be very careful with this method.  You probably shouldn't change the contents
   * of the button panel.
   */
  public JPanel getButtonPanel()
  {
    return buttonPanel;
  }

  /**
   * Holds the button panel in its center, so callers can add components around the buttons.
   */
  public JPanel getSouthPanel()
  {
    return southPanel;
  }

  private class FocusTracker implements Runnable, FocusListener
  {
    public void run()
    {
      if (dialog == null || !dialog.isVisible())
      {
        return;
      }

      Component focusComponent = dialog.getFocusOwner();
      if (focusComponent != null)
      {
        if (focusComponent instanceof JTextField)
        {
          JTextField jtf = (JTextField)focusComponent;
          jtf.addActionListener(okayAction);
        }
        focusComponent.addFocusListener(this);
      }
    }

    public void focusGained(FocusEvent e)
    {}

    public void focusLost(FocusEvent e)
    {
      Component focusComponent = e.getComponent();

      if (focusComponent instanceof JTextField)
        ((JTextField)focusComponent).removeActionListener(okayAction);
    }
  }

  /**
   * Treats closing the window as a cancel, so run returns false.
   */
  private static class WindowTracker extends WindowAdapter
  {
    private final DialogPanel dialogPanel;

    private WindowTracker(DialogPanel dialogPanel)
    {
      this.dialogPanel = dialogPanel;
    }

    public void windowClosing(WindowEvent e)
    {
      dialogPanel.cancel();
    }
  }
}
