package org.objectweb.proed;

/**
 * The editor's connection to the workflow engine. The editor starts without one; the engine's log
 * on makes it.
 */
public class BonitaEngine {

	private static boolean connected = false;

	public static boolean isConnected() {
		return connected;
	}

	/**
	 * Closes the engine's beans on quit; there are none while no connection was made.
	 */
	public static void closeBeans() {
		connected = false;
	}
}
