/*
 * Stand-in for the workflow engine's JAAS login module: asks the callback handler for the user's
 * name and password and checks them against the engine's users file (see LocalEngine). The login
 * configuration that names it is org/objectweb/proed/resources/engine-login.config.
 */
package standin.engine;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class LocalLoginModule implements LoginModule {

	private CallbackHandler handler;

	public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState,
			Map<String, ?> options) {
		this.handler = handler;
	}

	/**
	 * @throws FailedLoginException
	 *             when the user is unknown or the password is not his
	 */
	public boolean login() throws LoginException {
		NameCallback name = new NameCallback("user");
		PasswordCallback password = new PasswordCallback("password", false);
		try {
			handler.handle(new Callback[] { name, password });
			String expected = LocalEngine.load("users.properties").getProperty(String.valueOf(name.getName()));
			char[] given = password.getPassword();
			if (expected == null || given == null || !expected.equals(new String(given)))
				throw new FailedLoginException(name.getName());
		} catch (IOException | UnsupportedCallbackException e) {
			throw new LoginException(e.getMessage());
		}
		return true;
	}

	public boolean commit() {
		return true;
	}

	public boolean abort() {
		return true;
	}

	public boolean logout() {
		return true;
	}
}
