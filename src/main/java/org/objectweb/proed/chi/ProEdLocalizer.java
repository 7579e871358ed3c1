package org.objectweb.proed.chi;

import javax.swing.JComboBox;

/**
 * Simple internationalisation Localizer for ProEd's components
 */

public class ProEdLocalizer {

	private String localized;

	private Object contents;

	/**
	 * Constructor. This Object is supposed not to be localized. It is just used
	 * for the comboboxes.
	 * 
	 * @param contents
	 *            Object containing the contents
	 */
	ProEdLocalizer(Object contents) {
		this.contents = contents;
		localized = contents.toString();
	}

	/**
	 * Constructor. JComboboxes string will be localized with the prefix
	 * 
	 * @param contents
	 *            Object containing the contents
	 * @param prefix
	 *            The prefix take in the properties to localize the component
	 */
	public ProEdLocalizer(Object contents, String prefix) {
		// localized stays null here if localize() throws; toString() then falls back to
		// contents.toString().
		this.contents = contents;
		localize(prefix);
	}

	/**
	 * Finds if there is a translation for this contents, and get it if it is
	 * the case
	 * 
	 * @param prefix
	 *            The prefix take in the properties to localize the component
	 */
	public void localize(String prefix) {
		try {
			// Spaces and tabs become '_' to build the key, so "New Task" is looked up as prefix +
			// ".New_Task.Text".
			char[] temp = contents.toString().toCharArray();
			int taille = temp.length;
			// Is there some spaces ?
			for (int i = 0; i < taille; i++)
				if (temp[i] == ' ')
					temp[i] = '_'; // I store the contents with a '_' instead of
									// a ' '
				else if (temp[i] == '\t')
					temp[i] = '_'; // I store the contents with a '_' instead of
									// a '\t'
			String key = new String(temp);
			String loc = org.objectweb.proed.resources.PropertiesManager.getProperty(prefix + "." + key + ".Text");
			// An empty property means no translation, so the raw contents text is shown instead.
			if (loc.length() > 0)
				localized = loc;
			else
				localized = contents.toString();
		} catch (Exception e) {
			org.objectweb.proed.Trace.error("ProEdLocalizer", "localize()", e.getMessage());
		}
	}

	/**
	 * Get the localized contents (if exists)
	 */
	public String toString() {
		// Null or empty localized text falls back to the raw contents, so a combo never shows a
		// blank entry.
		if (localized == null || localized.length() <= 0)
			return contents.toString();
		return localized;
	}

	/**
	 * Get the contents as String
	 * 
	 * @return String
	 */
	public String toContentsString() {
		return contents.toString();
	}

	/**
	 * Get the contents
	 * 
	 * @return Object
	 */
	public Object getContents() {
		return contents;
	}

	/**
	 * Search for a localized word in a JComboBox and return the index of the item.
	 * If this word is not found, returns -1
	 * @param combo
	 * @param item
	 * @return int Index or -1
	 */
	public static int comboIndexOfLocalized(JComboBox combo, String item) {
		int size = combo.getItemCount();
		for (int i = 0; i < size; i++)
			if (combo.getItemAt(i).toString().equals(item))
				return i;
		return -1;
	}

	/**
	 * Search for a localized word in a JComboBox and select the item
	 * @param combo
	 * @param item
	 * @return int Index selected or -1
	 */
	public static int comboSelectLocalized(JComboBox combo, String item) {
		int i = comboIndexOfLocalized(combo, item);
		// When nothing matches, i is -1 and setSelectedIndex(-1) clears the selection.
		combo.setSelectedIndex(i);
		return i;
	}

	/**
	 * Search for an item in a JComboBox and return the index of item
	 * @param combo
	 * @param item
	 * @return int Index or -1
	 */
	public static int comboIndexOfObject(JComboBox combo, String item) {
		int size = combo.getItemCount();
		for (int i = 0; i < size; i++){
			Object obj = combo.getItemAt(i);
			String value = (obj instanceof ProEdLocalizer) ?
					((ProEdLocalizer)obj).toContentsString() : obj.toString();
			if (value.equals(item))
				return i;
		}
		return -1;
	}

	/**
	 * Search for an item in a JComboBox and select it
	 * @param combo
	 * @param item
	 * @return int Index selected or -1
	 */
	public static int comboSelectObject(JComboBox combo, String item) {
		int i = comboIndexOfObject(combo, item);
		combo.setSelectedIndex(i);
		return i;
	}

	/**
	 * Search for an Object in a JComboBox (Well, the memory address is searched) and return the index of item
	 * @param combo
	 * @param item
	 * @return int Index or -1
	 */
	public static int comboIndexOfObject(JComboBox combo, Object item) {
		int size = combo.getItemCount();
		for (int i = 0; i < size; i++){
			Object obj = combo.getItemAt(i);
			if (item == ((ProEdLocalizer) obj).getContents())
				return i;
		}
		return -1;
	}

	/**
	 * Search for an Object in a JComboBox and select it
	 * @param combo
	 * @param item
	 * @return int Index selected or -1
	 */
	public static int comboSelectObject(JComboBox combo, Object item) {
		int i = comboIndexOfObject(combo, item);
		combo.setSelectedIndex(i);
		return i;
	}

}
