package org.elrobex.gui.xform;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import javax.swing.JTextField;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** A form built from its definition and bound to its data, without the editor's window. */
public class XFormModelTest {

	/** a form bound to r, a field without label on a/b, then a nested group with a field on c */
	private static final String DEFINITION = "<form ref='r' xmlns:xf='http://www.w3.org/2002/xforms'><body><group><text ref='a/b'/>"
			+ "<xf:group><text ref='c'><label>C</label></text></xf:group></group></body></form>";

	@Test
	public void formShowsEveryFieldAndAddsDataOnlyWhenEdited() throws Exception {
		XForm form = new XForm(XForm.getDocumentFromString(DEFINITION).getDocumentElement());
		XComponent[] fields = form.getXComponents();
		assertEquals("the fields before and in the nested group", 2, fields.length);
		assertEquals("", fields[0].getCaptionXForm());

		Document data = XForm.getDocumentFromString("<d><r><a/><c>1</c></r></d>");
		form.addDataNode(data.getDocumentElement());
		form.refreshFromDataNodes();
		assertEquals("<d><r><a/><c>1</c></r></d>", xml(data));

		((JTextField) fields[0].getComponent(0)).setText("x");
		assertEquals("<d><r><a><b>x</b></a><c>1</c></r></d>", xml(data));
	}

	private static String xml(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}
}
