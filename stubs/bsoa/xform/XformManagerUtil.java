/*
 * Stand-in for the lookup of the forms manager EJB of the XForms server (bsoa.xform), which can't
 * be had: no JNDI, the home and the manager are in-process. The manager works on the store of the
 * XForms server stand-in (stubs/xformserver): each form is a folder
 * <store>/<project>/<version>/<activity, or _process>, where the instance document is kept as
 * instance.xml.
 */
package bsoa.xform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;

import javax.naming.NamingException;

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
			File store = new File(System.getProperty("xformserver.dir", System
					.getProperty("user.home")
					+ File.separator + ".proed" + File.separator + "xformserver"));
			return new File(store, project + File.separator + version + File.separator
					+ (activity == null ? "_process" : activity));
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
			try (OutputStream out = new FileOutputStream(new File(folder, "instance.xml"))) {
				out.write(xml.getBytes("UTF-8"));
				return true;
			} catch (IOException e) {
				throw new RemoteException("updateXformDocument", e);
			}
		}

		public boolean removeActivityXform(String library, String version, String activityName)
				throws RemoteException {
			File folder = getFolder(library, version, activityName);
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
			return folder.delete();
		}
	}
}
