package org.objectweb.proed;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.objectweb.proed.chi.test.ImportSubflowTest;
import org.objectweb.proed.chi.test.XPDLtest;

/**
 * Runs the XPDL tests that build the main window, in the order their file needs:
 * XPDLtest writes TestJUnit.xpdl, then reads it back, and ImportSubflowTest reads it.
 */
public class XPDLWindowTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("XPDL tests with the main window");
		suite.addTest(new XPDLtest("testGenerationXPDL"));
		suite.addTest(new XPDLtest("testLoadXPDL"));
		suite.addTest(ImportSubflowTest.suite());
		return suite;
	}
}
