package org.elrobex.gui.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class ConstraintDialog extends JDialog {

    private ConstraintPanel panel;
    private Node node;

    public ConstraintDialog(JFrame frame, String title, boolean modal, Node node) {

        super(frame, title, modal);

        this.node = node;

        String type = ((Attr) node).getOwnerElement().getAttribute("type");
        String expression = node.getNodeValue();

        // Builds the panel depending on the type
        panel = ConstraintPanel.getPanel(type, node);
        
        // And now we set the values depending on the type
        panel.setExpression(expression);

        getContentPane().add(panel, BorderLayout.CENTER);

        // Puts the buttons
        JPanel panbouton = new JPanel();
        panbouton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Adds a button to close the dialog and save the changes
        JButton Bok = new JButton();
        Bok.setText("OK");
        Bok.setToolTipText("Close this window and save the new expression.");
        Bok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // the user clicks on ok, save and close the dialog
                int retourSave = save();

                if (retourSave == 0) {

                    close();

                } else {

                    String reponse = "";

                    if (retourSave == StringConstraintPanel.LENGTH_LESS_NOT_INT) {

                        reponse = "The upper value for length must be an integer.";

                    } else if (retourSave == StringConstraintPanel.LENGTH_GREATER_NOT_INT) {

                        reponse = "The lower value for length must be an integer.";

                    } else if (retourSave == StringConstraintPanel.LENGTH_LIMITS_ERROR) {

                        reponse = "The upper value for length must be an greater than the lower value.";

                    } else if (retourSave == IntegerConstraintPanel.TEXT_GREATER_NOT_INT) {

                        reponse = "The lower value must be an integer.";

                    } else if (retourSave == IntegerConstraintPanel.TEXT_LESS_NOT_INT) {

                        reponse = "The upper value must be an integer.";

                    } else if (retourSave == IntegerConstraintPanel.TEXT_DIFF_ERROR) {

                        reponse = "<html>The values in the 'different' field must either be<ul><li>another integer attribute name</li><li>or an integer value.";

                    } else if (retourSave == IntegerConstraintPanel.TEXT_EQUALS_ERROR) {

                        reponse = "<html>The values in the 'equals' field must either be<ul><li>another integer attribute name</li><li>or an integer value.";

                    } else if (retourSave == IntegerConstraintPanel.LIMITS_VALUES_ERROR) {

                        reponse = "The upper value must be greater than the lower value.";
                    }

                    // error when saving, do not close the dialog, display a message.
                    displayErrorMessage(reponse);
                }
            }
        });

        // If the user press enter, that's like a click 
        getRootPane().setDefaultButton(Bok);

        // Adds a button to close the dialog without saving any changes made
        final JButton Bcancel = new JButton();
        Bcancel.setText("Cancel");
        Bcancel.setToolTipText("Close this window and cancel any change.");
        Bcancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // the user clicks on "Cancel", close the dialog
                close();
            }
        });

        // Adds a button to clear all fields
        JButton Bclear = new JButton();
        Bclear.setText("Clear");
        Bclear.setToolTipText("Clear every field.");
        Bclear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // the user clicks on "clear", clear all fields in the panel
                panel.clear();
            }
        });

        // Adds a button to reset the fields to the old values
        JButton Breset = new JButton();
        Breset.setText("Reset");

        // A tool tip is a short text describing the function and/or purpose of the user interface
        Breset.setToolTipText("Reset the fields to the current value.");
        Breset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // fires the reset method because the user asked to reset the old value
                reset();
            }
        });

        // Adde all buttons
        panbouton.add(Bok);
        panbouton.add(Breset);
        panbouton.add(Bclear);
        panbouton.add(Bcancel);
        getContentPane().add(panbouton, BorderLayout.SOUTH);

        // set to fit the layout
        pack();

        // Centers the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // set the size of the window depending on the type
        if (type.equals("integer")) {

            setSize(420, 230);
        }

        if (type.equals("string")) {

            setSize(1000, 320);
        }

        Dimension dlgSize = getSize();
        setLocation(new Point(screenSize.width / 2 - dlgSize.width / 2,
                screenSize.height / 2 - dlgSize.height / 2));
    }


    // we now declare an internal error message function
    
    public void displayErrorMessage(String message) {

        javax.swing.JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public void close() {

        dispose();
    }

    public void reset() {

        panel.clear();
        panel.setExpression(node.getNodeValue());
    }

    public int save() {

        int retour = panel.checkExpression();

        if (retour == 0) {

            node.setNodeValue(panel.getExpression());
        }

        return retour;
    }
}
