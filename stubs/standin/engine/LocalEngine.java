/*
 * Stand-in for the workflow engine's server, which can't be had here. Its data are local files in
 * one folder, ~/.proed/engine by default (another one with -Dproed.engine=FOLDER):
 * - users.properties: user=password, the users that LocalLoginModule lets log on;
 * - repository/: the engine's repository, the XPDL files it keeps;
 * - hooks.properties: call point=the class names of the Java hooks the engine knows for it,
 *   separated by spaces (call points: taskOnReady, taskOnStart, taskOnFinish, taskOnSuspend,
 *   taskOnResume, taskOnCancel, automaticOnEnter).
 */
package standin.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

public class LocalEngine {

	/**
	 * @return the engine's folder
	 */
	static File getFolder() {
		return new File(System.getProperty("proed.engine", System.getProperty("user.home")
				+ File.separator + ".proed" + File.separator + "engine")).getAbsoluteFile();
	}

	/**
	 * Reads a properties file of the engine's folder; a missing file is empty.
	 */
	static Properties load(String name) throws IOException {
		Properties properties = new Properties();
		File file = new File(getFolder(), name);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		return properties;
	}

	/**
	 * @return the folder of the repository, made when it is missing
	 */
	public static File getRepository() {
		File repository = new File(getFolder(), "repository");
		repository.mkdirs();
		return repository;
	}

	/**
	 * @return the class names of the Java hooks known for the call point
	 */
	public static Collection<String> getJavaHooks(String event) throws IOException {
		Collection<String> hooks = new ArrayList<String>();
		for (String name : load("hooks.properties").getProperty(event, "").split("\\s+")) {
			if (!name.equals(""))
				hooks.add(name);
		}
		return hooks;
	}
}
