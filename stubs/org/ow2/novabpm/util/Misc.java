/*
 * Stand-in for the workflow engine's utility class (no registry serves the engine): only the members
 * that the plug-in's wizards call.
 */
package org.ow2.novabpm.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Misc {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public static String getStackTraceFrom(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/** Marks a statement that can't be reached: getting there is a fault. */
	public static void unreachableStatement() {
		throw new IllegalStateException("Unreachable statement reached");
	}
}
