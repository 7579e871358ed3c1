/*
 * Builds a modal message dialog whose title, buttons and icon depend on a panel type. ERROR and
 * INFO show only OK, YES_NO shows Yes and No, and YES_NO_CANCEL adds Cancel. init lays out the
 * message label in the centre, the buttons below and an icon on the left, then packs; the
 * constructors then centre the dialog on its parent. The static showDialog helpers open a dialog
 * and, once the modal call returns, hand back the static returnValue that the Yes, No and Cancel
 * actions set before disposing.
 */
package org.objectweb.proed.chi.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.resources.PropertiesManager;

public class ProEdDialogPane extends JDialog {
	private static final long serialVersionUID = -324801911077223397L;
	private Icon iconErreur;
	private Object message;
	private JButton jButtonOk;
	public JButton jButtonYes;
	private JButton jButtonNo;
	private JButton jButtonCancel;

	private int typePanel;
	public static final int DIM_X = 310;
	public static final int DIM_Y = 120;
	public static final int ERROR = 0;
	public static final int INFO = 1;
	public static final int YES_NO = 2;
	public static final int YES_NO_CANCEL = 3;
	public static final int YES = 3;
	public static final int NO = 4;
	public static final int CANCEL = 5;
	public static final String CLASS_NAME = "ProEdDialogPane";
	/**
	 * Static, so it is shared by all instances and holds the answer of the most recent Yes, No or
	 * Cancel click; OK never writes it, and each new dialog clears it to 0.
	 */
	public static int returnValue;
	/**
	 * Read by init for yes/no titles, so the four-argument constructor must set it before calling
	 * init.
	 */
	public String title = "";

	public ProEdDialogPane(Frame aframe, Object msg, int type_panel) {
		super(aframe);
		typePanel = type_panel;
		// Placement comes after init because init packs the dialog; before pack its size is zero
		// and the centring would be off.
		init(msg);
		if (aframe != null)
			setLocation(getLocationCenter(aframe));
		setModal(true);
	}

	public ProEdDialogPane(Frame aframe, Object msg, int type_panel, String t) {
		super(aframe);
		typePanel = type_panel;
		title = t;
		init(msg);
		if (aframe != null)
			setLocation(getLocationCenter(aframe));
		setModal(true);
	}

	public ProEdDialogPane(JDialog dlg, Object msg, int type_panel) {
		super(dlg);
		typePanel = type_panel;
		init(msg);
		if (dlg != null)
			setLocation(getLocationCenter(dlg));
		setModal(true);
	}

	public void init(Object msg) {
		// no answer yet: a dialog closed by its window's control leaves none
		returnValue = 0;
		Buttons boutons = new Buttons();
		URL imgURL = null;

		if (typePanel == ERROR) {
			setTitle(
				PropertiesManager.getProperty("Title")
					+ " - "
					+ PropertiesManager.getProperty(CLASS_NAME + ".Error"));
			jButtonOk = boutons.createButtonOk();
		} else if (typePanel == INFO) {
			setTitle(
				PropertiesManager.getProperty("Title")
					+ " - "
					+ PropertiesManager.getProperty(CLASS_NAME + ".Info"));
			jButtonOk = boutons.createButtonOk();
		}
		// Yes/no titles show title when one was given, otherwise the message's string form.
		if (typePanel == YES_NO || typePanel == YES_NO_CANCEL) {
			setTitle(
				PropertiesManager.getProperty("Title")
					+ " - "
					+ (title.equals("")
					? msg
					: title));
			jButtonYes = boutons.createButtonYes();
			jButtonNo = boutons.createButtonNo();
		}
		if (typePanel == YES_NO_CANCEL)
			jButtonCancel = boutons.createButtonCancel();

		setResizable(false);
		BorderLayout FenetreErreurLayout = new BorderLayout();
		getContentPane().setLayout(FenetreErreurLayout);
		message = msg;

		ProEdPanel labelPanel = new ProEdPanel();
		BorderLayout BorderLayoutLabel = new BorderLayout(20, 20);
		labelPanel.setLayout(BorderLayoutLabel);
		// msg must be non-null, since its toString becomes the label text.
		ProEdJLabel Label = new ProEdJLabel(msg.toString());

		Label.setBorder(null);
		Label.setVerticalAlignment(JLabel.CENTER);
		labelPanel.add(Label, BorderLayout.CENTER);

		ProEdPanel buttonPanel = new ProEdPanel();
		if (jButtonYes != null) {
			buttonPanel.add(jButtonYes);
			jButtonYes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					yesAction();
				}
			});
		}
		if (jButtonNo != null) {
			buttonPanel.add(jButtonNo);
			jButtonNo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					noAction();
				}
			});
		}
		if (jButtonCancel != null) {
			buttonPanel.add(jButtonCancel);
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					cancelAction();
				}
			});
		}
		if (jButtonOk != null) {
			buttonPanel.add(jButtonOk);
			jButtonOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					dispose();
				}
			});
		}
		buttonPanel.setAlignmentX(0.5f);

		getContentPane().add(labelPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Only ERROR uses the error icon; INFO and both question types use the info icon, and a
		// missing resource simply leaves out the icon panel.
		if (typePanel == ERROR)
			imgURL = PropertiesManager.getResource(CLASS_NAME + ".Error");
		else
			imgURL = PropertiesManager.getResource(CLASS_NAME + ".Info");
		if (imgURL != null) {
			ProEdPanel iconPanel = new ProEdPanel();
			JLabel labelIcon = new JLabel(new ImageIcon(imgURL));
			iconPanel.add(labelIcon);
			iconPanel.setAlignmentY(0.5f);
			getContentPane().add(iconPanel, BorderLayout.WEST);
		}

		ProEdPanel panelNORTH = new ProEdPanel();

		getContentPane().add(panelNORTH, BorderLayout.NORTH);
		pack();
	}

	/**
	 * Blocks until the modal dialog closes, then returns returnValue, which stays 0 unless Yes, No
	 * or Cancel was pressed.
	 */
	public static int showDialog(Frame parent, Object message, String title, int type_panel) {
		ProEdDialogPane dlg = new ProEdDialogPane(parent, message, type_panel, title);
		dlg.setVisible(true);
		return returnValue;
	}

	public static int showDialog(Frame parent, Object message, int type_panel) {
		ProEdDialogPane dlg = new ProEdDialogPane(parent, message, type_panel);
		dlg.setVisible(true);
		return returnValue;
	}

	public static int showDialog(JDialog parent, Object message, int type_panel) {
		ProEdDialogPane dlg = new ProEdDialogPane(parent, message, type_panel);
		dlg.setVisible(true);
		return returnValue;
	}

	/**
	 * For a MainFrame that is not a Swing app, the frame computes the position. Otherwise the
	 * dialog is centred on the parent: a parent at (100, 50) of 800x600 and a dialog of 310x120
	 * give (345, 290). Negative coordinates are clamped to 0.
	 */
	public Point getLocationCenter(Frame frame) {
		if (frame instanceof MainFrame && !((MainFrame) frame).isSwingApp()) {
			return ((MainFrame) frame).getCenteredDialogLocation(getSize());
		} else {
			Dimension parentSize = frame.getSize();
			Dimension dialogSize = this.getSize();
			Point loc = new Point(frame.getX() + (parentSize.width / 2) - (dialogSize.width / 2), frame.getY() + (parentSize.height / 2) - (dialogSize.height / 2));
			if (loc.x < 0)
				loc.x = 0;
			if (loc.y < 0)
				loc.y = 0;
			return loc;
		}
	}

	/**
	 * Centres on the parent's on-screen middle, which parentSize actually holds as a point. A
	 * parent at (100, 50) sized 400x300 has its middle at (300, 200), so a 310x120 dialog lands at
	 * (145, 140). No clamping is done here.
	 */
	public Point getLocationCenter(JDialog dlg) {
		Dimension parentSize = new Dimension(dlg.getLocation().x + dlg.getSize().width / 2, dlg.getLocation().y + dlg.getSize().height / 2);
		Dimension dialogSize = this.getSize();
		return new Point(parentSize.width - dialogSize.width / 2, parentSize.height - dialogSize.height / 2);
	}

	public void yesAction() {
		returnValue = YES;
		dispose();
	}

	public void noAction() {
		returnValue = NO;
		dispose();
	}

	public void cancelAction() {
		returnValue = CANCEL;
		dispose();
	}

}
