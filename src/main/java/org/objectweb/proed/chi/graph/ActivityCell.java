/*
 * A JGraph cell that draws one process activity as a colored box with a single centre port, sized
 * from the activity's stored cell size or from its name. Constructors taking a Point first set the
 * shared static colors. initActivity then builds the attribute map, applies it and adds the port,
 * and setAttributes shows the auto-start icon and records the deadline flag. Subclasses for block,
 * end, route and subflow activities reuse this and answer isSystem and isAtomicActivityCell
 * differently. getTooltip assembles an HTML tooltip from property-file labels and the activity's
 * fields.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Graph cell representing an activity.
 * 
 */
public class ActivityCell extends DefaultGraphCell {

	private static final long serialVersionUID = -5170699988725286054L;
	
	/**
	 * Start-mode values written to the model by setManualStart and setAutoStart; setAttributes
	 * shows the auto icon only on an exact match with AUTO_MODE.
	 */
	public static final String MANUAL_MODE = "Manual";
	public static final String AUTO_MODE = "Automatic";
	
	// Activity represented by this cell
	protected ProcessActivity activity;
	
	// Atomic Activity co-associate whith this cell
	private AtomicActivity atomicActivity;
	
	// The map of graphic elements
	protected Hashtable map = new Hashtable();
	
	/**
	 * The colors are static, so every cell of every subclass shares them. Each constructor's
	 * initColor overwrites them before initActivity reads them, so a cell takes its own class's
	 * colors at construction.
	 */
	public static Color COLOR_BACKGROUND;
	
	public static Color COLOR_FOREGROUND;
	
	public static Color COLOR_BORDER;
	
	/**
	 * Set by setAttributes to whether the activity has a non-null, non-empty deadline list.
	 */
	public boolean hasDeadLine = false;
	
	/**
	 * Changed only by setManualStart and setAutoStart; setAttributes does not touch it.
	 */
	public boolean isAuto = false;

	// dimension
	public static int DEFAULT_WIDTH = 80;
	
	public static int DEFAULT_HEIGHT = 40;
	
	
	/**
	 * Computed by setHeightWidthActivityCell; both stay 0 until a position has been set.
	 */
	private  int widthActivityCell;
	
	private   int heightActivityCell;
	
	public Hashtable getMap() {
		return map;
	}

	
	public int getHeightActivityCell() {
		return heightActivityCell;
	}

	public int getWidthActivityCell() {
		return widthActivityCell;
	}
	
	/**
	 * Constructor.
	 */
	
	public ActivityCell (Object userObject) {
		super (userObject);
	}
	
	public ActivityCell () {
		super (null);
	}
	
	public ActivityCell(Point p) {
		super(null);
		initColor();
		initActivity(p);
		
	}
	
	private static void initColor() {
		COLOR_BACKGROUND = new Color(164, 210, 252);
		COLOR_FOREGROUND = new Color(52, 123, 200);
		COLOR_BORDER = new Color(52, 123, 200);
	}

	
	public ActivityCell(Object userObject, Point p) {
		super(userObject);
		initColor();
		initActivity(p);
		// userObject must be a ProcessActivity or this throws ClassCastException. The activity
		// field is not set here, so initActivity sizes the box with the 80 by 30 default.
		setAttributes(((ProcessActivity)userObject).getStartMode(), ((ProcessActivity)userObject).getDeadLines() != null && ((ProcessActivity)userObject).getDeadLines().isEmpty() == false);
	}
	
	public ActivityCell(AtomicActivity atomicActivity, Point p) {
		super(atomicActivity.getName());
		this.atomicActivity = atomicActivity;
		// The activity is set before initActivity so that setHeightWidthActivityCell sizes the box
		// from it rather than from the defaults.
		this.setActivity(atomicActivity);
		initColor();
		initActivity(p);
		setAttributes(atomicActivity.getStartMode(), this.atomicActivity.getDeadLines() != null && this.atomicActivity.getDeadLines().isEmpty() == false);
	}
	
	private void setPosition(Point p) {
		setHeightWidthActivityCell();
		GraphConstants.setBounds(map,
				new Rectangle2D.Double(p.getX(), p.getY(), widthActivityCell , heightActivityCell ));
		getAttributes().applyMap(map);
	}
	
	private void setHeightWidthActivityCell() {
		
		if (activity != null ) {
			// A stored size is used only when both height and width are set on the activity.
			if (activity.isCellHeightSet() && activity.isCellWidthSet()) {
				heightActivityCell = activity.getCellHeight(); 
				widthActivityCell = (activity.getCellWidth());
			}
			else {	
				// Example: a 6-character name gives width 80 and a 13-character name gives 91. A
				// Subflow then adds 20 and uses height 40; every other kind uses height 30.
				widthActivityCell = (activity.getName().length() * 7 < DEFAULT_WIDTH ? DEFAULT_WIDTH : activity
					.getName().length() * 7);
				if (activity instanceof Subflow) {
					heightActivityCell = DEFAULT_HEIGHT;
					widthActivityCell += 20;
				} else
					heightActivityCell = 30;
			}
		}
		else { 
			widthActivityCell = DEFAULT_WIDTH;
			heightActivityCell = 30;
		}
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

	/**
	 * Returns the first DefaultPort child, or null for cells built without a Point, since in this
	 * code only initActivity adds a port.
	 */
	public DefaultPort getPort() {
		for (Enumeration e = children(); e.hasMoreElements();) {
			Object child = e.nextElement();
			if (child instanceof DefaultPort)
				return (DefaultPort) child;
		}
		return null;
	}

	public ProcessActivity getActivity() {
		return activity;
	}

	/**
	 * activity must be non-null. Replacing it also refreshes the icon and deadline flag through
	 * setAttributes, which subclasses may override.
	 */
	public void setActivity(ProcessActivity activity) {
		this.activity = activity;
		setAttributes(this.activity.getStartMode(), this.activity.getDeadLines() != null && this.activity.getDeadLines().isEmpty() == false);
	}
	
	public void moveActivity(Point p) {
		setHeightWidthActivityCell();
		GraphConstants.setBounds(map,
				new Rectangle2D.Double(p.getX(), p.getY(), widthActivityCell, heightActivityCell));
		getAttributes().applyMap(map);
	}
	

	public AtomicActivity getAtomicActivity() {
		return atomicActivity;
	}

	/**
	 * Keeps the label, the atomicActivity field and the activity field pointing at the same
	 * activity.
	 */
	public void setAtomicActivity(AtomicActivity atomicActivity) {
		this.setUserObject(atomicActivity.getName());
		this.atomicActivity = atomicActivity;
		this.setActivity(atomicActivity);
	}
	
	/**
	 * Shows the Auto resource icon only when mode equals AUTO_MODE, and otherwise removes any
	 * icon. If loading the icon throws, the exception is logged and hasDeadLine keeps its old
	 * value.
	 */
	public void setAttributes(String mode, boolean hasDeadline) {
		try {
			if(AUTO_MODE.equals(mode)) {
				getAttributes().applyValue(GraphConstants.ICON, new ImageIcon(PropertiesManager.getResource("Auto")));
			} else {
				getAttributes().remove(GraphConstants.ICON);
			}
			
			hasDeadLine = hasDeadline;
		} catch (Exception e) {
			Trace.error(getClass(), "setMode()" , e.getMessage());
		}
	}
	
	/**
	 * Labels come from the space-separated property TooltipActivity.Field, and the six lines use
	 * s[0] to s[5]. With fewer than six tokens, or with no activity, the exception is caught and
	 * logged and the text built so far is returned. Type and start mode are translated through the
	 * properties, the other values are shown as stored, and an empty description is skipped.
	 */
	public String getTooltip() {
		String tooltip = "";
		try {
			String[] fields = Utils.tokenize(PropertiesManager.getProperty("TooltipActivity.Field"), " ");
			String[] s = new String[fields.length];
			for(int i = 0 ; i < fields.length ; i++) {
				s[i] = "<html><b>" + PropertiesManager.getProperty("TooltipActivity." + fields[i] + ".Text") + " : </b><html>";
			}
			
			if(activity.getName() != null) {
				tooltip += s[0] + activity.getName() + "<html><br><html>"; 
			}
			if(activity.getType() != null) {
				tooltip += s[1] + PropertiesManager.getProperty(activity.getType()) + "<html><br><html>"; 
			}
			if(activity.getStartMode() != null) {
				tooltip += s[2] + PropertiesManager.getProperty(activity.getStartMode()) + "<html><br><html>"; 
			}
			if(activity.getJoin() != null) {
				tooltip += s[3] + activity.getJoin() + "<html><br><html>";
			}
			if(activity.getDescription() != null && activity.getDescription().equals("") == false) {
				tooltip += s[4] + activity.getDescription() + "<html><br><html>";
			}
			if(activity instanceof AtomicActivity && ((AtomicActivity)activity).getPerformer() != null) {
				tooltip += s[5] + ((AtomicActivity)activity).getPerformer().getName() + "<html><br><html>";
			}
				
		} catch (Exception e) {
			Trace.error(getClass(), "getTooltip()" , e.getMessage());
		}
		return tooltip;
	}
	
	/**
	 * Every non-atomic cell kind counts as system, as does an atomic cell with no atomic activity,
	 * no performer, or a performer marked as a system participant.
	 */
	public boolean isSystem() {		
		if(this instanceof BlockActivityCell || this instanceof RouteActivityCell || this instanceof SubflowCell || this instanceof EndActivityCell)
			return true;
		else{
			if(atomicActivity == null)
				return true;
			else{
				Participant p = atomicActivity.getPerformer();
				if(p == null)
					return true;
				else{
					if(p.isSystemParticipant())
						return true;
					else
						return false;
				}
			}
		}
	}
	
	/**
	 * True for a plain ActivityCell and for any subclass other than the four listed.
	 */
	public boolean isAtomicActivityCell() {
		if(this instanceof BlockActivityCell)
			return false;
		else if(this instanceof RouteActivityCell)
			return false;
		else if(this instanceof SubflowCell)
			return false;
		else if(this instanceof EndActivityCell)
			return false;
		else if(this instanceof ActivityCell)
			return true;
		else
			return false;
	}
	
	public boolean isEndCell() {
		if(this instanceof EndActivityCell)
			return true;
		else return false;
	}
	
	/**
	 * Throws NullPointerException when no activity is set.
	 */
	public boolean hasHooks() {
		return this.activity.hasHooks();
	}
	
	/**
	 * Changes only the isAuto flag and the model's start mode; setAttributes is not called, so the
	 * icon is not refreshed here.
	 */
	public void setManualStart() {
		this.isAuto = false;
		this.activity.setStartMode(ActivityCell.MANUAL_MODE);
	}
	
	public void setAutoStart() {
		this.isAuto = true;	
		this.activity.setStartMode(ActivityCell.AUTO_MODE);
	}
}
