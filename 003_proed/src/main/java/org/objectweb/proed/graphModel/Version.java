package org.objectweb.proed.graphModel;

/**
 * The version of a workflow process, "major.minor"; a new process is 1.0.
 */
public class Version {

	int major = 1;

	int minor = 0;

	void incrementMajor() {
		major++;
		minor = 0;
	}

	void incrementMinor() {
		minor++;
	}

	public String toString() {
		return major + "." + minor;
	}
}
