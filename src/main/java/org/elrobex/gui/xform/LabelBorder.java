/*
 * Draws a text label at the left of a component and reserves horizontal room for it as a left
 * inset. The width is measured once, when the label string is set. When insets are asked for, the
 * border takes the widest label among all sibling components that also carry a LabelBorder.
 * Sibling fields therefore all start at the same x position.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.AbstractBorder;

public class LabelBorder extends AbstractBorder
{
  /**
   * Font used to measure label width.
   */
  private static Font defaultLabelFont = new Font("Helvetica", Font.PLAIN, 12);
  /**
   * Gap in pixels added after the measured text, so the field does not touch the label.
   */
  private static int BUFFER_WIDTH = 5;
  /**
   * Shared only as a source of FontMetrics; it is never shown.
   */
  private static JLabel label = new JLabel();

  private Font labelFont = defaultLabelFont;
  private String labelString = null;
  private int labelWidth = 0;
  private int minimumLabelWidth = 0;

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {
    if (labelString != null)
    {
      // Draws at the fixed point (0, 15) of the graphics, independent of the x and y passed in.
      g.drawString(labelString, 0, 15);
    }
  }

  public Insets getBorderInsets(Component c)
  {
    // The component must already have a parent, because the siblings are read from it.
    Container parent = c.getParent();
    Component[] children = parent.getComponents();

    int labelWidth = getLabelWidth();
    // Example: siblings with label widths 40 and 65 both get a left inset of 65, which lines up
    // their fields.
    for (int i = 0; i < children.length; i++)
    {
      if (children[i] instanceof JComponent)
      {
        if (((JComponent) children[i]).getBorder() instanceof LabelBorder)
          labelWidth = Math.max(labelWidth, ((LabelBorder) ((JComponent) children[i]).getBorder()).getLabelWidth());
      }
    }

    return new Insets(0, labelWidth, 0, 0);
  }

  public int getLabelWidth()
  {
    // The minimum acts as a floor; for example, a text width of 30 with a minimum of 80 reserves
    // 80.
    return Math.max(labelWidth, minimumLabelWidth);
  }

  /**
   * By default, the border resizes to fit the label width.  This method overrides that by telling the border that a certain minimum size must be reserved for it.
   */
  public void setMinimumLabelWidth(int w)
  {
    minimumLabelWidth = w;
  }

  public boolean isBorderOpaque()
  {
    return true;
  }

  public String getLabelString()
  {
    return labelString;
  }

  public void setLabelString(String labelString)
  {
    this.labelString = labelString;

    // A null or empty label reserves no space; otherwise the width is the text width plus
    // BUFFER_WIDTH, for example 42 + 5 = 47.
    if (this.labelString != null && this.labelString.length() >= 1)
      labelWidth = label.getFontMetrics(labelFont).stringWidth(this.labelString) +BUFFER_WIDTH;
    else
      labelWidth = 0;
  }

  public LabelBorder()
  {
  }

  public LabelBorder(String labelString)
  {
    this();
    setLabelString(labelString);
  }
}
