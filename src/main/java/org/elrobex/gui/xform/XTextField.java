/*
 * A single-line text field that edits the string value of its data node: an element's text, an
 * attribute or a text node, such as a label string of one of the three language documents. Each
 * change the user types is written to the node and reported with fireEditedEvent.
 */
package org.elrobex.gui.xform;

import java.awt.BorderLayout;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XComponent showing a text field for the value of a node.
 */
public class XTextField extends XComponent implements DocumentListener
{
  private Node node;
  private JTextField textField;
  /**
   * True while the field is filled from the node, so that this is not taken for a user edit.
   */
  private boolean refreshing = false;

  public XTextField()
  {
    setLayout(new BorderLayout());

    textField = new JTextField();
    textField.getDocument().addDocumentListener(this);
    add("Center", textField);

    setPreferredSize((new JTextField()).getPreferredSize());
  }

  /**
   * Sets the name of the language whose string this field edits; it is shown in the label.
   */
  public void setLangName(String name)
  {
    setLabel(getCaption() + " (" + name + ")");
  }

  public void clear()
  {
    node = null;
    refresh("");
  }

  public void setEnabled(boolean e)
  {
    textField.setEnabled(e);
  }

  public void addDataNode(Node n)
  {
    node = n;
    refreshFromDataNodes();
  }

  public void refreshFromDataNodes()
  {
    String value = XMLUtil.getStringValue(node);
    refresh(value == null ? "" : value);
  }

  private void refresh(String value)
  {
    refreshing = true;
    textField.setText(value);
    refreshing = false;
  }

  public void configure(Element config)
  {
    // a control of the form being designed is captioned by the id its xf:label refers to
    if (XMLUtil.selectFirstElement(config, "*[name()='xf:label']") != null)
      setLabel(getCaptionXForm());
    else
      setLabel(getCaption());
  }

  private void edited()
  {
    if (refreshing || node == null)
      return;
    XMLUtil.setStringValue(node, textField.getText());
    fireEditedEvent(node);
  }

  public void insertUpdate(DocumentEvent e)
  {
    edited();
  }

  public void removeUpdate(DocumentEvent e)
  {
    edited();
  }

  public void changedUpdate(DocumentEvent e)
  {
    edited();
  }
}
