/*
 * Abstract panel for editing an expression that is checked against a constraint node. A static
 * factory picks the concrete subclass from an expression type name.
 */
package org.elrobex.gui.util;

import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * A ConstraintPanel builds a GUI for choosing values for a given
 * constraint node.
 *
 */
public abstract class ConstraintPanel extends JPanel
{
  public static ConstraintPanel getPanel(String expressionType, Node constraintNode)
  {
    if (expressionType.equals("integer"))
    {
      return new IntegerConstraintPanel(constraintNode);
    }
    else if (expressionType.equals("string"))
    {
      return new StringConstraintPanel(constraintNode);
    }

    // Any type other than "integer" or "string" returns null, so callers must check the result. A
    // null type name throws here, because equals is called on it.
    return null;
  }

  public abstract int checkExpression();

  public abstract void setExpression(String expr);

  public abstract String getExpression();

  public abstract void clear();
}
