package org.objectweb.proed;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.objectweb.proed.chi.test.CollectionElementTest;
import org.objectweb.proed.chi.test.TestLauncher;

/**
 * Runs the first commit's model tests: the suite of TestLauncher and
 * CollectionElementTest.
 */
public class FirstCommitModelTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("First commit's model tests");
		suite.addTest(TestLauncher.suite());
		suite.addTest(CollectionElementTest.suite());
		return suite;
	}
}
