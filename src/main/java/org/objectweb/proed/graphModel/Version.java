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

	/**
	 * Sets the version from its text, "major.minor".
	 */
	public void setValue(String version) {
		int dot = version.indexOf('.');
		major = Integer.parseInt(version.substring(0, dot));
		minor = Integer.parseInt(version.substring(dot + 1));
	}
}
