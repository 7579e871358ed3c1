/*
 * A project or subflow file, local or kept in the engine's repository, as the XPDL layer refers
 * to it.
 */
package org.objectweb.proed.chi.components;

public interface IProEdFile {

	/**
	 * @return the reference written into an XPDL file for this file
	 */
	String getXpdlPath();
}
