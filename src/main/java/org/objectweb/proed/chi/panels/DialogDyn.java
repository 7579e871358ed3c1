/*
 * Base of the editing dialogs: a modal dialog whose title joins the shared Title property with the
 * property named action plus ".Text", whose pages are added through addComponent (one tab each,
 * or the whole centre for an empty title), and whose bottom row holds the validate and cancel
 * buttons. The validate button does nothing by itself: the caller adds its validate listener,
 * which closes the dialog once the values are applied. Cancel, Escape and the window's close box
 * run actionCancel.
 */
package org.objectweb.proed.chi.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.ProEdLocalizer;
import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.Buttons;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdDutyLabel;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdJLabel;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

public class DialogDyn extends JDialog {

	private static final long serialVersionUID = 4518826143527130917L;

	/** The main frame, null when the dialog is started on its own. */
	protected MainFrame owner;

	/** True when the dialog creates a new element. */
	protected boolean isNew;

	/** Prefix of every property key the dialog reads. */
	private String action;

	/** Holds the pages added with a title; created with the first of them. */
	private JTabbedPane tabbedPane;

	private JButton buttonValidate;

	/** Page holding the fields of the element */
	protected static final String CSTE_GENERAL = "General";

	/** The duty text fields added with addTextField, in their order */
	private Vector dutyFields = new Vector();

	public DialogDyn(String action, MainFrame owner, boolean isNew) throws HeadlessException {
		super(owner);
		this.owner = owner;
		this.action = action;
		this.isNew = isNew;
		try {
			setTitle(PropertiesManager.getProperty("Title") + " - "
				+ PropertiesManager.getProperty(action + ".Text"));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(createPanelButtons(), BorderLayout.SOUTH);
			setModal(true);
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					actionCancel();
				}
			});
			getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionCancel();
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		} catch (Exception e) {
			Trace.error(DialogDyn.class, "DialogDyn()", e.getMessage());
		}
	}

	private ProEdPanel createPanelButtons() {
		ProEdPanel panelButtons = new ProEdPanel();
		Buttons buttons = new Buttons();
		buttonValidate = buttons.createButtonValidate();
		getRootPane().setDefaultButton(buttonValidate);
		panelButtons.add(buttonValidate);
		JButton buttonCancel = buttons.createButtonCancel();
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionCancel();
			}
		});
		panelButtons.add(buttonCancel);
		return panelButtons;
	}

	/**
	 * Adds a page: a tab named title, or the centre of the dialog when title is empty.
	 */
	public void addComponent(String title, JComponent c) {
		if (title == null || title.equals("")) {
			getContentPane().add(c, BorderLayout.CENTER);
			return;
		}
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			getContentPane().add(tabbedPane, BorderLayout.CENTER);
		}
		tabbedPane.addTab(title, c);
	}

	/**
	 * Text of a page: the property &lt;action&gt;.&lt;page&gt;.Text.
	 */
	public String getPageText(String page) {
		return PropertiesManager.getProperty(getAction() + "." + page + ".Text");
	}

	/**
	 * Text of a field of the general page: the property &lt;action&gt;.General.&lt;field&gt;.Text.
	 */
	public String getFieldText(String field) {
		return getPageText(CSTE_GENERAL + "." + field);
	}

	/**
	 * Puts the label text and its component c on row y of a panel laid out by a GridBagLayout; a
	 * duty label marks a field that must be filled in.
	 */
	static void addField(ProEdPanel panel, int y, String text, JComponent c, boolean duty) {
		panel.add(duty ? new ProEdDutyLabel(text + " :") : new ProEdJLabel(text + " :"),
			UtilComponent.componentAlignment(0, y, GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0));
		panel.add(c, UtilComponent.componentAlignment(1, y, GridBagConstraints.NORTHWEST, 5, 25, 0,
			5, 1, 0));
	}

	/**
	 * Adds a text field showing text on row y; a duty field must be filled in (checkFields).
	 */
	protected ProEdTextField addTextField(ProEdPanel panel, int y, String field, boolean duty,
			String text) {
		ProEdTextField textField = new ProEdTextField(duty, getFieldText(field));
		textField.setColumns(25);
		textField.setText(text);
		if (duty)
			dutyFields.add(textField);
		addField(panel, y, getFieldText(field), textField, duty);
		return textField;
	}

	/**
	 * Adds a combo box of values on row y, each shown by its text
	 * &lt;action&gt;.General.&lt;field&gt;.&lt;value&gt;.Text (or by itself when there is none),
	 * with selected chosen.
	 */
	protected ProEdJComboBox addCombo(ProEdPanel panel, int y, String field, Object[] values,
			Object selected) {
		ProEdJComboBox combo = new ProEdJComboBox(values);
		combo.setName(field);
		combo.localize(getAction() + "." + CSTE_GENERAL);
		for (int i = 0; i < values.length; i++)
			if (values[i] == selected || (values[i] != null && values[i].equals(selected)))
				combo.setSelectedIndex(i);
		addField(panel, y, getFieldText(field), combo, false);
		return combo;
	}

	/**
	 * The value of the item selected in a combo box built by addCombo, null when none.
	 */
	protected static Object getSelectedValue(JComboBox combo) {
		Object item = combo.getSelectedItem();
		return item instanceof ProEdLocalizer ? ((ProEdLocalizer) item).getContents() : item;
	}

	/**
	 * Text of a text field, null when it is blank.
	 */
	protected static String getText(ProEdTextField textField) {
		String text = textField.getText();
		return text == null || text.trim().equals("") ? null : text;
	}

	/**
	 * True when every duty field is filled in.
	 */
	public boolean checkFields() {
		return firstMissingField().equals("");
	}

	/**
	 * Name of the first duty field left blank, "" when there is none.
	 */
	public String firstMissingField() {
		for (int i = 0; i < dutyFields.size(); i++) {
			ProEdTextField textField = (ProEdTextField) dutyFields.get(i);
			if (getText(textField) == null)
				return textField.getName();
		}
		return "";
	}

	/**
	 * Shows over this dialog the error MissingFieldERROR followed by what.
	 */
	public void showMissingField(String what) {
		new ProEdDialogPane(this, PropertiesManager.getProperty("MissingFieldERROR") + what,
			ProEdDialogPane.ERROR).setVisible(true);
	}

	/**
	 * Packs the dialog and centres it.
	 */
	protected void layoutDialog() {
		pack();
		setLocation(getLocationCenter());
	}

	/**
	 * Adds the general page, its fields at its top.
	 */
	protected void addGeneralPage(ProEdPanel general) {
		ProEdPanel page = new ProEdPanel(new BorderLayout());
		page.add(general, BorderLayout.NORTH);
		addComponent(getPageText(CSTE_GENERAL), page);
	}

	public JButton getButtonValidate() {
		return buttonValidate;
	}

	public String getAction() {
		return action;
	}

	public void actionOK() {
		dispose();
	}

	public void actionCancel() {
		dispose();
	}

	/**
	 * Position centring the dialog, at its current size, on the main frame, or on the screen
	 * without one.
	 */
	public Point getLocationCenter() {
		if (owner != null)
			return owner.getCenteredDialogLocation(getSize());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Point((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
	}
}
