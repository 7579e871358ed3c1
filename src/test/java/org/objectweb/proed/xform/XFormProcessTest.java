/*
 * Builds a process with three datafields and one activity, writes its form and the activity's form
 * with XFormProcess.toXML, and checks the root's children by position, in the order the XForms
 * editor reads them. The field helper turns each field element into one string, so a single
 * assertEquals checks a field's id, its first two children and its values.
 */
package org.objectweb.proed.xform;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * The instance document of a process's form and of an activity's, in the order the XForms editor
 * reads it.
 */
public class XFormProcessTest {

	private static List children(Element e) {
		return e.getChildren();
	}

	/**
	 * Children 0 and 1 give their text and child 2 lists the values, e.g.
	 * "kind=:select,car,house": kind has no initial value, so the text before the colon is empty.
	 */
	private static String field(Element field) {
		Element values = (Element) children(field).get(2);
		String s = field.getAttributeValue("id") + "=" + ((Element) children(field).get(0)).getText()
				+ ":" + ((Element) children(field).get(1)).getText();
		for (int i = 0; i < children(values).size(); i++)
			s += "," + ((Element) children(values).get(i)).getText();
		return s;
	}

	@Test
	public void processAndActivityForms() {
		WorkflowProcess wf = new WorkflowProcess("Loan");
		Datafield amount = new Datafield("amount", "d1", wf);
		amount.setInitialValue("100");
		Datafield kind = new Datafield("kind", "d2", wf);
		kind.setType("StatEnum");
		kind.setEnumerationValues(new String[] { "car", "house" });
		new Datafield("scan", "d3", wf).setType("Document");
		AtomicActivity activity = new AtomicActivity("Check", wf);
		activity.getProperties().add(new Property(kind, false));

		Document doc = new Document();
		new XFormProcess(wf).toXML(doc);
		List root = children(doc.getRootElement());
		// The process form's root holds three children in order: the name, the version and the
		// fields element, which holds one child per datafield in creation order.
		assertEquals(3, root.size());
		assertEquals("Loan", ((Element) root.get(0)).getText());
		assertEquals(wf.getVersion().toString(), ((Element) root.get(1)).getText());
		List fields = children((Element) root.get(2));
		assertEquals("amount=100:input", field((Element) fields.get(0)));
		assertEquals("kind=:select,car,house", field((Element) fields.get(1)));
		assertEquals("scan=:content", field((Element) fields.get(2)));

		doc = new Document();
		new XFormProcess(activity, wf).toXML(doc);
		root = children(doc.getRootElement());
		// The activity form has five children. The fourth is the activity's name, and the fifth
		// holds only the fields of its properties, so kind appears but amount and scan do not.
		assertEquals(5, root.size());
		assertEquals(2, children((Element) root.get(2)).size());
		assertEquals("Check", ((Element) root.get(3)).getText());
		fields = children((Element) root.get(4));
		assertEquals(1, fields.size());
		assertEquals("kind=:select,car,house", field((Element) fields.get(0)));
	}
}
