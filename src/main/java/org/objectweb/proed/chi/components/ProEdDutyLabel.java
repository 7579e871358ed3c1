/*
 * Right-aligned, bold, 12-point sans-serif black label whose tooltip is read from the
 * DutyLabelTooltip property.
 */
package org.objectweb.proed.chi.components;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.objectweb.proed.resources.PropertiesManager;

public class ProEdDutyLabel extends JLabel {
	private static final long serialVersionUID = -7494533908535878371L;
	public static final Color dutyColor = Color.BLACK;
	
	public static final String CST_DUTYLABEL_TOOLTIP = "DutyLabelTooltip";
	
	public ProEdDutyLabel() {
		this("");
	}

	public ProEdDutyLabel(String label) {
		this(label, null);
	}

	public ProEdDutyLabel(Icon icon) {
		this(null, icon);
	}

	/**
	 * All constructors funnel here, so every label gets the same font, colour and tooltip; text
	 * and icon may each be null.
	 */
	public ProEdDutyLabel(String label, Icon icon) {
		super(label, icon, RIGHT);
		setFont(new Font("sansserif", Font.BOLD, 12));
		setForeground(dutyColor);
		setToolTipText(PropertiesManager.getProperty(CST_DUTYLABEL_TOOLTIP));
	}

}
