/*
 * Stacks every child of a container top to bottom at the container's inner width, with each child
 * at its own preferred height. All three sizing methods give each child the inner width before
 * asking for its preferred size, so heights that depend on width are measured correctly.
 * layoutContainer places the children. The minimum and preferred sizes use the same sum of
 * heights. After layout, a revalidate of the container's parent is queued so that the enclosing
 * panel can react to the new height.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class VerticalStackLayout implements LayoutManager
{
  /**
   * Pixels placed between consecutive children; none is added after the last child.
   */
  private int spacing = 0;

  public void setSpacing(int spacing)
  {
    this.spacing = spacing;
  }

  public int getSpacing()
  {
    return spacing;
  }

  /**
   * What you need to know here is we don't care.  This is a stupid stack layout that stacks objects vertically.  The end.
   */
  public void addLayoutComponent(String name, Component c)
  {
  }

  public void removeLayoutComponent(Component c)
  {
  }

  public void layoutContainer(final Container parent)
  {
    Component[] children = parent.getComponents();

    int top = 0, left = 0, right = 0, bottom = 0;
    if (parent instanceof JComponent)
    {
      Border b = ((JComponent) parent).getBorder();
      if (b != null)
      {
        // Only a border on the container itself is considered, and its insets shrink the usable
        // area.
        left = b.getBorderInsets(parent).left;
        right = b.getBorderInsets(parent).right;
        top = b.getBorderInsets(parent).top;
        bottom = b.getBorderInsets(parent).bottom;
      }
    }

    int nextY = top;
    // Example: a width of 300 with a left inset of 65 and a right inset of 0 gives each child a
    // width of 65 less, 235.
    int myWidth = parent.getSize().width - left - right;

    for (int i = 0; i < children.length; i++)
    {
      // The height of 5 is a placeholder; setBounds below replaces it once the preferred height is
      // known.
      if (children[i].getSize().width != myWidth)
      {
        // Resize vertically.  A JComponent will take care of cropping and such.
        children[i].setSize(new Dimension(myWidth, 5));
      }

      int compHeight = children[i].getPreferredSize().height;
      children[i].setBounds(left, nextY, myWidth, compHeight);

      // Example: children of heights 20 and 30 with spacing 4 are placed at y = top and y = top +
      // 24.
      nextY += compHeight + spacing;
    }

    // Deferred so it runs after the current layout pass. The container's parent must be a
    // JComponent, otherwise the cast fails.
    SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ((JComponent) parent.getParent()).revalidate();
          }
        });
  }

  /**
   * The returned width is the container's current width, unchanged. The height is the sum of the
   * children's preferred heights plus spacing between them. Top and bottom insets are not
   * included. Example: heights 20 and 30 with spacing 4 give 54.
   */
  public Dimension minimumLayoutSize(Container c)
  {
    Component[] children = c.getComponents();

    Dimension myDimension = new Dimension(c.getSize().width, 0);
    int left = 0, right = 0;
    if (c instanceof JComponent)
    {
      Border b = ((JComponent) c).getBorder();
      if (b != null)
      {
        left = b.getBorderInsets(c).left;
        right = b.getBorderInsets(c).right;
      }
    }

    int myWidth = c.getSize().width - left - right;

    for (int i = 0; i < children.length; i++)
    {
      if (children[i].getSize().width != myWidth)
      {
        // Resize vertically.  A JComponent will take care of cropping and such.
        children[i].setSize(new Dimension(myWidth, 5));
      }

      myDimension.height += children[i].getPreferredSize().height;

      if (i < children.length - 1)
        myDimension.height += spacing;
    }

    return myDimension;
  }

  /**
   * Computed exactly as in minimumLayoutSize, so the minimum and preferred sizes are always equal.
   */
  public Dimension preferredLayoutSize(final Container c)
  {
    Component[] children = c.getComponents();

    Dimension myDimension = new Dimension(c.getSize().width, 0);
    int left = 0, right = 0;
    if (c instanceof JComponent)
    {
      Border b = ((JComponent) c).getBorder();
      if (b != null)
      {
        left = b.getBorderInsets(c).left;
        right = b.getBorderInsets(c).right;
      }
    }

    int myWidth = c.getSize().width - left - right;

    for (int i = 0; i < children.length; i++)
    {
      if (children[i].getSize().width != myWidth)
      {
        // Resize vertically.  A JComponent will take care of cropping and such.
        children[i].setSize(new Dimension(myWidth, 5));
      }

      myDimension.height += children[i].getPreferredSize().height;

      if (i < children.length - 1)
        myDimension.height += spacing;
    }

    return myDimension;
  }
}
