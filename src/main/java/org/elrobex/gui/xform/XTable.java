/*
 * A table of the possible values of a select field in one language document: each data node is a
 * "possible" element, shown as a row with its id and its text. The text column is editable; a
 * change is written to the node and reported with fireEditedEvent.
 */
package org.elrobex.gui.xform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XComponent showing the possible values of a field in a table.
 */
public class XTable extends XComponent
{
  private Vector nodes = new Vector();
  private JTable table;
  private String langName;

  private AbstractTableModel model = new AbstractTableModel()
  {
    public int getRowCount()
    {
      return nodes.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int column)
    {
      return column == 0 ? "Value" : (langName == null ? "Label" : langName);
    }

    public Object getValueAt(int row, int column)
    {
      Node node = (Node) nodes.elementAt(row);
      String value = column == 0 ? XMLUtil.getAttribute(node, "id") : XMLUtil.getStringValue(node);
      return value == null ? "" : value;
    }

    public boolean isCellEditable(int row, int column)
    {
      return table.isEnabled() && column == 1;
    }

    public void setValueAt(Object value, int row, int column)
    {
      Node node = (Node) nodes.elementAt(row);
      XMLUtil.setStringValue(node, (String) value);
      fireEditedEvent(node);
    }
  };

  public XTable()
  {
    setLayout(new BorderLayout());
    table = new JTable(model);
    add("Center", new JScrollPane(table));
    setPreferredSize(new Dimension(200, 120));
  }

  /**
   * Sets the name of the language whose labels this table edits; it is shown in the label.
   */
  public void setLangName(String name)
  {
    langName = name;
    setLabel(getCaption() + " (" + name + ")");
    model.fireTableStructureChanged();
  }

  public void clear()
  {
    nodes.removeAllElements();
    model.fireTableDataChanged();
  }

  public void setEnabled(boolean e)
  {
    table.setEnabled(e);
  }

  public void addDataNode(Node n)
  {
    if (n != null && !nodes.contains(n))
      nodes.addElement(n);
    model.fireTableDataChanged();
  }

  public void refreshFromDataNodes()
  {
    model.fireTableDataChanged();
  }

  public void configure(Element config)
  {
    setLabel(getCaption());
  }
}
