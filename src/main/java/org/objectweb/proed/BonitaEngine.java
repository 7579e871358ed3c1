package org.objectweb.proed;

import java.io.File;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.security.URIParameter;
import java.util.Collection;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.LogonDialog;

import standin.engine.LocalEngine;

/**
 * The connection of the editor to the workflow engine: the log on of a user
 * (JAAS, a LogonDialog asking for the name and password), the engine's
 * repository of process files and the Java hooks it knows.
 */
public class BonitaEngine {

	/** Entry of the engine in the login configuration */
	private static final String LOGIN_ENTRY = "ProEd";

	/** The login configuration */
	private static final String LOGIN_CONFIG = "/org/objectweb/proed/resources/engine-login.config";

	/** The log on of the connected user, null while not connected */
	private static LoginContext loginContext = null;

	/** The connected user, or the last one */
	private static String user = "";

	/**
	 * Logs a user on to the engine. The dialog asks again after a refused
	 * password, showing its error, until the user is accepted or gives up.
	 * 
	 * @return true when a user is connected, false when the user cancelled
	 */
	public static boolean logon(MainFrame owner) {
		try {
			Configuration configuration = Configuration.getInstance("JavaLoginConfig",
					new URIParameter(BonitaEngine.class.getResource(LOGIN_CONFIG).toURI()));
			LogonDialog dialog = new LogonDialog(owner, user, "");
			while (true) {
				LoginContext context = new LoginContext(LOGIN_ENTRY, null, dialog, configuration);
				try {
					context.login();
				} catch (FailedLoginException e) {
					context = null;
				}
				if (!dialog.getOK())
					return false;
				if (context != null) {
					closeBeans();
					loginContext = context;
					user = dialog.getUser();
					return true;
				}
				dialog.setError(true);
				// closing the dialog took its default button away
				dialog.getRootPane().setDefaultButton(dialog.getButtonValidate());
			}
		} catch (LoginException | NoSuchAlgorithmException | URISyntaxException e) {
			Trace.error(BonitaEngine.class, "logon()", e.getMessage());
		}
		return false;
	}

	public static boolean isConnected() {
		return loginContext != null;
	}

	/**
	 * @return the name of the connected user
	 */
	public static String getUser() {
		return user;
	}

	/**
	 * @return the class names (String) of the Java hooks that the engine knows
	 *         for the call point (a HookDefinition.Event name), null when they
	 *         can't be read
	 */
	public static Collection getJavaHooks(String event) {
		try {
			return LocalEngine.getJavaHooks(event);
		} catch (Exception e) {
			Trace.error(BonitaEngine.class, "getJavaHooks()", e.getMessage());
			return null;
		}
	}

	/**
	 * @return the folder of the engine's repository, where its files are
	 *         opened and saved
	 */
	public static File getRepository() {
		return LocalEngine.getRepository();
	}

	/**
	 * @return the names of the files in the engine's repository
	 */
	public static String[] getRepositoryFiles() {
		String[] names = getRepository().list();
		return names == null ? new String[0] : names;
	}

	/**
	 * Ends the connection to the engine: the user is logged off.
	 */
	public static void closeBeans() {
		try {
			if (loginContext != null)
				loginContext.logout();
		} catch (LoginException e) {
			Trace.error(BonitaEngine.class, "closeBeans()", e.getMessage());
		}
		loginContext = null;
	}
}
