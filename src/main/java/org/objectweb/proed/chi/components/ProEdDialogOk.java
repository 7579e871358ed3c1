/*
 * Builds a modal, fixed-size dialog with a single OK button at the bottom and a caller-supplied
 * component in the centre. The title joins the shared Title property with the property named
 * action plus ".Text". Pressing OK, or Enter since the button is the root pane's default, runs
 * doOK and then disposes the dialog.
 */
package org.objectweb.proed.chi.components;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

public class ProEdDialogOk extends JDialog {
	private static final long serialVersionUID = -1963183660657419219L;
	private MainFrame owner = null;
	private String action;
	protected JTabbedPane myTabbedPane;
	protected Hashtable allPanels;

	public ProEdDialogOk(String action) throws HeadlessException {
		this(action, null);
	}

	public ProEdDialogOk(String action, MainFrame owner) throws HeadlessException {
		super(owner);
		this.owner = owner;

		// Any failure while building, for example during a property lookup, is logged and leaves
		// the dialog partly assembled.
		try {
			setTitle(
				PropertiesManager.getProperty("Title")
					+ " - "
					+ PropertiesManager.getProperty(action + ".Text"));

			Container content = getContentPane();
			getContentPane().setLayout(new BorderLayout());
			this.action = action;

			content.add(addPanelButtons(), BorderLayout.SOUTH);
			setModal(true);
			setResizable(false);

		}
		catch (Exception e) {
			Trace.error(this.getClass(), "ProEdDialogOk()", e.getMessage());
		}
	}

	public Hashtable getTabbed() {
		return allPanels;
	}

	private ProEdPanel addPanelButtons() {
		ProEdPanel panelButton = new ProEdPanel();
		try {
			Buttons buttons = new Buttons();
			final JButton bouton = buttons.createButtonOk();
			getRootPane().setDefaultButton(bouton);
			bouton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOK();
					dispose();
				}
			});
			panelButton.add(bouton);
		}
		catch (Exception e) {
			Trace.error(this.getClass(), "addPanelButtons()", e.getMessage());
		}
		return panelButton;
	}

	/**
	 * Puts comp in the CENTER region. BorderLayout lays out one component per region, so a later
	 * call takes the place of an earlier one there.
	 */
	public void addComponent(JComponent comp) {
		try {
			getContentPane().add(comp, BorderLayout.CENTER);
		}
		catch (Exception e) {
			Trace.error(this.getClass(), "addComponent()", e.getMessage());
		}
	}

	/**
	 * Empty hook run on OK just before dispose; the dialog closes whether or not anything is done
	 * here.
	 */
	public void doOK() {

	}

	public String getAction() {
		return action;
	}

	/**
	 * Asks the owning MainFrame for a position centred on it for the current size, so call this
	 * after the dialog has been sized.
	 */
	public Point getLocationCenter() {
		return owner.getCenteredDialogLocation(getSize());
	}

	public MainFrame getOwnerFrame() {
		return owner;
	}

}
