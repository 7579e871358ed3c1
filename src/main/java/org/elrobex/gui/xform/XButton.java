/*
 * Shows an "Edit constraint" button for a single constraint value of an attribute. The button is
 * enabled only when the parent element's type is "string" or "integer". addDataNode attaches the
 * node and colours the button red when the value is empty, "true()" or "false()". Pressing the
 * button opens a ConstraintDialog on that node. Afterwards, actionPerformed re-checks the node's
 * value and sets the colour to red or black.
 */
package org.elrobex.gui.xform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.elrobex.gui.util.ConstraintDialog;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XComponent showing a button that opens a constraint editing dialog
 * for string and integer attributes.
 */
public class XButton extends XComponent implements ActionListener
{
  /**
   * The data node whose value the dialog edits; it is null while the component is cleared.
   */
  private Node node;
  private JButton button;

  /**
   * Removes references to all data nodes, leaving the GUI component empty.
   */
  public void clear()
  {
    node = null;
    button.setEnabled(false);
  }

  protected JButton getButton()
  {
    return button;
  }

  /**
   * Re-renders the component based on the values in the currently referenced
   * data nodes.  If multiple data nodes are referenced, but not all of them
   * have currently the same value, this method should do nothing.
   */
  public void refreshFromDataNodes()
  {
    // Re-attaches the same node, so the enabled state and colour are recomputed from its current
    // value.
    Node temp = node;
    clear();
    addDataNode(temp);
  }

  /**
   * Enables/disables this component.
   */
  public void setEnabled(boolean e)
  {
    button.setEnabled(e);
  }

  /**
   * Attaches a data node to this GUI component.
   */
  public void addDataNode(Node n)
  {
    node = n;

    // With no node the button stays disabled and nothing else is done.
    button.setEnabled(node != null);

    if (node == null) return;

    // Change the color of the button for easy identification of incomplete operations
    String type = ((Element) getDataNodeParent()).getAttribute("type");

    if (type.equals("string") || type.equals("integer"))
    {
      String value = node.getNodeValue();
      if (value.equals("") || value.equals("true()") || value.equals("false()"))
        button.setForeground(Color.RED);
      else
        button.setForeground(Color.BLACK);
    }
    else
    {
      // Any other type, including an absent type attribute, leaves the button disabled.
      button.setEnabled(false);
    }
  }

  /**
   * Custom XML-based configuration can be specified using this method.
   */
  public void configure(Element config)
  {
    // No settings are read from config; only the label is taken from the caption.
    setLabel(getCaption());
  }

  public void actionPerformed(ActionEvent ae)
  {
    if (ae != null && ae.getActionCommand().equals("edit"))
    {
      // Open a constraint editing window
      ConstraintDialog dialog = new ConstraintDialog(null,
          "Constraints edition for " + ((Element) getDataNodeParent()).getAttribute("id").substring(2), true, node);
      dialog.show();
    }

    // Runs even when no dialog was opened; a node must be attached, because its value is read
    // here.
    String value = node.getNodeValue();
    if (value.equals("") || value.equals("true()") || value.equals("false()"))
      button.setForeground(Color.RED);
    else
      button.setForeground(Color.BLACK);
  }

  public XButton(String label)
  {
    setLayout(new BorderLayout());

    button = new JButton();
    button.setText("Edit constraint");
    button.setActionCommand("edit");
    button.addActionListener(this);
    button.setToolTipText("Click this button to edit constraints for this attribute.");
    add("Center", button);

    setLabel(label);

    // Takes its preferred size from a fresh text field, so the row is as tall as an ordinary text
    // row.
    setPreferredSize((new JTextField()).getPreferredSize());
  }

  public XButton()
  {
    this("New field:");
  }
}
