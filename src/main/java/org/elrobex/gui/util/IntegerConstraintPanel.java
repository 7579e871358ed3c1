/*
 * Builds a Swing form for constraining one integer attribute and converts between that form and a
 * string of XPath comparisons. The constructor takes the attribute's name from its owner element's
 * id and finds the model's other integer bind elements with XMLUtil.select. It fills the shared
 * properties list and the name-to-path table, which every attribute combo, getExpression,
 * setExpression and checkExpression use. getExpression reads the fields and emits parenthesised
 * clauses joined by "and"; setExpression splits such a string on "(" and writes the values back
 * into the fields. checkExpression validates the literal values, and clear empties the text fields
 * and the bound combos.
 */
package org.elrobex.gui.util;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class IntegerConstraintPanel extends ConstraintPanel {
	// to represent no element selected
	public static final String NULL_ELEMENT = "";

	// result codes of checkExpression
	public static final int OK = 0;
	/**
	 * Each non-OK code names the first check that failed, in the order checkExpression runs them:
	 * lower literal, upper literal, their order, the equals list, then the not-equal list.
	 */
	public static final int TEXT_DIFF_ERROR = 13;
	public static final int TEXT_EQUALS_ERROR = 14;
	public static final int TEXT_LESS_NOT_INT = 11;
	public static final int TEXT_GREATER_NOT_INT = 12;
	public static final int LIMITS_VALUES_ERROR = 15;

	// node which is a dom attribute
	private final Node node;
	// properties in the model
	private List properties;
	// to return Xpaths query
	private Hashtable StringXpathTable = new Hashtable();
	// comparison symbol combos
	private JComboBox comboA1, comboA2, comboB1, comboB2;
	/**
	 * Each of these four lists NULL_ELEMENT first and then the other integer properties; the
	 * equals and diff combos only edit their text field and then go back to the empty item.
	 */
	private JComboBox comboAttGreater, comboAttLess, comboAttEquals, comboAttDiff;
	/**
	 * textGreater and textLess hold literal lower and upper bounds; textEquals and textDiff hold
	 * space-separated lists of literals and property names.
	 */
	private JTextField textGreater, textLess, textEquals, textDiff;

	/**
	 * Build the integer constraint panel giving all available options to the user.
	 * 
	 * @param node the dom attribute node
	 */
	public IntegerConstraintPanel(Node node) {
		// attribute node
		this.node = node;
		// parent node
		Element parent = ((Attr) node).getOwnerElement();
		// Drops the first two characters of the owner element's id to get the name used in labels.
		// This runs outside the try, so a node that is not an Attr, or an id shorter than two
		// characters, throws out of the constructor.
		String nodeName = parent.getAttribute("id").substring(2);

		try {
			// layout
			GridBagLayout gridBag = new GridBagLayout();
			setLayout(gridBag);
			// One GridBagConstraints object is reused for every component. GridBagLayout copies it
			// on each add, so each block changes only the fields it needs and inherits the rest
			// from the previous add.
			GridBagConstraints c = new GridBagConstraints();

			// label
			JLabel label = new JLabel("Enter constraints on " + nodeName + " of type integer");
			// Row 0 holds the title across all five columns; rows 1 and 2 hold the bounds, and
			// rows 3 and 4 the equals and not-equal lists.
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 5;
			c.insets.bottom = 20;
			c.anchor = GridBagConstraints.CENTER;
			add(label, c);

			// label
			JLabel label1 = new JLabel(nodeName + " =");
			c.gridy = 3;
			c.insets.left = 5;
			c.insets.right = 5;
			c.gridwidth = 1;
			c.insets.bottom = 0;
			c.anchor = GridBagConstraints.LINE_START;
			c.fill = GridBagConstraints.NONE;
			add(label1, c);

			// label
			JLabel label2 = new JLabel(nodeName + " !=");
			c.gridy = 4;
			add(label2, c);

			// get the attributes of the model which are integer
			properties = new ArrayList();
			// The empty entry comes first so every attribute combo starts with no attribute
			// chosen; getExpression skips an empty choice.
			properties.add(NULL_ELEMENT);
			// The query picks integer bind elements other than this attribute's own. Each id loses
			// its first two characters, as nodeName does, and StringXpathTable maps that name to
			// "//" plus the element's nodeset, the path later written into the XPath.
			Node nodes[] = XMLUtil.select(node, "/html/head/*[name()='xf:model']/*[name()='xf:bind' "
				+ "and @type='integer' and @id!='b " + nodeName + "']");
			for (int i = 0, end = nodes.length; i < end; i++) {
				Element el = (Element) nodes[i];
				String att = el.getAttribute("id").substring(2);

				properties.add(att);
				StringXpathTable.put(att, "//" + el.getAttribute("nodeset"));
			}

			// two possible symbols for comparison
			List symbol = new ArrayList();
			symbol.add("<");
			// The second symbol is shown as ≤, and change turns it into "<=" for the expression.
			symbol.add("\u2264");

			// section for nodeName node
			// text for comparing with the left side attribute
			textGreater = new JTextField();
			textGreater.setToolTipText("Enter a lower value for " + nodeName + ".");

			// Row 1 reads "lower symbol name symbol upper": the lower literal in column 2, the
			// symbol panel in column 3 and the upper literal in column 4.
			c.ipadx = 60;
			c.ipady = 2;
			c.gridx = 2;
			c.gridy = 1;
			c.weightx = 0.3;
			c.anchor = GridBagConstraints.LINE_END;
			c.insets.left = 0;
			c.insets.right = 0;
			add(textGreater, c);

			JPanel p = new JPanel();
			p.setLayout(new FlowLayout());
			// comboA1 sits between the lower value and the name, and comboA2 between the name and
			// the upper value. Each toArray call gives a combo its own array, so the combos keep
			// separate selections.
			comboA1 = new JComboBox(symbol.toArray());
			p.add(comboA1);
			p.add(new JLabel(nodeName));
			comboA2 = new JComboBox(symbol.toArray());
			p.add(comboA2);

			c.gridx = 3;
			c.weightx = 0.0;
			c.ipadx = 0;
			c.ipady = 0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.NONE;
			add(p, c);

			textLess = new JTextField();
			textLess.setToolTipText("Enter an upper value for " + nodeName + ".");

			c.ipadx = 60;
			c.ipady = 2;
			c.gridx = 4;
			c.weightx = 0.3;
			c.anchor = GridBagConstraints.LINE_START;
			add(textLess, c);

			// combo values greater and less than nodeName
			comboAttGreater = new JComboBox(properties.toArray());
			comboAttGreater.setToolTipText("Choose another integer attribute as a lower value.");

			// Row 2 mirrors row 1, with attribute choices instead of literals and comboB1 and
			// comboB2 as the symbols.
			c.gridy = 2;
			c.gridx = 2;
			c.weightx = 0.0;
			c.ipadx = 20;
			c.ipady = 0;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.LINE_END;
			add(comboAttGreater, c);

			p = new JPanel();
			p.setLayout(new FlowLayout());
			comboB1 = new JComboBox(symbol.toArray());
			p.add(comboB1);
			p.add(new JLabel(nodeName));
			comboB2 = new JComboBox(symbol.toArray());
			p.add(comboB2);

			c.ipadx = 0;
			c.gridx = 3;
			c.anchor = GridBagConstraints.CENTER;
			add(p, c);

			comboAttLess = new JComboBox(properties.toArray());
			comboAttLess.setToolTipText("Choose another integer attribute as an upper value.");

			c.ipadx = 20;
			c.gridx = 4;
			c.anchor = GridBagConstraints.LINE_START;
			add(comboAttLess, c);

			// nodeName equals one of the given elements
			textEquals = new JTextField();
			textEquals.setToolTipText("<html>Enter a space separated list of values.<br>"
				+ nodeName + " must be equals to at least one of these values.<br>"
				+ "You can add other integer attributes using the combobox on the right.");

			// The equals list spans columns 1 and 2 and is the only field in its row that
			// stretches horizontally.
			c.ipadx = 0;
			c.gridy = 3;
			c.gridx = 1;
			c.gridwidth = 2;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(textEquals, c);

			// combo nodeName equals one of the given elements
			label = new JLabel("Add/delete attribute:");
			c.gridx = 3;
			c.weightx = 0.0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.LINE_END;
			c.insets.right = 5;
			c.fill = GridBagConstraints.NONE;
			add(label, c);

			comboAttEquals = new JComboBox(properties.toArray());
			comboAttEquals.setToolTipText("Select an attribute to add or delete it from the list on the left.");
			comboAttEquals.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					// JComboBox fires DESELECTED for the old item and SELECTED for the new one;
					// handling only SELECTED makes each choice toggle the list once.
					if (itemEvent.getStateChange() == ItemEvent.DESELECTED)
						return;

					String str = textEquals.getText();
					String element = (String) comboAttEquals.getSelectedItem();
					// The empty item does nothing, which also stops the reset at the end of this
					// method from recursing into an edit.
					if (element.equals(NULL_ELEMENT))
						return;

					// Padding both strings with spaces matches whole tokens only, so "x" is not
					// found inside "xy". Because the padding shifts indexes by one, startPos is
					// the token's start in str and endPos its exclusive end. Example: str "3 x 5"
					// and element "x" give startPos 2 and endPos 3.
					int startPos = (" " + str + " ").indexOf(" " + element + " ");
					int endPos = startPos + element.length();
					// An absent name is appended after a space, or set alone in an empty field. A
					// present name is removed: a sole token clears the field, a first token goes
					// with the space after it, and a last token with the space before it. A middle
					// token also goes with the space before it, so "3 x 5" becomes "3" + " 5" = "3
					// 5".
					if (startPos == -1) {
						if (!(str.equals(NULL_ELEMENT)))
							element = str + " " + element;
						textEquals.setText(element);
					} else if (str.equals(element))
						textEquals.setText(NULL_ELEMENT);
					else if (startPos == 0)
						textEquals.setText(str.substring(endPos + 1, str.length()));
					else if (endPos == str.length())
						textEquals.setText(str.substring(0, startPos - 1));
					else
						textEquals.setText(str.substring(0, startPos - 1)
							+ str.substring(endPos, str.length()));
					// Going back to the empty item lets the same attribute be chosen again to
					// remove it.
					comboAttEquals.setSelectedItem("");
				}
			});
			c.gridx = 4;
			c.insets.right = 0;
			c.ipadx = 20;
			c.anchor = GridBagConstraints.LINE_START;
			add(comboAttEquals, c);

			// nodeName diff from all of the given elements
			textDiff = new JTextField();
			textDiff.setToolTipText("<html>Enter a space separated list of values.<br>"
				+ nodeName + " must be different from all of these values.<br>"
				+ "You can add other integer attributes using the combobox on the right.");

			c.gridy = 4;
			c.gridx = 1;
			c.ipadx = 0;
			c.gridwidth = 2;
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(textDiff, c);

			// combo nodeName diff from all of the given elements
			label = new JLabel("Add/delete attribute:");
			c.gridx = 3;
			c.weightx = 0.0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.LINE_END;
			c.fill = GridBagConstraints.NONE;
			c.insets.right = 5;
			add(label, c);

			comboAttDiff = new JComboBox(properties.toArray());
			comboAttDiff.setToolTipText("Select an attribute to add or delete it from the list on the left.");
			// Uses the same toggle as the equals combo, applied to textDiff.
			comboAttDiff.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent itemEvent) {
					if (itemEvent.getStateChange() == ItemEvent.DESELECTED)
						return;

					String str = textDiff.getText();
					String element = (String) comboAttDiff.getSelectedItem();
					if (element.equals(NULL_ELEMENT))
						return;

					int startPos = (" " + str + " ").indexOf(" " + element + " ");
					int endPos = startPos + element.length();
					if (startPos == -1) {
						if (!(str.equals(NULL_ELEMENT)))
							element = str + " " + element;
						textDiff.setText(element);
					} else if (str.equals(element))
						textDiff.setText(NULL_ELEMENT);
					else if (startPos == 0)
						textDiff.setText(str.substring(endPos + 1, str.length()));
					else if (endPos == str.length())
						textDiff.setText(str.substring(0, startPos - 1));
					else
						textDiff.setText(str.substring(0, startPos - 1)
							+ str.substring(endPos, str.length()));
					comboAttDiff.setSelectedItem("");
				}
			});

			c.ipadx = 20;
			c.gridx = 4;
			c.insets.right = 0;
			c.anchor = GridBagConstraints.LINE_START;
			add(comboAttDiff, c);
		} catch (Exception ex) {
			// Exceptions during layout are printed and not rethrown.
			ex.printStackTrace();
		}
	}

	// gives the correct comparison symbol in plain text
	public String change(String sign) {
		// Any value other than the two display symbols gives an empty operator.
		if (sign.equals("<"))
			return "<";
		else if (sign.equals("\u2264"))
			return "<=";
		else
			return "";
	}

	/**
	 * Transform text field and combo boxes with the constraints into a plain text.
	 * 
	 * @return the String with the XPath expression of the constraint
	 */
	public String getExpression() {
		// Each clause starts as "(" and counts only once its length grows past 1. Clauses are
		// joined by "and" with no spaces. Example: lower "1" with "<" and upper "10" with ≤ give
		// "(1<.)and(.<=10)". An empty form gives an empty string.
		String exp = "";
		String greater = textGreater.getText();
		String less = textLess.getText();
		String gAtt = (String) comboAttGreater.getSelectedItem();
		String lAtt = (String) comboAttLess.getSelectedItem();
		String equals = textEquals.getText();
		String diff = textDiff.getText();

		try {
			// The lower bound is written value first, so it reads "value < current node".
			String gText = "(";
			if (!greater.equals(NULL_ELEMENT))
				gText += greater + change((String) comboA1.getSelectedItem()) + ".)";
			if (gText.length() != 1)
				exp = gText;

			String lText = "(";
			if (!less.equals(NULL_ELEMENT))
				lText += "." + change((String) comboA2.getSelectedItem()) + less + ")";
			if (lText.length() != 1) {
				if (exp.equals(NULL_ELEMENT))
					exp = lText;
				else
					exp = exp + "and" + lText;
			}

			String gAttText = "(";
			if (!gAtt.equals(NULL_ELEMENT))
				gAttText += StringToXPath(gAtt) + change((String) comboB1.getSelectedItem()) + ".)";
			if (gAttText.length() != 1) {
				if (exp.equals(NULL_ELEMENT))
					exp = gAttText;
				else
					exp = exp + "and" + gAttText;
			}

			String lAttText = "(";
			if (!lAtt.equals(NULL_ELEMENT))
				lAttText += "." + change((String) comboB2.getSelectedItem()) + StringToXPath(lAtt) + ")";
			if (lAttText.length() != 1) {
				if (exp.equals(NULL_ELEMENT))
					exp = lAttText;
				else
					exp = exp + "and" + lAttText;
			}

			String equalsText = "(";
			// A field of only spaces yields no tokens, so no clause is added.
			if (!equals.equals(NULL_ELEMENT)) {
				// Each token becomes an alternative joined by "or": property names compare with
				// their path and anything else with a quoted literal. Example: "3 x", with x
				// mapped to "//a", gives "((.='3')or(.=//a))".
				for (StringTokenizer str = new StringTokenizer(equals); str.hasMoreTokens();) {
					String value = str.nextToken();
					if (StringXpathTable.get(value) != null) {
						if (equalsText.length() != 1)
							equalsText += "or";
						equalsText += "(.=" + StringToXPath(value) + ")";

					} else {
						if (equalsText.length() != 1)
							equalsText += "or";
						equalsText += "(.='" + value + "')";
					}
				}
				if (equalsText.length() != 1)
					equalsText += ")";
			}
			if (equalsText.length() != 1) {
				if (exp.equals(NULL_ELEMENT))
					exp = equalsText;
				else
					exp = exp + "and" + equalsText;
			}

			String diffText = "(";
			if (!diff.equals(NULL_ELEMENT)) {
				// Entries here are joined by "and", since the node must differ from every listed
				// value.
				for (StringTokenizer str = new StringTokenizer(diff); str.hasMoreTokens();) {
					String value = str.nextToken();
					if (StringXpathTable.get(value) != null) {
						if (diffText.length() != 1)
							diffText += "and";
						diffText += "(.!=" + StringToXPath(value) + ")";

					} else {
						if (diffText.length() != 1)
							diffText += "and";
						diffText += "(.!='" + value + "')";
					}
				}
				if (diffText.length() != 1)
					diffText += ")";
			}

			if (diffText.length() != 1) {
				if (exp.equals(NULL_ELEMENT))
					exp = diffText;
				else
					exp = exp + "and" + diffText;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If an exception is thrown, it is printed and the clauses built so far are returned.
		return exp;
	}

	/**
	 * Give the panel some initial values.
	 * 
	 * @param exp the plain text with the constraints to fill the panel
	 */
	public void setExpression(String exp) {
		// no data to fill the panel
		if (exp.equals(NULL_ELEMENT))
			return;

		try {
			// Splitting on "(" gives one token per comparison, still carrying its closing ")" and
			// any trailing "and" or "or". Consecutive "(" produce no empty tokens. Example:
			// "(1<.)and(.<=10)" gives "1<.)and" and ".<=10)". Tokens containing ".=" are
			// equalities and those containing ".!=" are inequalities. Of the rest, tokens starting
			// with "." are upper bounds and all others are lower bounds.
			for (StringTokenizer tok = new StringTokenizer(exp, "("); tok.hasMoreTokens();) {
				String str = tok.nextToken();
				int begin, end;

				if (str.indexOf(".=") != -1) {
					// values nodeName must be equal to
					String value = textEquals.getText();

					// Takes the text after ".=" up to the first ")". A property reference is
					// recognised by "[@id=" and its name is cut between fixed offsets; a literal
					// loses its surrounding quotes. The result is appended to any text already in
					// the field.
					String tmp = str.substring(2, str.indexOf(")"));
					if (tmp.indexOf("[@id=") != -1)
						tmp = tmp.substring(tmp.indexOf("[@id=") + 6, tmp.length() - 8);
					else
						tmp = tmp.substring(1, tmp.length() - 1);

					if (value.equals(NULL_ELEMENT))
						textEquals.setText(tmp);
					else
						textEquals.setText(value + " " + tmp);
				} else if (str.indexOf(".!=") != -1) {
					// values nodeName must differ from
					String value = textDiff.getText();

					// Handles inequalities like the equals case, skipping the three characters of
					// ".!=".
					String tmp = str.substring(3, str.indexOf(")"));
					if (tmp.indexOf("[@id=") != -1)
						tmp = tmp.substring(tmp.indexOf("[@id=") + 6, tmp.length() - 8);
					else
						tmp = tmp.substring(1, tmp.length() - 1);

					if (value.equals(NULL_ELEMENT))
						textDiff.setText(tmp);
					else
						textDiff.setText(value + " " + tmp);
				} else if (str.startsWith(".")) {
					// comparison values for nodeName
					if (str.indexOf("[@id=") != -1) {
						// An upper bound naming another attribute sets comboB2 from its operator
						// and comboAttLess from the name cut out after "[@id=".
						if (str.indexOf("<=") != -1)
							comboB2.setSelectedItem("\u2264");
						else
							comboB2.setSelectedItem("<");
						begin = str.indexOf("[@id=") + 6;
						end = str.indexOf(")") - 8;
						comboAttLess.setSelectedItem(str.substring(begin, end));
					} else {
						String tmp;
						if (str.indexOf("<=") != -1) {
							comboA2.setSelectedItem("\u2264");
							// For ".<=10)", indexOf("=") is 2, so the value runs from index 3 up
							// to the ")", giving "10".
							begin = str.indexOf("=") + 1;
							end = str.indexOf(")");
							tmp = str.substring(begin, end);
						} else {
							comboA2.setSelectedItem("<");
							// For ".<10)", the value starts right after "<".
							begin = str.indexOf("<") + 1;
							end = str.indexOf(")");
							tmp = str.substring(begin, end);
						}
						textLess.setText(tmp);
					}
				} else {
					// comparison values for nodeName
					if (str.indexOf("[@id=") != -1) {
						if (str.indexOf("<=") != -1)
							comboB1.setSelectedItem("\u2264");
						else
							comboB1.setSelectedItem("<");
						begin = str.indexOf("[@id=") + 6;
						// For a lower bound naming an attribute, the name ends a fixed distance
						// before the "<".
						end = str.indexOf("<") - 8;
						comboAttGreater.setSelectedItem(str.substring(begin, end));
					} else {
						String tmp;
						if (str.indexOf("<=") != -1) {
							comboA1.setSelectedItem("\u2264");
							// The value is everything before "<", so "1<=.)and" and "1<.)and" both
							// give "1".
							tmp = str.substring(0, str.indexOf("<"));
						} else {
							comboA1.setSelectedItem("<");
							tmp = str.substring(0, str.indexOf("<"));
						}
						textGreater.setText(tmp);
					}
				}
			}
		} catch (Exception e) {
            // Fields set before a parsing failure keep their new values.
            e.printStackTrace();
		}
	}

	/**
	 * Check the conditions of the constraints.
	 * 
	 * @return the constant for the error, OK if no error occured
	 */
	public int checkExpression() {
		// The first failing check's code is returned; empty bound fields skip their check.
		String greater = textGreater.getText();
		String less = textLess.getText();
		// all constant must be integer
		try {
			if (!greater.equals(NULL_ELEMENT))
				Integer.parseInt(greater);
		} catch (NumberFormatException e) {
			// A value outside int range, such as "3000000000", also fails parseInt and returns
			// this code.
			return TEXT_GREATER_NOT_INT;
		}
		try {
			if (!less.equals(NULL_ELEMENT))
				Integer.parseInt(less);
		} catch (NumberFormatException e) {
			return TEXT_LESS_NOT_INT;
		}
		// constants with the relation must be coherent
		if (!(greater.equals(NULL_ELEMENT) || less.equals(NULL_ELEMENT))) {
			// Only the literals are compared, not the chosen symbols, so equal bounds pass: 5 and
			// 5 return OK, while 6 and 5 return LIMITS_VALUES_ERROR.
			if (Integer.parseInt(textGreater.getText()) > Integer.parseInt(textLess.getText()))
				return LIMITS_VALUES_ERROR;
		}

		// all equals set members must be integer, except for the properties ones
		String equals = textEquals.getText();
		for (StringTokenizer tok = new StringTokenizer(equals); tok.hasMoreTokens();) {
			String token = tok.nextToken();
			// Tokens that name a known integer property are accepted without parsing.
			if (StringXpathTable.get(token) != null)
				continue;
			try {
				Integer.parseInt(token);
			} catch (NumberFormatException e) {
				return TEXT_EQUALS_ERROR;
			}
		}

		// all different set members must be integer, except for the properties ones
		String diff = textDiff.getText();
		for (StringTokenizer tok = new StringTokenizer(diff); tok.hasMoreTokens();) {
			String token = tok.nextToken();
			if (StringXpathTable.get(token) != null)
				continue;
			try {
				Integer.parseInt(token);
			} catch (NumberFormatException e) {
				return TEXT_DIFF_ERROR;
			}
		}

		return OK;
	}

	/**
	 * Clear all constraints in the current panel.
	 */
	public void clear() {
		// The symbol combos keep their current choices; the equals and diff combos already return
		// to the empty item after each use.
		comboAttGreater.setSelectedItem(NULL_ELEMENT);
		comboAttLess.setSelectedItem(NULL_ELEMENT);
		textGreater.setText(NULL_ELEMENT);
		textLess.setText(NULL_ELEMENT);
		textEquals.setText(NULL_ELEMENT);
		textDiff.setText(NULL_ELEMENT);
	}

	// transform a prop name to its Xpath expression
	public String StringToXPath(String str) {
		// Scans the keys one by one. A name that is not a property comes back unchanged, so
		// getExpression writes it into the expression as is.
		for (Enumeration keys = StringXpathTable.keys(); keys.hasMoreElements();) {
			Object obj = keys.nextElement();
			if (str.equals(obj))
				return (String) StringXpathTable.get(obj);
		}
		return str;
	}

}
