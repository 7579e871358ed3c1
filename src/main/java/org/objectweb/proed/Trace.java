package org.objectweb.proed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging of the errors caught in the editor. An error is only logged, never thrown.
 */
public class Trace {

	private static final Logger LOGGER = Logger.getLogger("org.objectweb.proed");

	/**
	 * Sets how errors are logged.
	 * 
	 * @param active
	 *            false turns the logging of errors off
	 * @param console
	 *            false keeps the errors off the console (the handlers set for the
	 *            logger "org.objectweb.proed" still get them)
	 */
	public Trace(boolean active, boolean console) {
		LOGGER.setLevel(active ? Level.ALL : Level.OFF);
		LOGGER.setUseParentHandlers(console);
	}

	/**
	 * Logs an error caught in a method of the given class.
	 */
	public static void error(Class c, String method, String message) {
		error(c == null ? null : c.getName(), method, message);
	}

	/**
	 * Logs an error caught in a method of the class of the given name.
	 */
	public static void error(String className, String method, String message) {
		LOGGER.logp(Level.SEVERE, className, method, message);
	}
}
