/*
 * Builds the main frame's menu bar, menus, menu items, tool bars and zoom combo boxes from
 * property values read through PropertiesManager, and wires each item to the action the owner
 * frame returns for its name. createMenuBar reads the space-separated "Menubar" list and hands
 * each name to createMenu, which recurses into any entry that has its own ".Menu" key and turns
 * the rest into menu items or separators. Built menus, menu items and toolbar buttons are kept in
 * tables by name for later lookup. A failing step is logged and the partly built component is
 * still returned.
 */
package org.objectweb.proed.chi.components;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Class BarFactory
 */
public class BarFactory {
	private MainFrame owner;

	/**
	 * Toolbar buttons keyed by their name in the toolbar property, filled by createToolBar; a name
	 * used twice keeps only the later button.
	 */
	private Hashtable hashtableButtons = null;

	/**
	 * Null until createToolBars first runs, so getMyToolBars returns null before that.
	 */
	private Hashtable myToolBars = null;

	/**
	 * Filled at the end of createMenu, only when nothing earlier in that call threw.
	 */
	private Hashtable hashtableMenus = null;

	private Hashtable hashtableMenuItems = null;

	/**
	 * Holds the combo from the latest createComboZoom call and is null before the first one.
	 */
	private ProEdJComboBox comboZoom;

	/**
	 * Constructor for BarFactory.
	 * 
	 * @param owner
	 */
	public BarFactory(MainFrame owner) {
		super();

		this.owner = owner;
		hashtableButtons = new Hashtable();
		hashtableMenus = new Hashtable();
		hashtableMenuItems = new Hashtable();
		Utils.initUIManager();
	}

	/**
	 * Method createMenuBar.
	 * 
	 * @return JMenuBar
	 */
	public JMenuBar createMenuBar() {
		JMenuBar result = new JMenuBar();
		JMenu jMenu;
		try {
			// For example, a value "File Edit" gives two menus, built from the File.Menu and
			// Edit.Menu keys.
			String buf = PropertiesManager.getProperty("Menubar");
			String[] c = Utils.tokenize(buf, " ");
			for (int i = 0; i < c.length; i++) {
				jMenu = createMenu(c[i]);
				if (jMenu != null)
					result.add(jMenu);
			}
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(BarFactory.class, "createMenuBar()", e.getMessage());
		}
		return result;
	}

	/**
	 * This method build a Menu thanks to the properties. This method is recursive If this menu
	 * contains a menu
	 * 
	 * @param menuName
	 */
	public JMenu createMenu(String menuName) {
		String c = PropertiesManager.getProperty(menuName + ".Menu");
		String t = PropertiesManager.getProperty(menuName + ".Text");
		JMenu result = new JMenu(t);
		JMenuItem jmi;
		JMenu jm;
		try {
			String[] c2;
			// An empty ".Menu" value leaves the menu without entries, but it still gets its
			// mnemonic, listener and table entry.
			if (!c.equals("")) {
				c2 = Utils.tokenize(c, " ");
				for (int i = 0; i < c2.length; i++) {
					if (c2[i].equals("-"))
						result.addSeparator();
					else if (!PropertiesManager.getProperty(c2[i] + ".Menu").equals("")) {
						jm = createMenu(c2[i]);
						if (jm != null)
							result.add(jm);
					} else {
						jmi = createMenuItem(c2[i]);
						if (jmi != null)
							result.add(jmi);
					}
				}
			}
			String sMnem = PropertiesManager.getProperty(menuName + ".Mnemonic");
			if (sMnem != null && sMnem.length() > 0) {
				// Only the first character counts, so a value "File" gives the mnemonic 'F'.
				char mnem = sMnem.toCharArray()[0];
				result.setMnemonic(mnem);
			}
			result.addMenuListener(new ProEdMenuListener (owner, menuName));
				hashtableMenus.put(menuName, result);
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(BarFactory.class, "createMenu()", e.getMessage());
		}
		return result;
	}

	/**
	 * Method createMenuItem.
	 * 
	 * @param menuItemName
	 */
	public JMenuItem createMenuItem(String menuItemName) {
		// Menu item keys carry the "Component." prefix, unlike menu keys.
		String t = PropertiesManager.getProperty("Component." + menuItemName + ".Text");
		JMenuItem result = null;
		// Only the type "CheckBoxMenuItem" gives a check box item; a null or any other type falls
		// through to a plain JMenuItem.
		if (PropertiesManager.getProperty("Component." + menuItemName + ".Type") !=  null)
		if (PropertiesManager.getProperty("Component." + menuItemName + ".Type").equals("CheckBoxMenuItem")) {
			result = new ProEdCheckBoxMenuItem(t);
		}
		if (result == null) result = new JMenuItem(t);
		try {
			String sMnem = PropertiesManager.getProperty("Component." + menuItemName + ".Mnemonic");
			if (sMnem != null && sMnem.length() > 0) {
				char mnem = sMnem.toCharArray()[0];
				result.setMnemonic(mnem);
			}
			String s2 = PropertiesManager.getProperty("Component." + menuItemName + ".Accelerator");
			// A null accelerator passes this test, and setAccelerator then does nothing.
			if (!"".equals(s2))
				setAccelerator(result, s2);
			
			URL url = PropertiesManager.getResource(menuItemName);
			if (url != null) {
				result.setHorizontalTextPosition(SwingConstants.RIGHT);
				result.setIcon(new ImageIcon(url));
			} else
				// otherwize it doesn't align
				result.setIcon(new ImageIcon(""));

			// A null action leaves the item with no listener.
			Action action = getAction(menuItemName);
			if (action != null)
				result.addActionListener(action);
				
			hashtableMenuItems.put(menuItemName, result);
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(BarFactory.class, "createMenuItem()", e.getMessage());
		}
		return result;
	}

	/**
	 * Method setAccelerator. Parses strings such as "ctrl shift S" into a key stroke.
	 * 
	 * @param result
	 * @param string
	 */
	public static void setAccelerator(JMenuItem result, String string) {
		KeyStroke ks;
		Field f;
		int i;
		// j adds up the modifier masks. For "ctrl shift S" it becomes CTRL_MASK plus SHIFT_MASK
		// and the string is reduced to "S".
		int j = 0;
		if (string != null)
			try {
				// Modifiers are recognised only in the order ctrl, shift, alt. "shift ctrl S"
				// leaves "ctrl S", and the field lookup then fails and is logged. Each substring
				// also drops the single space after the modifier.
				if (string.startsWith("ctrl")) {
					j += KeyEvent.CTRL_MASK;
					string = string.substring("ctrl".length() + 1);
				}
				if (string.startsWith("shift")) {
					j += KeyEvent.SHIFT_MASK;
					string = string.substring("shift".length() + 1);
				}
				if (string.startsWith("alt")) {
					j += KeyEvent.ALT_MASK;
					string = string.substring("alt".length() + 1);
				}
				// The remaining text must match a KeyEvent VK_ constant exactly, including case,
				// such as "F1" for VK_F1. The field is static, so getInt is given null.
				f = KeyEvent.class.getField("VK_" + string);
				i = f.getInt(null);
				ks = KeyStroke.getKeyStroke(i, j);
				result.setAccelerator(ks);
			} catch (Exception e) {
				org.objectweb.proed.Trace.error(BarFactory.class, "setAccelerator()", e.getMessage());
			}
	}

	/**
	 * Method createToolBars.
	 * 
	 * @return Hashtable
	 */
	public Hashtable createToolBars() {
		// Runs only on the first call; later calls return the same table.
		if (myToolBars == null) {
			myToolBars = new Hashtable();
			JToolBar jToolBar;

			try {
				String buf = PropertiesManager.getProperty("toolbar");
				String[] c = Utils.tokenize(buf, " ");
				for (int i = 0; i < c.length; i++) {
					jToolBar = createToolBar(c[i]);
					if (jToolBar != null)
						myToolBars.put(c[i], jToolBar);
				}
			} catch (Exception e) {
				org.objectweb.proed.Trace.error(BarFactory.class, "createToolBars()", e.getMessage());
			}
		}
		return myToolBars;
	}

	/**
	 * Method createToolBar. Build a toolbar, create and add each button from the tool bar
	 * separated by space in the properties
	 * 
	 * @param toolBarName
	 */
	public JToolBar createToolBar(String toolBarName) {
		String c = null;
		JToolBar result = null;
		// The tool bar name serves as the property key and as the JToolBar title.
		c = PropertiesManager.getProperty(toolBarName);
		result = new JToolBar(toolBarName);
		String[] c2;
		try {
			c2 = Utils.tokenize(c, " ");

			// In the workflow bar the toggle buttons share a ButtonGroup, so at most one stays
			// selected, and a 5-pixel gap follows each button. A "-" is not turned into a
			// separator here.
			if (toolBarName.equals("toolbarWorkflow")) {
				ButtonGroup group = new ButtonGroup();
				ProEdToggleButton button;
				for (int i = 0; i < c2.length; i++) {
					button = createProEdToggleButton(c2[i]);
					if (button != null) {
						result.add(button);
						result.addSeparator(new Dimension(5, 0));
						group.add(button);
						hashtableButtons.put(c2[i], button);
					}
				}
			} else {
				ProEdButton button;
				for (int i = 0; i < c2.length; i++) {
					if (c2[i].equals("-"))
						result.addSeparator();
					else {
						button = createProEdButton(c2[i]);
						if (button != null) {
							result.add(button);
							hashtableButtons.put(c2[i], button);
						}
					}
				}
				// Every toolbar other than toolbarWorkflow gets its own zoom combo, and comboZoom
				// keeps only the last one created; each combo applies its own zoom.
				result.add(createComboZoom());
			}
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(BarFactory.class, "createToolBar()", e.getMessage());
		}
		return result;
	}

	/**
	 * Method createProEdButton.
	 * 
	 * @param buttonName
	 * @return ProEdButton
	 */
	public ProEdButton createProEdButton(String buttonName) {
		ProEdButton result = new ProEdButton();
		try {
			// The tooltip comes from "toolbarButton.<name>.tooltiptext" and the icon from a
			// resource looked up by the button name. The button keeps no icon when none is found.
			String t = PropertiesManager.getProperty("toolbarButton." + buttonName + ".tooltiptext");
			result.setToolTipText(t);

			URL url = PropertiesManager.getResource(buttonName);
			if (url != null)
				result.setIcon(new ImageIcon(url));
			Action action = getAction(buttonName);
			if (action != null)
				result.addActionListener(action);
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(BarFactory.class, "createProEdButton()", e.getMessage());
		}
		return result;
	}

	/**
	 * Method createProEdToggleButton.
	 * 
	 * @param buttonName
	 * @return ProEdToggleButton
	 */
	public ProEdToggleButton createProEdToggleButton(String buttonName) {
		// Built the same way as createProEdButton, but as a toggle button.
		ProEdToggleButton result = new ProEdToggleButton();
		try {
			String t = PropertiesManager.getProperty("toolbarButton." + buttonName + ".tooltiptext");
			result.setToolTipText(t);

			URL url = PropertiesManager.getResource(buttonName);
			if (url != null)
				result.setIcon(new ImageIcon(url));

			Action action = getAction(buttonName);
			if (action != null)
				result.addActionListener(action);
		} catch (Exception e) {
			org.objectweb.proed.Trace
				.error(BarFactory.class, "createProEdToggleButton()", e.getMessage());
		}
		return result;
	}

	/**
	 * Creates the editable zoom combo box, which scales the graph on selection.
	 * 
	 * @return ProEdJComboBox
	 */
	public ProEdJComboBox createComboZoom() {
		{
			String[] comboBoxZoom =
				new String[] { "500%", "200%", "150%", "100%", "75%", "50%", "25%", "10%" };
			comboZoom = new ProEdJComboBox(comboBoxZoom);
			comboZoom.setMaximumSize(new Dimension(100, 22));
			comboZoom.setEditable(true);
			// The listener is added after this initial selection, so starting at 100% applies no
			// zoom.
			comboZoom.setSelectedItem("100%");
			comboZoom.addItemListener(new ItemListener() {
				// The handler does not check the event's state change, so deselection and
				// selection events both run it, and each reads the current selection.
				public void itemStateChanged(ItemEvent e) {
					try {
						// the combo chosen in, not the last one created
						ProEdJComboBox comboZoom = (ProEdJComboBox) e.getSource();

						// A typed value without a percent sign gets one, so 80 becomes 80%.
						// Setting it fires another item event that runs this handler on the new
						// text, and the outer call then goes on with the same value.
						if (comboZoom.getSelectedItem().toString().indexOf("%") < 0) {
							comboZoom.setSelectedItem(comboZoom.getSelectedItem().toString() + "%");
						}
						String sZoom = comboZoom.getSelectedItem().toString();
						// The text before "%" is parsed, so "150%" gives 150. A value such as
						// "abc" throws NumberFormatException, which is logged and leaves the scale
						// unchanged.
						double dZoom = Float.parseFloat(Utils.tokenize(sZoom, "%")[0]);
						// The scale is taken from the initial scale, not the current one, so 150%
						// always means 1.5 times the initial scale and repeated choices do not
						// compound.
						owner.getGraph().setScale(owner.getGraph().getInitialScale() * (dZoom / 100));
						// kept with the project, whose zoom comes back when it is selected again
						((ProEdProject) owner.getProjectSelected()).setZoom(sZoom);

					} catch (java.lang.Exception execpt) {
						execpt.printStackTrace();
						org.objectweb.proed.Trace.error(this.getClass(), "createComboZoom",
							execpt.getMessage());
					}
				}
			});
			return comboZoom;
		}

	}

	/**
	 * Method getAction.
	 * 
	 * @param menu
	 * @return Action
	 */
	public Action getAction(String menu) {
		Action result = null;
		try {
			// A null name returns null without asking the owner.
			if (menu != null) result = owner.getAction(menu);
		} catch (Exception e) {
			org.objectweb.proed.Trace.error(BarFactory.class, "getAction()", e.getMessage());
		}
		return result;
	}

	/**
	 * Method getButton.
	 * 
	 * @param menu
	 */
	public Object getButton(String menu) {
		return hashtableButtons.get(menu);
	}

	/**
	 * Method getHashtableButtons.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getHashtableButtons() {
		return hashtableButtons;
	}

	/**
	 * Method getMenu.
	 * 
	 * @param menu
	 */
	public Object getMenu(String menu) {
		return hashtableMenus.get(menu);
	}

	/**
	 * Method getHashtableMenus.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getHashtableMenus() {
		return hashtableMenus;
	}

	/**
	 * Method getMenuItem.
	 * 
	 * @param menuItem
	 */
	public Object getMenuItem(String menuItem) {
		return hashtableMenuItems.get(menuItem);
	}

	/**
	 * Method getHashtableMenuItems.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getHashtableMenuItems() {
		return hashtableMenuItems;
	}

	/**
	 * Method getMyToolBars.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getMyToolBars() {
		return myToolBars;
	}

	/**
	 * Repeats the constructor's UIManager call; menus and tool bars that were already built are
	 * not rebuilt.
	 */
	public void refresh() {
		Utils.initUIManager();
	}

	/**
	 * @return the zoom combo box
	 */
	public ProEdJComboBox getComboZoom() {
		return comboZoom;
	}

}
