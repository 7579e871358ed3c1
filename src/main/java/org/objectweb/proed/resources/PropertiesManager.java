package org.objectweb.proed.resources;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The localised texts of the editor (bundle
 * org/objectweb/proed/resources/proed.properties) and its images
 * (org/objectweb/proed/resources/images/&lt;key&gt;.gif).
 */
public class PropertiesManager {

	private static final ResourceBundle TEXTS = ResourceBundle
			.getBundle("org.objectweb.proed.resources.proed");

	public PropertiesManager() {
	}

	/**
	 * @return the text of the key, or "" when the key is missing
	 */
	public static String getProperty(String key) {
		try {
			return TEXTS.getString(key);
		} catch (MissingResourceException e) {
			return "";
		}
	}

	/**
	 * @return the image of the key, or null when there is none
	 */
	public static URL getResource(String key) {
		return PropertiesManager.class.getClassLoader().getResource(
				"org/objectweb/proed/resources/images/" + key + ".gif");
	}

	/**
	 * @return true when the forms are kept in the remote XForms repository
	 *         (setting xformRemote)
	 */
	public static boolean isRemote() {
		return "true".equals(ConfigManager.getProperty("xformRemote"));
	}
}
