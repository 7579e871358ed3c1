package org.objectweb.proed.xpdl;

import junit.framework.Test;

import org.objectweb.proed.chi.test.XPDLAtomicActivityTest;

/**
 * Runs the XPDL test of the atomic activities, which needs no main window.
 */
public class XPDLAtomicActivityTests {

	public static Test suite() {
		return XPDLAtomicActivityTest.suite();
	}
}
