/*
 * Shows a name and password prompt that also acts as a JAAS CallbackHandler, so a login module can
 * get the credentials through handle. The constructor reads field keys from a property keyed by
 * getAction(), builds the panel with createPanelGeneral and hooks the validate button to actionOK.
 * handle shows the dialog, then, unless it was cancelled, answers NameCallback and PasswordCallback
 * from the two text fields and prints text messages. The OK flag records whether the dialog was
 * closed by validate or by cancel, and setError shows or clears a message named by the third field
 * key.
 */
package org.objectweb.proed.chi.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.ProEdDutyLabel;
import org.objectweb.proed.chi.components.ProEdJPasswordField;
import org.objectweb.proed.chi.components.ProEdJScrollPane;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * <p>
 * <i>Titre : LogonDialog </i><br>
 * <i>Description : Saisie (nom, mot de passe) de participant</i><br>
 * </p>
 */
public class LogonDialog extends DialogDyn implements CallbackHandler {
	
	/**
	 * Default ID
	 */
	private static final long serialVersionUID = 3453872818369960983L;
	
	/**
	 * general tab constante
	 */
	private static final String CSTE_GENERAL = "General";
	
	/**
	 * field array mapping in the representation
	 */
	private String[] fields;

	/**
	 * Nom du participant
	 */
	ProEdTextField jTextBoxName;

	/**
	 * Informations for password
	 */
	ProEdJPasswordField jTextBoxPwd;

	/**
	 * Label for error
	 */
	ProEdDutyLabel jLabelError;

	/**
	 * Scroll pane wrapping the general panel
	 */
	private ProEdJScrollPane jScrollPaneGeneral;

	/**
	 * the general panel to build
	 */
	private ProEdPanel general;

	/**
	 * actionOK sets this to true and actionCancel to false; because it starts as true, getOK
	 * reports true before either button is used.
	 */
	private boolean OK = true;

	public LogonDialog(MainFrame owner, String user, String pwd) {
		
		super("Logon", owner, false);

		try {
	
			try {
				// The space-separated key list must supply at least three keys: the first two
				// label the name and password fields, and the third names the error text used by
				// setError.
				fields = Utils
					.tokenize(PropertiesManager.getProperty(getAction()
						+ "." + CSTE_GENERAL + ".Field"), " ");
				addComponent("", createPanelGeneral(user, pwd));
				pack();
				setLocation(getLocationCenter());
				// Focus starts in the name field.
				jTextBoxName.requestFocus();
			} catch (HeadlessException hle) {
				// nous sommes dans un mode headless
				Trace.error(ParticipantDialog.class,
						"LogonDialog()", hle.getClass()
								+ "=>" + hle.getMessage());
			}
			// The validate listener is added even when building the panel failed in headless mode.
			getButtonValidate().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					actionOK();
				}
			});

		} catch (Exception e) {
			Trace.error(this.getClass(), "LogonDialog()", e.getMessage());
		}

	}

	/**
	 * <p>
	 * <i>Titre : createPanelGeneral </i><i>Description : Create the Panel of
	 * the general </i>
	 * </p>
	 */
	public JComponent createPanelGeneral(String user, String pwd) {
		try {

			general = new ProEdPanel();
			jScrollPaneGeneral = new ProEdJScrollPane(general);
			jScrollPaneGeneral.setBorder(BorderFactory.createEmptyBorder());
			general.setLayout(new GridBagLayout());
			// The panel's preferred size is fixed at 350 by 100 pixels, whatever its rows need.
			general.setPreferredSize(new Dimension(350, 100));

			// Les composants du participant
			// Nom
			ProEdDutyLabel jLabelName = new ProEdDutyLabel(PropertiesManager
					.getProperty(getAction() + "."
							+ CSTE_GENERAL + "." + fields[0]
							+ ".Text")
					+ " :");
			// The name and password fields start with the values given to the constructor.
			jTextBoxName = new ProEdTextField();
			jTextBoxName.setText(user);
			ProEdPanel panelTop = new ProEdPanel();
			panelTop.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = UtilComponent
					.componentAlignment(0, 0, GridBagConstraints.NORTHEAST,
							5, 5, 0, 5, 0, 0);
			panelTop.add(jLabelName, gridBagConstraints);

			gridBagConstraints = UtilComponent.componentAlignment(1, 0,
					GridBagConstraints.NORTHWEST, 5, 5, 0,
					0, 1, 0);
			panelTop.add(jTextBoxName, gridBagConstraints);

			// Each label and field pair sits in its own sub-panel, and these are stacked in
			// general at rows 0 and 1, with the error label at row 2.
			gridBagConstraints = UtilComponent.componentAlignment(0, 0,
					GridBagConstraints.NORTHWEST, 0, 0, 0, 0, 1, 0);
			general.add(panelTop, gridBagConstraints);

			// Password
			ProEdDutyLabel jLabelPwd = new ProEdDutyLabel(PropertiesManager
					.getProperty(getAction() + "."
							+ CSTE_GENERAL + "." + fields[1]
							+ ".Text")
					+ " :");
			jTextBoxPwd = new ProEdJPasswordField();
			jTextBoxPwd.setText(pwd);
			ProEdPanel panelMiddle = new ProEdPanel();
			panelMiddle.setLayout(new GridBagLayout());
			gridBagConstraints = UtilComponent.componentAlignment(0, 0,
					GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0);
			panelMiddle.add(jLabelPwd, gridBagConstraints);

			gridBagConstraints = UtilComponent.componentAlignment(1, 0,
					GridBagConstraints.NORTHWEST, 5, 5, 0,
					0, 1, 0);
			panelMiddle.add(jTextBoxPwd, gridBagConstraints);

			gridBagConstraints = UtilComponent.componentAlignment(0, 1,
					GridBagConstraints.NORTHWEST, 0, 0, 0, 0, 1, 0);
			general.add(panelMiddle, gridBagConstraints);

			// Label d'erreur
			jLabelError = new ProEdDutyLabel("");
			// The error label starts empty, so it shows nothing until setError(true) is called.
			jLabelError.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelError.setBackground(Color.RED);
			gridBagConstraints = UtilComponent.componentAlignment(0, 2,
					GridBagConstraints.NORTHWEST, 10, 0, 0, 0, 1, 0);
			general.add(jLabelError, gridBagConstraints);

		} catch (Exception e) {
			Trace.error(this.getClass(), "createPanelGeneral()", e
					.getMessage());

		}
		// On a failure, the panel is returned as far as it was built.
		return general;
	}

	public String getUser() {
		return jTextBoxName.getText();
	}

	/**
	 * Returns the field's characters as a char array, which handle passes to the PasswordCallback.
	 */
	private char[] getPwd() {
		return jTextBoxPwd.getPassword();
	}

	/**
	 * @return Returns the OK.
	 */
	public boolean getOK() {
		return OK;
	}

	/**
	 * @see DialogDyn#actionOK()
	 */
	public void actionOK() {
		OK = true;
		dispose();
	}

	/**
	 * true shows the text named by the third field key, and false sets the label to an empty
	 * string; revalidate lets the layout adjust to the new text.
	 */
	public void setError(boolean state) {
		String error = "";
		if (state)
			error = PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + "."
					+ fields[2] + ".Text");
		jLabelError.setText(error);
		general.revalidate();
	}

	/**
	 * @see DialogDyn#actionCancel()
	 */
	public void actionCancel() {
		// The flag is recorded before the base class handles the cancel, so getOK is false
		// afterwards.
		OK = false;
		super.actionCancel();
	}

	/**
	 * Invoke an array of Callbacks.
	 *  
	 */
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		// The dialog is shown first, and each callback is then answered from whatever the fields
		// hold once setVisible returns; a cancelled dialog answers none, so no log on is made.
		setVisible(true);
		if (!OK)
			return;
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof TextOutputCallback) {

			    // display the message according to the specified type
			    TextOutputCallback toc = (TextOutputCallback)callbacks[i];
			    // Text messages go to standard output with a prefix for each type; any other
			    // message type ends handling with an IOException, which leaves the later callbacks
			    // unanswered.
			    switch (toc.getMessageType()) {
			    case TextOutputCallback.INFORMATION:
				System.out.println(toc.getMessage());
				break;
			    case TextOutputCallback.ERROR:
				System.out.println("ERROR: " + toc.getMessage());
				break;
			    case TextOutputCallback.WARNING:
				System.out.println("WARNING: " + toc.getMessage());
				break;
			    default:
				throw new java.io.IOException(
				    "Unsupported message type: " +
				    toc.getMessageType());
			    }
			} else if (callbacks[i] instanceof ChoiceCallback) {
			    // choices are not handled
			    ChoiceCallback choicecallback = (ChoiceCallback)callbacks[i];
			    throw new UnsupportedCallbackException(choicecallback, "Unsupported callback");
			} else if (callbacks[i] instanceof NameCallback) {
			    // The name is read from the text field at the moment this callback is handled.
			    NameCallback namecallback = (NameCallback)callbacks[i];
			    namecallback.setName(getUser());
			} else if (callbacks[i] instanceof PasswordCallback) {
			    PasswordCallback pwdcallback = (PasswordCallback)callbacks[i];
			    // pass the password the user entered
			    pwdcallback.setPassword(getPwd());
			} else {
			    throw new UnsupportedCallbackException(callbacks[i], "Unrecognized callback");
			}
		    }
	}
}
