package org.objectweb.proed.xpdl;

import junit.framework.Test;

import org.objectweb.proed.chi.test.XPDLAtomicActivityTest;

/**
 * Runs the first commit's XPDL test that needs no main window.
 */
public class FirstCommitXPDLTests {

	public static Test suite() {
		return XPDLAtomicActivityTest.suite();
	}
}
