/*
 * Edits a boolean condition as a table of ten rows, where each row holds a connector, opening
 * brackets, an attribute, a comparator, a value and closing brackets. The constructor reads the
 * attribute names from the bind elements of the DOM document and maps each name to an XPath path
 * in StringXpathTable. getExpression joins the rows into a string with " and " and " or ", while
 * setExpression parses a string that uses "&&" and "||" back into the rows. checkExpression
 * validates bracket balance and row completeness and returns a status code. clear empties the
 * table.
 */
package org.elrobex.gui.util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConditionPanel extends JPanel {

    /**
     * Empty string used as the blank choice in every combo box and as the value of a cleared cell.
     */
    public static final String NULL_ELEMENT = "";
    /**
     * The next three constants are placeholders in FORMAT_EXPRESSION, which reads "%DATAFIELD
     * %COMP %VALUE"; getExpression replaces each one per row.
     */
    public static final String DATAFIELD = "%DATAFIELD";
    public static final String VALUE = "%VALUE";
    public static final String COMP = "%COMP";
    public static final String FORMAT_EXPRESSION = DATAFIELD + " " + COMP + " " + VALUE;
    /**
     * These are the return codes of checkExpression; a row error is SYNTAX_ERROR plus the
     * zero-based row index, so an error in the third row returns 13.
     */
    public static final int OK = 0;
    public static final int OPENING_BRACKETS_ERROR = 1;
    public static final int CLOSING_BRACKETS_ERROR = 2;
    public static final int SYNTAX_ERROR = 11;

    /**
     * Ten rows by six columns: connector, "(", attribute, comparator, value, ")".
     */
    private JTable tableCondition;
    private final Node node;
    /**
     * Attribute names offered in the attribute and value combos; the first entry is always the
     * empty choice.
     */
    private List properties;
    /**
     * Maps each attribute name to "//" plus its bind's nodeset; used to turn names into paths and
     * to tell attribute values from literals.
     */
    private Hashtable StringXpathTable = new Hashtable();

    public ConditionPanel(Node node) {

        this.node = node;

        try {

            GridBagConstraints tConstraints = null;

            this.setLayout(new GridBagLayout());

            String[] entetes = {"Op", "(", "Attribute", "Comp", "Value", ")"};
            // Every cell starts as null, which all methods below treat the same as an empty cell.
            Object[][] lignes = new Object[10][6];

            DefaultTableModel model = new DefaultTableModel(lignes, entetes);

            tableCondition = new JTable(model);

            int rowHeight = tableCondition.getRowHeight();
            tableCondition.setRowHeight(rowHeight + 5);

            TableColumn column0 = tableCondition.getColumnModel().getColumn(0);
            column0.setPreferredWidth(30);
            // The editor rebuilds its items each time a cell is edited; row 0 gets no items and is
            // disabled, because the first condition has nothing before it to join.
            column0.setCellEditor(new DefaultCellEditor(new JComboBox()) {

                public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

                    final JComboBox Ecombo = (JComboBox) this.editorComponent;
                    Ecombo.removeAllItems();

                    try {

                        String op[] = {NULL_ELEMENT, "AND", "OR"};

                        if (row != 0) {

                            for (int i = 0; i < op.length; i++) {

                                Ecombo.addItem(op[i]);
                                // The combo is shared by all rows, so it must be re-enabled here
                                // after a row-0 edit has disabled it.
                                Ecombo.setEnabled(true);
                            }
                        } else {

                            Ecombo.setEnabled(false);
                            Ecombo.setEditable(false);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    return this.editorComponent;
                }
            });
            column0.setCellRenderer(new DefaultTableCellRenderer());

            TableColumn column1 = tableCondition.getColumnModel().getColumn(1);
            column1.setPreferredWidth(30);
            // Offers zero to five opening brackets per row.
            column1.setCellEditor(new DefaultCellEditor(new JComboBox()) {

                public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

                    final JComboBox Ecombo = (JComboBox) this.editorComponent;
                    Ecombo.removeAllItems();

                    try {

                        String op[] = {NULL_ELEMENT, "(", "((", "(((", "((((", "((((("};
                        for (int i = 0; i < op.length; i++) {

                            Ecombo.addItem(op[i]);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    return this.editorComponent;
                }
            });
            column1.setCellRenderer(new DefaultTableCellRenderer());

            // Get all the attributes
            properties = new ArrayList();
            // Selects every bind element that has a type attribute inside the xf:model under
            // /html/head.
            Node[] binds = XMLUtil.select(node, "/html/head/*[name()='xf:model']/*[name()='xf:bind' and @type]");

            int i = 0, j = binds.length;
            properties.add(NULL_ELEMENT);

            while (i < j) {

                Element e = (Element) binds[i];
                // The attribute name is the id without its first two characters.
                String attribute = e.getAttribute("id").substring(2);

                // Names that contain a space are neither listed nor mapped, so they can't be
                // chosen.
                if (attribute.indexOf(" ") == -1) {

                    properties.add(attribute);

                    StringXpathTable.put(attribute, "//" + e.getAttribute("nodeset"));
                }

                i++;
            }

            TableColumn column2 = tableCondition.getColumnModel().getColumn(2);
            column2.setPreferredWidth(200);
            // The attribute column allows only the listed names.
            column2.setCellEditor(new DefaultCellEditor(new JComboBox(properties.toArray())));
            column2.setCellRenderer(new DefaultTableCellRenderer());

            TableColumn column3 = tableCondition.getColumnModel().getColumn(3);
            column3.setPreferredWidth(40);
            // Comparator choices are "=", "!=" or blank; a blank comparator makes checkExpression
            // reject the row.
            column3.setCellEditor(new DefaultCellEditor(new JComboBox()) {

                public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

                    final JComboBox Ecombo = (JComboBox) this.editorComponent;
                    Ecombo.removeAllItems();

                    try {

                        Ecombo.addItem("=");
                        Ecombo.addItem("!=");
                        Ecombo.addItem(NULL_ELEMENT);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    return this.editorComponent;
                }
            });
            column3.setCellRenderer(new DefaultTableCellRenderer());

            TableColumn column4 = tableCondition.getColumnModel().getColumn(4);
            column4.setPreferredWidth(200);
            // The value column is editable: it suggests attribute names, but any typed text is
            // accepted as a literal.
            JComboBox cb = new JComboBox(properties.toArray());
            cb.setEditable(true);
            column4.setCellEditor(new DefaultCellEditor(cb));
            column4.setCellRenderer(new DefaultTableCellRenderer());

            TableColumn column5 = tableCondition.getColumnModel().getColumn(5);
            column5.setPreferredWidth(30);
            // Offers zero to five closing brackets per row.
            column5.setCellEditor(new DefaultCellEditor(new JComboBox()) {

                public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

                    final JComboBox Ecombo = (JComboBox) this.editorComponent;
                    Ecombo.removeAllItems();

                    try {

                        String op[] = {NULL_ELEMENT, ")", "))", ")))", "))))", ")))))"};
                        for (int i = 0; i < op.length; i++) {

                            Ecombo.addItem(op[i]);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    return this.editorComponent;
                }
            });
            column5.setCellRenderer(new DefaultTableCellRenderer());

            final JScrollPane scroll = new JScrollPane(tableCondition);
            scroll.getViewport().setBackground(new Color(221, 237, 252));

            /**
             * apply the JScrollPane to the Grid
             */
            tConstraints = new GridBagConstraints();
            // The table fills the panel in both directions and takes all extra space.
            try {

                tConstraints.fill = GridBagConstraints.BOTH;
                tConstraints.gridx = 0;
                tConstraints.gridy = 0;
                tConstraints.anchor = GridBagConstraints.NORTHWEST;
                tConstraints.weightx = 1.0;
                tConstraints.weighty = 1.0;
                tConstraints.insets = new Insets(0, 0, 0, 0);

            } catch (Exception e) {

                e.printStackTrace();
            }

            this.add(scroll, tConstraints);

        } catch (Exception e) {

            // Any setup failure is only printed, so the panel can be left partly built.
            e.printStackTrace();
        }
    }

    public String getExpression() {

        String expression = "";

        try {

            // One slot per row; a slot stays null when its row has no attribute, and that row then
            // adds only its connector and brackets.
            String[] lignes = new String[10];

            // in order to do the loop, prepare and construct every line's content
            for (int i = 0; i < lignes.length; i++) {

                // As long as the user haven't chosen an attribute or wrote one, doesn't do anything
                if (tableCondition.getValueAt(i, 2) != NULL_ELEMENT && tableCondition.getValueAt(i, 2) != null) {

                    // Replace %DATAFIELD by the xpath of the attribute
                    lignes[i] = FORMAT_EXPRESSION.replace(DATAFIELD, StringToXPath(tableCondition.getValueAt(i, 2).toString()));

                    // Get the comparator
                    String Scomp = tableCondition.getValueAt(i, 3).toString();
                    // A comparator cell that is still null throws here, and the catch below makes
                    // the whole method return null.
                    lignes[i] = lignes[i].replaceAll(COMP, Scomp);

                    // Get the value to compare
                    String Scompv = "";
                    if (tableCondition.getValueAt(i, 4) != null) {

                        Scompv = tableCondition.getValueAt(i, 4).toString();
                    }

                    // A value that is a known attribute name stays unquoted and becomes its path
                    // below; anything else is quoted as a literal, so 18 becomes '18'.
                    if (StringXpathTable.get(Scompv) == null) {

                        Scompv = "'" + Scompv + "'";
                    }

                    // Traced example: attribute "age" mapped to "//x", comparator "=", value 18
                    // gives "//x = '18'".
                    lignes[i] = lignes[i].replace(VALUE, StringToXPath(Scompv));
                }
            }

            // in order to do the loop
            for (int i = 0; i < tableCondition.getRowCount(); i++) {

                // Rows are joined in order as connector, opening brackets, condition, closing
                // brackets, for example "(//x = '18' or //y != 'a')".
                if (tableCondition.getValueAt(i, 0) != null) {

                    // We read the value (AND or OR)
                    if (tableCondition.getValueAt(i, 0).toString().equals("AND")) {

                        // Connectors are written as the words "and" and "or", not as "&&" and
                        // "||".
                        expression += " and ";

                    } else if (tableCondition.getValueAt(i, 0).toString().equals("OR")) {

                        expression += " or ";
                    }
                }

                if (tableCondition.getValueAt(i, 1) != null) {

                    expression += tableCondition.getValueAt(i, 1).toString();
                }

                // add expression to the preedited
                if (lignes[i] != null) {

                    expression += lignes[i];
                }

                if (tableCondition.getValueAt(i, 5) != null) {

                    expression += tableCondition.getValueAt(i, 5).toString();
                }
            }

        } catch (RuntimeException e) {

            e.printStackTrace();
            // On any runtime failure the caller gets null instead of a partial expression.
            return null;
        }

        return expression;
    }

    public void setExpression(String expression) {

        try {

            if (expression != null) {

                // The tokenizer splits at every '&' or '|' and skips empty tokens, so each token
                // is the text of one condition.
                StringTokenizer st = new StringTokenizer(expression, "&|");
                char[] carExpression = new char[expression.length()];
                Vector connecteurs = new Vector();
                int i = 0;

                expression.getChars(0, expression.length(), carExpression, 0);
                while (i < carExpression.length) {

                    // Collects the "&&" and "||" pairs in order; a lone '&' or '|' at the very end
                    // reads past the array, and the catch below ends the parse.
                    if ((carExpression[i] == '&') && (carExpression[i + 1] == '&')) {

                        connecteurs.add("&&");
                        i++;
                    } else if ((carExpression[i] == '|') && (carExpression[i + 1] == '|')) {

                        connecteurs.add("||");
                        i++;
                    }

                    i++;
                }

                // Saves all the "AND" and "OR"
                Iterator iter = connecteurs.iterator();

                // The k-th connector joins row k-1 to row k, so connectors fill column 0 starting
                // at row 1.
                i = 1;
                while (iter.hasNext()) {

                    Object connecteur = iter.next();
                    if (connecteur.equals("&&")) {

                        tableCondition.setValueAt("AND", i, 0);

                    } else if (connecteur.equals("||")) {

                        tableCondition.setValueAt("OR", i, 0);
                    }

                    i++;
                }

                i = 0;
                while (st.hasMoreTokens()) {

                    String nextcondition = st.nextToken();

                    // Leading spaces are stripped so the opening brackets start at index 0.
                    while (nextcondition.startsWith(" ")) {

                        nextcondition = nextcondition.substring(1, nextcondition.length());
                    }

                    int j = 0;
                    String openingPar = NULL_ELEMENT;

                    if (nextcondition.charAt(j) == '(') {

                        while (nextcondition.charAt(j) == '(') {

                            openingPar = openingPar.concat("(");
                            j++;
                        }
                    }

                    // Save the opening parenthesis
                    nextcondition = nextcondition.substring(openingPar.length());
                    // Column 1 is written even when there are no brackets, which clears any old
                    // value.
                    tableCondition.setValueAt(openingPar, i, 1);

                    String condition = NULL_ELEMENT;
                    String closingPar = NULL_ELEMENT;

                    while (nextcondition.endsWith(" ")) {

                        nextcondition = nextcondition.substring(0, nextcondition.length() - 1);
                    }

                    // collect the closing parentheses at the end of the condition
                    if (nextcondition.endsWith(")")) {

                        j = nextcondition.length() - 1;

                        // The loop below stops at index 0, so a lone ")" is handled here on its
                        // own; for "x = 'a'))" the loop collects "))".
                        if ((j == 0) && (nextcondition.charAt(j) == ')')) {

                            closingPar = closingPar.concat(")");

                        } else {

                            while ((j > 0) && (nextcondition.charAt(j) == ')')) {

                                closingPar = closingPar.concat(")");
                                j--;
                            }
                        }
                    }

                    // Save parentheses if it exists
                    if (closingPar.length() > 0) {

                        tableCondition.setValueAt(closingPar, i, 5);
                    }

                    // What is left is the condition without brackets or surrounding spaces.
                    condition = nextcondition.substring(0, nextcondition.length() - closingPar.length());

                    if (condition.length() != 0) {

                        // get the attribute
                        int startAttribut = condition.indexOf("[@id=");
                        // The name runs from six characters after "[@id=" to eight characters
                        // before the first space, so the condition must begin with a path in that
                        // fixed shape.
                        int endAttribut = condition.indexOf(" ") - 8;
                        String sattribut = condition.substring(startAttribut + 6, endAttribut);

                        // get the comparator
                        condition = condition.substring(condition.indexOf(" ") + 1);
                        // The comparator is the word between the first and second spaces.
                        String Scomp = condition.substring(0, condition.indexOf(" "));
                        tableCondition.setValueAt(Scomp, i, 3);

                        // get the value
                        condition = condition.substring(condition.indexOf(" ") + 1, condition.length());
                        String sdataOrAttr = "";

                        // The value is either another path in the same shape, cut the same way, or
                        // a literal whose first and last characters (the quotes) are dropped, so
                        // '18' gives 18.
                        if (condition.indexOf("[@id=") != -1) {

                            sdataOrAttr = condition.substring(condition.indexOf("[@id=") + 6, condition.length() - 8);
                        } else {

                            sdataOrAttr = condition.substring(1, condition.length() - 1);
                        }

                        tableCondition.setValueAt(sattribut, i, 2);
                        tableCondition.setValueAt(sdataOrAttr, i, 4);
                    }

                    // The row index grows with each token; an eleventh token throws when written,
                    // and the catch keeps the rows already filled.
                    i++;
                }
            }

        } catch (RuntimeException e) {

            e.printStackTrace();
        }
    }

    public int checkExpression() {

        try {

            // The bracket strings are accumulated across rows, so their lengths are running counts
            // of "(" and ")" characters.
            String sopenpar = "";
            String scloseCpar = "";

            for (int i = 0; i < 10; i++) {

                // Counts the filled parts of the row: connector (rows after the first), attribute,
                // comparator and value; four means complete.
                int iNbP = 0;

                if (tableCondition.getValueAt(i, 1) != null) {

                    sopenpar = sopenpar + tableCondition.getValueAt(i, 1).toString();
                }

                if (tableCondition.getValueAt(i, 5) != null) {

                    scloseCpar = scloseCpar + tableCondition.getValueAt(i, 5).toString();
                }

                // Closing brackets may never get ahead of opening ones: "(" in row 0 then "))" in
                // row 1 fails at row 1.
                if (sopenpar.length() < scloseCpar.length()) {

                    return CLOSING_BRACKETS_ERROR;
                }

                // After the last row, any imbalance left means some brackets are still open.
                if (i == 9 && (sopenpar.length() != scloseCpar.length())) {

                    return OPENING_BRACKETS_ERROR;
                }

                if (i != 0 && tableCondition.getValueAt(i, 0) != null && !tableCondition.getValueAt(i, 0).equals("")) {

                    iNbP++;
                }

                if (tableCondition.getValueAt(i, 2) != null && !tableCondition.getValueAt(i, 2).equals("")) {

                    iNbP++;
                }

                if (tableCondition.getValueAt(i, 3) != null && !tableCondition.getValueAt(i, 3).equals("")) {

                    iNbP++;
                }

                if (tableCondition.getValueAt(i, 4) != null && !tableCondition.getValueAt(i, 4).equals("")) {

                    iNbP++;
                }

                // Row 0 can't have a connector, so a non-empty first row gets that credit for
                // free.
                if (i == 0 && iNbP != 0) {

                    iNbP++;
                }

                // An empty value is allowed: connector, attribute and comparator with no value
                // still count as four.
                if (iNbP == 3 && (tableCondition.getValueAt(i, 4) == null || tableCondition.getValueAt(i, 4).equals(""))) {

                    iNbP++;
                }

                // Blank rows are skipped; a partly filled row stops the check, and for a given row
                // the bracket errors are reported before it.
                if (iNbP != 0) {

                    if (iNbP != 4) {

                        return SYNTAX_ERROR + i;
                    }
                } else {

                    iNbP = 0;
                }
            }

        } catch (Exception e) {

            // An exception is only printed, and the method then still returns OK.
            e.printStackTrace();
        }

        return OK;
    }

    public void clear() {

        // Row 0's connector cell is left as it is because its editor is disabled; all other cells
        // get the empty string, which the other methods treat like an untouched null cell.
        for (int column = 1; column < 6; column++) {

            tableCondition.setValueAt(NULL_ELEMENT, 0, column);
        }

        for (int row = 1; row < 10; row++) {

            for (int column = 0; column < 6; column++) {

                tableCondition.setValueAt(NULL_ELEMENT, row, column);
            }
        }
    }

    /**
     * Returns the path mapped to a known attribute name, or the input unchanged: a name such as
     * age becomes its "//" path, while '18' stays '18'.
     */
    public String StringToXPath(String expression) {

        Enumeration keys = StringXpathTable.keys();
        String key = "";

        while (keys.hasMoreElements()) {

            key = (String) keys.nextElement();
            if (expression.equals(key)) {

                return (String) StringXpathTable.get(key);
            }
        }

        return expression;
    }
}
