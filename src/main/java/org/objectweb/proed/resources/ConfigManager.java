package org.objectweb.proed.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.objectweb.proed.Trace;

/**
 * The user's settings, kept between runs in ~/.proed/config.properties (the
 * system property proed.config gives another file).
 */
public class ConfigManager {

	/**
	 * @return the settings file
	 */
	private static File getFile() {
		return new File(System.getProperty("proed.config", System
				.getProperty("user.home")
				+ File.separator + ".proed" + File.separator + "config.properties"));
	}

	private static Properties load() {
		Properties settings = new Properties();
		File file = getFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			} catch (IOException e) {
				Trace.error(ConfigManager.class, "load()", e.getMessage());
			}
		}
		return settings;
	}

	/**
	 * @return the value of the setting, or null when it is not set
	 */
	public static synchronized String getProperty(String key) {
		return load().getProperty(key);
	}

	/**
	 * Sets a setting and saves the settings file at once.
	 */
	public static synchronized void setProperty(String key, String value) {
		Properties settings = load();
		settings.setProperty(key, value);
		File file = getFile();
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			settings.store(out, "ProEd settings");
		} catch (IOException e) {
			Trace.error(ConfigManager.class, "setProperty()", e.getMessage());
		}
	}
}
