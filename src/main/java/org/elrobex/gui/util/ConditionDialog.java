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

import org.w3c.dom.Node;

public class ConditionDialog extends JDialog {

    private ConditionPanel condpan;
    // each dialog if for a specific node (either a relevant or required node)
    private Node node;
    // each dialog displays the ConditionPanel and 4 buttons
    // an attribute is for that node and the value is the expression
    private String attribute, value;

    public ConditionDialog(JFrame frame, String title, boolean modal, Node node) {

        // get the dialog using the frame, title and a flag that indicates if the
        // dialog is modal or not.
         super(frame, title, modal);

        // get the node
        this.node = node;

        // get the attribute out of the title
        attribute = title.substring(title.indexOf('\'') + 1, title.lastIndexOf('\''));

        // build the panel
        condpan = new ConditionPanel(node);

        // set the value to the current node value
        value = node.getNodeValue();

        if (!value.equals("true()") && !value.equals("false()")) {

            value = value.replaceAll(" and ", " && ");
            value = value.replaceAll(" or ", " || ");

            condpan.setExpression(value);
	}
        getContentPane().add(condpan, BorderLayout.CENTER);

        // create a panel to display the buttons
        JPanel panbouton = new JPanel();
        panbouton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // add a button to close the dialog and save the changes
        JButton Bok = new JButton();
        Bok.setText("OK");
        Bok.setToolTipText("Close this window and save the new expression.");
        // Add the class to the button to manage the event generate
        // when a user click on the button.
        Bok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // when the user clicks on the button
                // first, save the changes
                int ok = save();

                // check if the expression is valid
                if (ok == ConditionPanel.OK) {

                    // new expression save, close the dialog
                    close();

                } else {

                    // not close the dialog and display an error message.
                    String message = "";

                    if (ok == ConditionPanel.CLOSING_BRACKETS_ERROR) {

                        message = "Too many closing brackets.";
                    }

                    if (ok == ConditionPanel.OPENING_BRACKETS_ERROR) {

                        message = "Some brackets are not closed.";
                    }

                    if (ok >= ConditionPanel.SYNTAX_ERROR) {

                        message = "Row " + (ok - ConditionPanel.SYNTAX_ERROR + 1) + " is not valid.";
                    }

                    new JOptionPane(message).createDialog(frame, "Error in the condition expression!").show();
                }
            }
        });
        // if he presses enter, that's the same as a click
        getRootPane().setDefaultButton(Bok);

        // Add a button to close the dialog without saving the changes
        final JButton Bcancel = new JButton();
        Bcancel.setText("Cancel");
        Bcancel.setToolTipText("Close this window and cancel any change.");
        Bcancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // the user clicks on "cancel", close the dialog
                close();
            }
        });

        // Add a button to clean the fields
        JButton Bclear = new JButton();
        Bclear.setText("Clear");
        Bclear.setToolTipText("Clear every field.");
        Bclear.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // the user clicks on "clear", clean all the field in the panel
                condpan.clear();
            }
        });

        // Add a button to reset the fields with the previous values
        JButton Breset = new JButton();
        Breset.setText("Reset");
        Breset.setToolTipText("Reset the fields to the current value.");
        Breset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // when the user presses this button,
                // get to the old expression stored in the node
                // use the reset function to do the work
                reset();
            }
        });

        // Add all the buttons to the components
        panbouton.add(Bok);
        panbouton.add(Breset);
        panbouton.add(Bclear);
        panbouton.add(Bcancel);
        getContentPane().add(panbouton, BorderLayout.SOUTH);

        // get the dialog to fit the layout
        pack();

        // Centers the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // set the size of the window
        setSize(530, 300);
        Dimension dlgSize = getSize();
        setLocation(new Point(screenSize.width / 2 - dlgSize.width / 2,
                screenSize.height / 2 - dlgSize.height / 2));
    }

    // close, dispose the dialog
    public void close() {

        dispose();
    }

    // Save
    public int save() {

        int syntaxCheck = condpan.checkExpression();

        // if no error, save the new expression
        if (syntaxCheck == ConditionPanel.OK) {

            node.setNodeValue(condpan.getExpression());

            if (node.getNodeValue().equals("")) {

                String newValue = (node.getNodeName().equals("relevant") ? "true()" : "false()");
                node.setNodeValue(newValue);
            }
        }

        return syntaxCheck;
    }

    // Reset to old expression
    public void reset() {

        // clear the panel
        condpan.clear();

        // get the node value
        String nodeValue = node.getNodeValue();

        // check if an alternate node value is set
        if (!nodeValue.equals("true()") && !nodeValue.equals("false()")) {

            nodeValue = nodeValue.replaceAll(" and ", " && ");
            nodeValue = nodeValue.replaceAll(" or ", " || ");

            condpan.setExpression(nodeValue);
        }
    }

    public String getExpression() {
    	// on appelle la methode getExpression() de la classe ConditionPanel
        return condpan.getExpression();
    }
}
