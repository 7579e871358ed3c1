package org.elrobex.gui.util;

import static org.junit.Assert.assertEquals;
import static org.objectweb.proed.chi.mainFrame.TestWindows.components;

import java.io.StringReader;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** The constraint and condition panels of a field's properties dialog, on a form whose attribute names hold one another. */
public class ConstraintPanelsTest {

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void attributesBecomeTheirOwnPaths() throws Exception {
		IntegerConstraintPanel integer = new IntegerConstraintPanel(constraint("integer"));
		components(integer, JComboBox.class).get(5).setSelectedItem("amountmax"); // total < amountmax
		components(integer, JTextField.class).get(2).setText("amount 5"); // total = amount or 5
		assertEquals("(.<" + path("amountmax") + ")and((.=" + path("amount") + ")or(.='5'))", integer.getExpression());

		StringConstraintPanel string = new StringConstraintPanel(constraint("string"));
		components(string, JTextField.class).get(6).setText("amountmax"); // total =
		components(string, JTextField.class).get(7).setText("amount"); // total !=
		assertEquals("((.=" + path("amountmax") + "))and((.!=" + path("amount") + "))", string.getExpression());

		ConditionPanel condition = new ConditionPanel(constraint("string"));
		JTable table = components(condition, JTable.class).get(0);
		row(table, 0, null, null, "amountmax", "=", "amount");
		row(table, 1, "AND", null, "amount", "!=", "big amount");
		assertEquals(path("amountmax") + " = " + path("amount") + " and " + path("amount") + " != 'big amount'",
				condition.getExpression());
	}

	@Test
	public void conditionRowWithNoValueStillChecksTheBrackets() throws Exception {
		ConditionPanel condition = new ConditionPanel(constraint("string"));
		// the value cell never edited
		row(components(condition, JTable.class).get(0), 0, null, "(", "amount", "=");
		assertEquals(ConditionPanel.OPENING_BRACKETS_ERROR, condition.checkExpression());
	}

	/** the constraint of the attribute total, on a form of three attributes of that type, read as the editor reads it */
	private static Node constraint(String type) throws Exception {
		String binds = "";
		for (String id : new String[] { "total", "amount", "amountmax" })
			binds += "<xf:bind id=\"b " + id + "\" nodeset=\"p/property[@id='" + id + "']/value\" type=\"" + type
					+ "\" constraint=\"\"/>";
		Document form = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<html><head><xf:model>" + binds + "</xf:model></head></html>")));
		return ((Element) form.getElementsByTagName("xf:bind").item(0)).getAttributeNode("constraint");
	}

	private static String path(String id) {
		return "//p/property[@id='" + id + "']/value";
	}

	/** the cells of the row from its first column: Op, (, Attribute, Comp, Value */
	private static void row(JTable table, int row, Object... cells) {
		for (int i = 0; i < cells.length; i++)
			if (cells[i] != null)
				table.setValueAt(cells[i], row, i);
	}
}
