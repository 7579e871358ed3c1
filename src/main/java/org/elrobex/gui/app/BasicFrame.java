/*
 * Base Swing frame that turns Actions into menu items, toolbar buttons and Ctrl-letter shortcuts.
 * Menus are named by '|' separated paths whose segments may mark a mnemonic with '^'. getMenu
 * builds missing menus level by level under the frame's menu bar and caches each one by its path
 * with '^' removed, so later calls reuse it. The full addAction stores the path in the action
 * under Application.MENU_KEY, then addMenuAction reads it back to place the item.
 */
package org.elrobex.gui.app;

import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class BasicFrame extends JFrame {

	private Hashtable jmenuBars = new Hashtable();
	private Hashtable menus = new Hashtable();

	protected Hashtable menuItemsByKey = new Hashtable();
	protected Hashtable keysByItem = new Hashtable();

	public static final String MENU_TYPE = "action.menu.type";

	/**
	 * Read once when the frame is constructed, so it is null if no XFormEditor has set the shared
	 * Application yet.
	 */
	protected Application app = XFormEditor.getApplication();

	private String fileHistoryMenuPath = null;

	public BasicFrame() {
		JMenuBar jMenuBar1 = new JMenuBar();
		this.setJMenuBar(jMenuBar1);
	}


	public JToolBar getJToolBar(){
		return null;
	}


	/**
	 * Binds a raw key code and modifier mask on the content pane; it fires only while focus is
	 * inside that pane, and the cast needs the content pane to be a JComponent.
	 */
	protected void addAction(int keyCode, int keyModifiers, Action action) {
		((JComponent) super.getContentPane()).registerKeyboardAction(action, KeyStroke.getKeyStroke(keyCode, keyModifiers), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	protected void addAction(Action action) {
		addAction(null, (char) 0, action, null, null, null);
	}

	protected void addAction(char c, Action action) {
		addAction(null, c, action, null, null, null);
	}

	protected void addAction(String menuKey, char c, Action action) {
		addAction(menuKey, c, action, null, null, null);
	}

	protected void addAction(String menuKey, Action action) {
		addAction(menuKey, (char) 0, action, null, null, null);
	}

	protected void addAction(Action action, JToolBar toolBar) {
		addAction(null, (char) 0, action, toolBar, null, null);
	}

	protected void addAction(char c, Action action, JToolBar toolBar) {
		addAction(null, c, action, toolBar, null, null);
	}

	protected void addAction(String menuKey, Action action, JToolBar toolBar) {
		addAction(menuKey, (char) 0, action, toolBar, null, null);
	}

	protected void addAction(String menuKey, char c, Action action, JToolBar toolBar) {
		addAction(menuKey, c, action, toolBar, null, null);
	}

	protected void addAction(String menuKey, Action action, JToolBar toolBar, String iconName) {
		addAction(menuKey, (char) 0, action, toolBar, iconName, null);
	}

	protected void addAction(String menuKey, Action action, JToolBar toolBar, String iconName, String tooltip) {
		addAction(menuKey, (char) 0, action, toolBar, iconName, tooltip);
	}

	protected void addAction(String menuKey, char c, Action action, JToolBar toolBar, String iconName) {
		addAction(menuKey, c, action, toolBar, iconName, null);
	}

	/**
	 * The other addAction overloads, except the key-code one, delegate here, passing (char) 0 for
	 * no shortcut and null for each part they omit.
	 */
	protected void addAction(String menuKey, char c, Action action, JToolBar toolBar, String iconName, String tooltip) {

		if (menuKey != null && menuKey.trim().length() > 0) {
			action.putValue(Application.MENU_KEY, menuKey);
		}

		// An icon blanks the action name, so the toolbar button shows only the icon; the menu item
		// text is set again from the path in addMenuAction.
		if (iconName != null && iconName.trim().length() > 0) {
			action.putValue(Action.SMALL_ICON, getIcon(iconName));
			action.putValue(Action.NAME, "");
		}

		if (toolBar != null) {
			JButton tb = new ToolBarButton(this);
			tb.setText("");
			tb.setAction(action);
			tb.setRequestFocusEnabled(false);
			toolBar.add(tb);
		}

		// Must run after MENU_KEY is stored above, because it reads the path back from the action;
		// with no key it adds nothing.
		addMenuAction(action);

		// map the letter to an offset from 'A'; anything else falls out of range and gets no shortcut
		if (c >= 'a') {
			c -= 'a';
		} else if (c >= 'A') {
			c -= 'A';
		} else {
			c = 'd';
		}
		// Only offsets 0 to 25 get a binding; for example 's' becomes 18 and registers Ctrl+S ('A'
		// + 18), active anywhere in the window.
		if (c <= 'z' - 'a') {
			this.getRootPane().registerKeyboardAction(action, KeyStroke.getKeyStroke('A' + c, KeyEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		if (tooltip != null) {
			action.putValue(Action.SHORT_DESCRIPTION, tooltip);
		}
	}

	protected void manageFileHistory(String menuPath) {
		this.fileHistoryMenuPath = menuPath;
	}

	public static ImageIcon getIcon(String iconName) {
		return Application.getIcon(iconName);
	}

	public JFrame getFrame() {
		return this;
	}

	/**
	 * When missing and create is set, it walks the segments: "^File|Recent" creates or reuses
	 * "File" on the menu bar with mnemonic 'F', then "File|Recent" inside it. An empty path
	 * creates nothing and returns null.
	 */
	public JMenu getMenu(String menuKey, boolean create) {

		JMenu jmenuItem = (JMenu) menus.get(normalizeMenuPath(menuKey));
		if (jmenuItem != null)
			return jmenuItem;

		if (!create)
			return null;

		JMenu prevtmpMenu = null;
		JMenu tmpMenu = null;
		String tmpMenuKey = "";

		StringTokenizer st = new StringTokenizer(menuKey, "|");
		String token;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			tmpMenuKey += (tmpMenuKey.length() > 0 ? "|" : "") + normalizeMenuPath(token);
			tmpMenu = (JMenu) menus.get(tmpMenuKey);
			if (tmpMenu == null) {
				tmpMenu = new FocuslessMenu(this, normalizeMenuPath(token));
				tmpMenu.setRequestFocusEnabled(false);
				menus.put(tmpMenuKey, tmpMenu);

				int mneIdx = token.indexOf('^');
				if (mneIdx > -1 && mneIdx < token.length() - 1) {
					tmpMenu.setMnemonic(token.charAt(mneIdx + 1));
				}

				if (prevtmpMenu == null) {
					this.getJMenuBar().add(tmpMenu);
				} else {
					prevtmpMenu.add(tmpMenu);
				}
			}
			prevtmpMenu = tmpMenu;

		}

		return tmpMenu;
	}

	/**
	 * getMenu returns null for an empty path, and the instanceof test is false for null, so no
	 * separator is added.
	 */
	public void addMenuSeparator(String menuKey) {
		JMenu jmi = getMenu(menuKey, true);
		if (jmi instanceof JMenu)
			jmi.addSeparator();
	}

	public JMenuItem addMenuAction(String menuKey, String actionName, Action action) {
		return addMenuAction(menuKey + "|" + actionName, action);
	}

	public JMenuItem addMenuAction(Action action) {
		try {
			String menuKey = (String) action.getValue(Application.MENU_KEY);
			if (menuKey == null || menuKey.trim().length() < 1)
				return null;
			return addMenuAction(menuKey, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes every '^' and keeps the '|' separators, e.g. "^File|^Open" becomes "File|Open".
	 */
	private static String normalizeMenuPath(String input) {
		String output = "";
		StringTokenizer tok = new StringTokenizer(input, "^");

		while (tok.hasMoreTokens()) {
			output += tok.nextToken();
		}
		return output;
	}

	/**
	 * The last segment names the item and the earlier ones its menu: "^File|Sub|^Save" adds "Save"
	 * with mnemonic 'S' to "File|Sub". With a single segment no menu is resolved and null is
	 * returned after the printed trace.
	 */
	public JMenuItem addMenuAction(String menuKey, Action action) {

		if (menuKey == null || action == null) {
			return null;
		}

		String tmpMenuKey = "";
		JMenuItem jmi = null;

		try {
			StringTokenizer st = new StringTokenizer(menuKey, "|");
			String matchKey = st.nextToken();
			String menuKeyToMatch = "";
			JMenu menu = null;
			while (st.hasMoreTokens()) {
				tmpMenuKey = st.nextToken();
				if (st.hasMoreTokens()) { // this is a sub-menu
					matchKey = matchKey + "|" + tmpMenuKey;
				} else { // this is the menu item
					menuKeyToMatch = matchKey;
					menu = getMenu(menuKeyToMatch, true);
				}
			}

			// finally add the menu item
			jmi = menu.add(action);
			jmi.setText(normalizeMenuPath(tmpMenuKey));

			int mneIdx = tmpMenuKey.lastIndexOf('^');
			if (mneIdx > -1 && mneIdx < tmpMenuKey.length() - 1) {
				jmi.setMnemonic(tmpMenuKey.charAt(mneIdx + 1));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return jmi;
	}

	public void addMenuActions(Action[] actions) {
		for (int i = 0; i < actions.length; i++) {
			addMenuAction(actions[i]);
		}
	}

}
