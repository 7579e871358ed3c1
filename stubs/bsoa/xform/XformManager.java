/*
 * Stand-in for the forms manager EJB of the XForms server (bsoa.xform), which can't be had: the
 * members the process editor calls. XformManagerUtil hands out the implementation, which works on
 * the store of the XForms server stand-in (stubs/xformserver).
 */
package bsoa.xform;

import java.rmi.RemoteException;

public interface XformManager {

	/**
	 * Keeps the instance document of the form of an activity (of the process when activityName is
	 * null) under the project's name and version; a form kept under the old project or activity
	 * name moves to the new one.
	 * 
	 * @return true when the form is kept
	 */
	boolean updateXformDocument(String xml, String projectName, String projectVersion,
			String activityName, String oldProjectName, String oldActivityName)
			throws RemoteException;

	/**
	 * Removes the form of an activity of a project's version.
	 * 
	 * @return true when the activity has no form any more
	 */
	boolean removeActivityXform(String library, String version, String activityName)
			throws RemoteException;
}
