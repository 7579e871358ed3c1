/*
 * Draws the end activity as a fixed square with its own icon instead of the name-based box of
 * ActivityCell. It overrides initActivity, sizing and moving to use DEFAULT_HEIGHT for both sides.
 * It overrides setAttributes to record only the deadline flag, so setActivity and the constructors
 * never swap the end icon for the auto-start icon. Each constructor calls setIcon last, and
 * getTooltip reports a fixed public name, description and SYSTEM performer from the properties.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Graph cell representing an end activity.
 * 
 */
public class EndActivityCell extends ActivityCell {

	private static final long serialVersionUID = 3532777203543047523L;

	// End Activity co-associate whith this cell
	private EndActivity endActivity;

	public EndActivityCell(Object userObject) {
		super(userObject);
		setIcon();
	}

	public EndActivityCell() {
		super(null);
		setIcon();
	}

	/**
	 * initActivity dispatches to this class's override, so the cell is a DEFAULT_HEIGHT square at
	 * p (40 by 40 unless that field is changed), whatever the name.
	 */
	public EndActivityCell(Point p) {
		super(null);
		initColor();
		initActivity(p);
		setIcon();
	}

	/**
	 * Writes the red end palette into the static colors shared with ActivityCell and every other
	 * subclass, so it must run before initActivity reads them.
	 */
	private static void initColor() {
		COLOR_BACKGROUND = new Color(255, 128, 128);
		COLOR_FOREGROUND = new Color(100, 180, 100);
		COLOR_BORDER = new Color(255, 102, 106);
	}

	public EndActivityCell(Object userObject, Point p) {
		super(userObject);
		initColor();
		initActivity(p);
		setAttributes(((ProcessActivity) userObject).getStartMode(), ((ProcessActivity) userObject).getDeadLines() != null
						&& ((ProcessActivity) userObject).getDeadLines().isEmpty() == false);
		setIcon();
	}

	public EndActivityCell(EndActivity endActivity, Point p) {
		super(endActivity.getName());
		this.endActivity = endActivity;
		this.setActivity(endActivity);
		initColor();
		initActivity(p);
		setAttributes(endActivity.getStartMode(), this.endActivity
				.getDeadLines() != null
				&& this.endActivity.getDeadLines().isEmpty() == false);
		setIcon();
	}

	/**
	 * Unlike ActivityCell's setPosition this does not apply the map; initActivity and scale apply
	 * it afterwards.
	 */
	private void setPosition(Point p) {
		GraphConstants.setBounds(map, new Rectangle2D.Double(p.getX(), p.getY(),
				DEFAULT_HEIGHT, DEFAULT_HEIGHT));
	}

	public void scale(int x, int y) {
		setPosition(new Point(x, y));
		getAttributes().applyMap(map);
	}

	protected void initActivity(Point p) {
		setPosition(p);
		GraphConstants.setBackground(map, COLOR_BACKGROUND);
		GraphConstants.setForeground(map, COLOR_FOREGROUND);
		GraphConstants.setBorderColor(map, COLOR_BORDER);
		GraphConstants.setOpaque(map, true);
		GraphConstants.setEditable(map, false);
		GraphConstants.setVerticalTextPosition(map, SwingConstants.TOP);
		GraphConstants.setHorizontalTextPosition(map, SwingConstants.RIGHT);
		getAttributes().applyMap(map);
		add(new DefaultPort("Center"));
	}

	public void moveActivity(Point p) {
		GraphConstants.setBounds(map, new Rectangle2D.Double(p.getX(), p.getY(),
				DEFAULT_HEIGHT, DEFAULT_HEIGHT));
		getAttributes().applyMap(map);
	}


	public EndActivity getEndActivity() {
		return endActivity;
	}


	/**
	 * Sets the label, endActivity and activity together; setActivity then calls this class's
	 * setAttributes.
	 */
	public void setEndActivity(EndActivity endActivity) {
		this.setUserObject(endActivity.getName());
		this.endActivity = endActivity;
		this.setActivity(endActivity);
	}

	/**
	 * Ignores mode, so no auto icon is ever added or removed and the end icon stays.
	 */
	public void setAttributes(String mode, boolean hasDeadline) {
		try {
			
			hasDeadLine = hasDeadline;
		} catch (Exception e) {
			Trace.error(getClass(), "setMode()", e.getMessage());
		}
	}

	/**
	 * Needs six labels in TooltipActivity.Field, like ActivityCell.getTooltip. The name line shows
	 * the localized public name, and only when the activity has a name. The description and SYSTEM
	 * performer lines are always added.
	 */
	public String getTooltip() {
		String tooltip = "";
		try {
			String[] fields = Utils.tokenize(PropertiesManager.getProperty("TooltipActivity.Field"), " ");
			String[] s = new String[fields.length];
			for (int i = 0; i < fields.length; i++) {
				s[i] = "<html><b>" + PropertiesManager.getProperty("TooltipActivity." + fields[i] + ".Text") + " : </b><html>";
			}

			if (activity.getName() != null) {
				String name = PropertiesManager.getProperty("EndActivity.PublicName.Text");
				tooltip += s[0] + name + "<html><br><html>";
			}
			if (activity.getType() != null) {
				tooltip += s[1] + PropertiesManager.getProperty(activity.getType()) + "<html><br><html>";
			}
			if (activity.getStartMode() != null) {
				tooltip += s[2] + PropertiesManager.getProperty(activity.getStartMode()) + "<html><br><html>";
			}

			if (activity.getJoin() != null) {
				tooltip += s[3] + activity.getJoin() + "<html><br><html>";
			}

			tooltip += s[4] + PropertiesManager.getProperty("EndActivity.Description") + "<html><br><html>";

			tooltip += s[5] + "SYSTEM" + "<html><br><html>";

		} catch (Exception e) {
			Trace.error(getClass(), "getTooltip()", e.getMessage());
		}
		return tooltip;
	}

	/**
	 * If the EndCellIcon resource fails to load, the error is logged and the cell is left without
	 * that icon.
	 */
	private void setIcon() {
		try {
			getAttributes().applyValue(GraphConstants.ICON, new ImageIcon(PropertiesManager.getResource("EndCellIcon")));
		} catch (Exception e) {
			Trace.error(getClass(), "setIcon()", e.getMessage());
		}
	}

}
