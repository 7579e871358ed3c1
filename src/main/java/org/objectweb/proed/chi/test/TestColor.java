/*
 * Shows a green panel with a one-pixel grey border that holds five buttons from the Buttons
 * factory. The main method opens it in a frame for a visual check.
 */
package org.objectweb.proed.chi.test;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.objectweb.proed.chi.components.Buttons;

public class TestColor extends JPanel {

	private static final long serialVersionUID = 8224643741812928389L;

	private JTextField jTextField = null;

	/**
	 * This is the default constructor
	 */
	public TestColor() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// This size only holds while nothing lays the panel out; as a frame's content pane it is
		// resized with the frame.
		this.setSize(191, 77);
		Color COLOR_BACKGROUND = new Color(100, 180, 100);
		Color COLOR_BORDER = Color.GRAY;

		this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, COLOR_BORDER));
		this.setBackground(COLOR_BACKGROUND);
		// JPanel's default FlowLayout places the buttons left to right in the order they are added
		// here.
		Buttons but = new Buttons();
		this.add(but.createButtonValidate());
		this.add(but.createButtonCancel());
		this.add(but.createButtonAdd());
		this.add(but.createButtonEdit());
		this.add(but.createButtonDelete());
		
	}

	/**
	 * This method initializes jTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setFont(new Font("MS Sans Serif", Font.BOLD, 11));
		}
		return jTextField;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setContentPane(new TestColor());
		frame.setVisible(true);
	}
}
