/*
 * Runs three graph-model test suites as one named suite through the JUnit text runner.
 */
package org.objectweb.proed.chi.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.objectweb.proed.chi.test.graphModel.AtomicActivityTest;
import org.objectweb.proed.chi.test.graphModel.RouteActivityTest;
import org.objectweb.proed.chi.test.graphModel.SubflowTest;

/**
 * Launch all test of chi
 */
public class TestLauncher {

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	public static Test suite() {
		TestSuite suite = new TestSuite("All ProEd Tests");
		// Suites run in the order they are added here.
		suite.addTest(AtomicActivityTest.suite());
		suite.addTest(RouteActivityTest.suite());
		suite.addTest(SubflowTest.suite());
		return suite;
	}
}
