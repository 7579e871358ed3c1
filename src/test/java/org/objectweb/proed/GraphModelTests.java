package org.objectweb.proed;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.objectweb.proed.chi.test.CollectionElementTest;
import org.objectweb.proed.chi.test.TestLauncher;

/**
 * Runs the graph model's tests: the suite of TestLauncher and
 * CollectionElementTest.
 */
public class GraphModelTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Graph model tests");
		suite.addTest(TestLauncher.suite());
		suite.addTest(CollectionElementTest.suite());
		return suite;
	}
}
