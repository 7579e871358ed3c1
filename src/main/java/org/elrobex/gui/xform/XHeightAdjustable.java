/*
 * An XComponent whose preferred height fills the scroll pane that shows its form: the visible
 * height less the preferred heights of the components beside it, and never less than its own.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public abstract class XHeightAdjustable extends XComponent
{
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
    Container parent = getParent();
    if (viewport == null || parent == null)
      return size;

    Insets insets = parent.getInsets();
    int free = viewport.getExtentSize().height - insets.top - insets.bottom;
    Component[] siblings = parent.getComponents();
    for (int i = 0; i < siblings.length; i++)
      if (siblings[i] != this)
        free -= siblings[i].getPreferredSize().height;
    size.height = Math.max(size.height, free);
    return size;
  }
}
