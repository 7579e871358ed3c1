package org.objectweb.proed.chi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.objectweb.proed.chi.components.ProEdButton;
import org.objectweb.proed.chi.components.ProEdJCheckBox;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdJLabel;
import org.objectweb.proed.chi.components.ProEdJList;
import org.objectweb.proed.chi.components.ProEdJPasswordField;
import org.objectweb.proed.chi.components.ProEdJRadioButton;
import org.objectweb.proed.chi.components.ProEdJScrollPane;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextArea;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.components.ProEdToggleButton;

/**
 * Class UtilComponent: static helper methods for components
 */
public class UtilComponent {

	/**
	 * Method sizingComponent. Sets the preferred and minimum size, and a
	 * maximum size of twice the given size.
	 * 
	 * @param jc
	 * @param x
	 * @param y
	 */
	public static void sizingComponent(JComponent jc, int x, int y) {
		try {
			jc.setPreferredSize(new Dimension(x, y));
			jc.setMinimumSize(new Dimension(x, y));
			jc.setMaximumSize(new Dimension(x * 2, y * 2));
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(UtilComponent.class, "sizingComponent()",
				e.getMessage());
		}
	}

	/**
	 * Method componentAlignment
	 * 
	 * @param gx
	 * @param gy
	 * @param anchor
	 * @param insetTop
	 * @param insetLeft
	 * @param insetBottom
	 * @param insetRight
	 * @param weightx
	 * @param weighty
	 * @return GridBagConstraints
	 */
	public static GridBagConstraints componentAlignment(int gx, int gy, int anchor, int insetTop,
		int insetLeft, int insetBottom, int insetRight, int weightx, int weighty) {
		GridBagConstraints gbc = new GridBagConstraints();
		try {
			// Fill is always BOTH, so the anchor only matters when the cell is larger than the
			// component can grow.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = gx;
			gbc.gridy = gy;
			gbc.anchor = anchor;
			// Weights are taken as int and widened to double; only whole-number weights can be
			// passed.
			gbc.weightx = weightx;
			gbc.weighty = weighty;
			gbc.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(UtilComponent.class, "componentAlignement()",
				e.getMessage());
		}
		return gbc;
	}

	/**
	 * Method recursiveEnabled. Check boxes keep their state; their children
	 * are still processed.
	 * 
	 * @param jc
	 * @param b
	 */
	public static void recursiveEnabled(Container jc, boolean b) {
		synchronized (jc) {
			// Check boxes keep their own enabled state, but the loop still descends into their
			// children.
			if (!(jc instanceof JCheckBox))
				jc.setEnabled(b);
			for (int i = 0; i < jc.getComponentCount(); i++) {
				Component c = jc.getComponent(i);
				// Only JComponent children are visited; plain AWT children and their subtrees are
				// skipped.
				if (c instanceof JComponent)
					UtilComponent.recursiveEnabled((JComponent) c, b);
			}
		}
	}

	/**
	 * Method recursiveEnabled
	 * 
	 * @param jc
	 * @param b
	 * @param r
	 *            if true, check boxes are enabled or disabled too
	 */
	public static void recursiveEnabled(Container jc, boolean b, boolean r) {
		// With r false this delegates to the two-argument form, which leaves check boxes alone at
		// every depth.
		if (r == false) {
			recursiveEnabled(jc, b);
		} else {
			synchronized (jc) {
				jc.setEnabled(b);
				for (int i = 0; i < jc.getComponentCount(); i++) {
					Component c = jc.getComponent(i);
					if (c instanceof JComponent)
						recursiveEnabled((JComponent) c, b, r);
				}
			}
		}
	}
	
	/**
	 * Method localize. Localizes the direct children of the container.
	 * 
	 * @param c
	 */
	public static void localize(Container c) {
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
			localizeComponent(comps[i], c.getName());
	}

	/**
	 * Method localize. Localizes the direct children of the container.
	 * 
	 * @param c
	 * @param prefix
	 */
	public static void localize(Container c, String prefix) {
		Component[] comps = c.getComponents();
		// The container name is appended, so a prefix "Dialog" on a panel named "Main" yields
		// "Dialog.Main".
		prefix = prefix + "." + c.getName();
		for (int i = 0; i < comps.length; i++)
			localizeComponent(comps[i], prefix);
	}
	
	/**
	 * Method recursiveLocalize. Recursive method.
	 * 
	 * @param c
	 */
	public static void recursiveLocalize(Container c) {
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// Children of this level get the container's own name as prefix, and deeper levels
			// extend it as "name.childName...".
			localizeComponent(comps[i], c.getName());
			if (comps[i] instanceof Container)
				recursiveLocalize((Container) comps[i], c.getName());
		}
	}

	/**
	 * Method recursiveLocalize. Recursive method.
	 * 
	 * @param c
	 * @param prefix
	 */
	public static void recursiveLocalize(Container c, String prefix) {
		Component[] comps = c.getComponents();
		prefix = prefix + "." + c.getName();
		for (int i = 0; i < comps.length; i++) {
			localizeComponent(comps[i], prefix);
			if (comps[i] instanceof Container)
				recursiveLocalize((Container) comps[i], prefix);
		}
	}

	/**
	 * Method localizeComponent. Use the localize method for components, if necessary.
	 * 
	 * @param prefix
	 *            String The file Properties prefix
	 */
	private static void localizeComponent(Component c, String prefix) {
		if (c instanceof ProEdButton) {
			((ProEdButton) c).localize(prefix);
	    } else if (c instanceof ProEdJCheckBox)
			((ProEdJCheckBox) c).localize(prefix);
        else if (c instanceof ProEdJComboBox)
    		((ProEdJComboBox) c).localize(prefix);
        else if (c instanceof ProEdJLabel)
    		((ProEdJLabel) c).localize(prefix);
        else if (c instanceof ProEdJList)
    		((ProEdJList) c).localize(prefix);
        else if (c instanceof ProEdJPasswordField)
    		((ProEdJPasswordField) c).localize(prefix);
        else if (c instanceof ProEdJRadioButton)
		    ((ProEdJRadioButton) c).localize(prefix);
        else if (c instanceof ProEdJScrollPane)
		    ((ProEdJScrollPane) c).localize(prefix);
        else if (c instanceof ProEdJTable)
			((ProEdJTable) c).localize(prefix);
        else if (c instanceof ProEdPanel)
			((ProEdPanel) c).localize(prefix);
        else if (c instanceof ProEdTextArea)
			((ProEdTextArea) c).localize(prefix);
        else if (c instanceof ProEdTextField)
			((ProEdTextField) c).localize(prefix);
        else if (c instanceof ProEdToggleButton)
			((ProEdToggleButton) c).localize(prefix);
	}

}
