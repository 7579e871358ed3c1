/*
 * Stand-in for the lookup of the forms manager EJB of the XForms server (bsoa.xform), which can't
 * be had: no JNDI, the home and the manager are in-process. The manager works on the store of the
 * XForms server stand-in (stubs/xformserver): the folder of each form, where the instance document
 * is kept as instance.xml.
 */
package bsoa.xform;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;

import javax.naming.NamingException;

import xformserver.XFormServer;

public class XformManagerUtil {

	public static XformManagerHome getHome() throws NamingException {
		return new XformManagerHome() {
			public XformManager create() {
				return new Manager();
			}
		};
	}

	private static class Manager implements XformManager {

		private static File getFolder(String project, String version, String activity) {
			return XFormServer.folder(XFormServer.dir(), project, version, activity);
		}

		public boolean updateXformDocument(String xml, String projectName,
				String projectVersion, String activityName, String oldProjectName,
				String oldActivityName) throws RemoteException {
			File folder = getFolder(projectName, projectVersion, activityName);
			File old = getFolder(oldProjectName, projectVersion, oldActivityName);
			if (!old.equals(folder) && old.isDirectory() && !folder.exists()) {
				folder.getParentFile().mkdirs();
				if (!old.renameTo(folder))
					return false;
			}
			folder.mkdirs();
			try {
				// the moved form refers to the new names, as one made under them
				XFormServer.rename(folder, oldProjectName, projectName);
				XFormServer.rename(folder, oldActivityName, activityName);
				Files.writeString(new File(folder, "instance.xml").toPath(), xml);
				return true;
			} catch (Exception e) {
				throw new RemoteException("updateXformDocument", e);
			}
		}

		public boolean removeActivityXform(String library, String version, String activityName)
				throws RemoteException {
			File folder = getFolder(library, version, activityName);
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
			folder.delete();
			return !folder.exists();
		}
	}
}
