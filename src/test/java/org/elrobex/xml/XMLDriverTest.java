/*
 * Checks XMLDriver and the XMLDocument it parses into. Tags registered with addMapping become the
 * given subclasses of XMLElement, and the document is serialised with and without an XML
 * declaration. Once tracking is on, modifications go onto an undo stack, and finishedParsing
 * callbacks run in end-tag order without touching that stack. The test of getNiceDocument runs the
 * nested NiceText class in a child JVM, because the default charset can only be forced at JVM
 * start.
 */
package org.elrobex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLDriverTest {

	/** the class a mapped tag is parsed into */
	public static class Field extends XMLElement {
		public Field(XMLDocument owner, String namespaceURI, String tagName) {
			super(owner, namespaceURI, tagName);
		}
	}

	/** a mapped tag whose parsed elements tell when they are finished, and copy their id into a document being edited */
	public static class Rec extends XMLElement {
		/**
		 * Static, because the instances are created inside the parser, so the test can only read
		 * what they record through a shared list.
		 */
		static List<String> finished = new ArrayList<String>();
		/**
		 * When this is set, each finished Rec writes its id onto this document's root. That lets
		 * the test see whether edits made during a parse land on the document's undo stack.
		 */
		static XMLDocument edited;

		public Rec(XMLDocument owner, String namespaceURI, String tagName) {
			super(owner, namespaceURI, tagName);
		}

		protected void finishedParsing() {
			// Children finish before their parents, so the parse in
			// parsedElementsFinishInOrderAndTheirEditsAreNotUndone records c, b, a, d.
			finished.add(getAttribute("id"));
			if (edited != null)
				edited.getDocumentElement().setAttribute("last", getAttribute("id"));
		}
	}

	/** checks a text made nice in a JVM whose default charset is ASCII */
	public static class NiceText {
		public static void main(String[] args) throws Exception {
			Document doc = XMLUtil.getNiceDocument(XMLDriver.getDefaultDriver().parseXML("<s>\u00e9t\u00e9</s>"));
			// The exit status is the only result the parent process sees, with 0 meaning the text
			// survived.
			System.exit("\u00e9t\u00e9".equals(doc.getDocumentElement().getFirstChild().getNodeValue()) ? 0 : 1);
		}
	}

	@Test
	public void parsesIntoMappedClassesAndSerialisesBack() throws Exception {
		XMLDriver.addMapping("field", Field.class.getName());
		XMLDriver driver = XMLDriver.getDefaultDriver();
		Document doc = driver.parseXML("<?xml version=\"1.0\"?><form><field id=\"a\">x</field><other/></form>");

		assertTrue(doc instanceof XMLDocument);
		assertTrue(doc.getDocumentElement().getFirstChild() instanceof Field);
		// <other/> has no mapping, so it is still an XMLElement but not a Field.
		assertFalse(doc.getDocumentElement().getLastChild() instanceof Field);
		assertTrue(doc.getDocumentElement().getLastChild() instanceof XMLElement);
		assertFalse("a parse leaves the document unedited", XMLDriver.isDocumentEdited(doc));

		String xml = driver.toXmlString(doc);
		assertTrue(xml, xml.startsWith("<?xml"));
		assertTrue(xml, xml.contains("<field id=\"a\">x</field>"));
		String pretty = driver.toPrettyXmlString(doc);
		assertFalse(pretty, pretty.startsWith("<?xml"));
		// A round trip through the serialised text: the root's first child is the field, and its
		// first child is the text "x".
		assertEquals("x", driver.parseXML(xml).getDocumentElement().getFirstChild().getFirstChild().getNodeValue());
	}

	@Test
	public void modificationIsUndoneAndRedone() throws Exception {
		XMLDocument doc = (XMLDocument) XMLDriver.getDefaultDriver().parseXML("<form>1</form>");
		Node text = doc.getDocumentElement().getFirstChild();
		// Tracking is switched on after the parse and before the edit, so the single setNodeValue
		// leaves exactly one entry on the stack.
		doc.setTrackingModifications(true);
		text.setNodeValue("2");
		assertTrue(XMLDriver.isDocumentEdited(doc));
		assertEquals(1, doc.getModificationStackSize());

		doc.undo();
		assertEquals("1", text.getNodeValue());
		doc.redo();
		assertEquals("2", text.getNodeValue());
	}

	@Test
	public void attributeChangesAreUndoneAndRedone() throws Exception {
		XMLDocument doc = (XMLDocument) XMLDriver.getDefaultDriver().parseXML("<form xmlns:p=\"urn:p\" a=\"1\" p:b=\"1\"/>");
		Element form = doc.getDocumentElement();
		doc.setTrackingModifications(true);
		form.setAttribute("a", "2");
		form.setAttributeNS("urn:p", "p:b", "2");
		form.removeAttribute("none");

		// The three undo steps match the three calls. The assertions check only the two attributes
		// that existed.
		doc.undo(3);
		assertEquals("1", form.getAttribute("a"));
		// The prefixed attribute is looked up by namespace URI and local name "b".
		assertEquals("1", form.getAttributeNS("urn:p", "b"));
		doc.redo(2);
		assertEquals("2", form.getAttribute("a"));
		assertEquals("2", form.getAttributeNS("urn:p", "b"));
	}

	@Test
	public void parsedElementsFinishInOrderAndTheirEditsAreNotUndone() throws Exception {
		XMLDriver.addMapping("rec", Rec.class.getName());
		XMLDocument doc = (XMLDocument) XMLDriver.getDefaultDriver().parseXML("<form/>");
		doc.setTrackingModifications(true);
		Rec.edited = doc;
		// A second parse whose Rec callbacks edit the tracked document. The final attribute comes
		// from d, the last element to finish.
		XMLDriver.getDefaultDriver().parseXML("<form><rec id=\"a\"><rec id=\"b\"><rec id=\"c\"/></rec></rec><rec id=\"d\"/></form>");

		assertEquals(Arrays.asList("c", "b", "a", "d"), Rec.finished);
		assertEquals("d", doc.getDocumentElement().getAttribute("last"));
		// Even though the callbacks changed the tracked document, its stack stays empty.
		assertEquals("a parse's edits are not undone", 0, doc.getModificationStackSize());
	}

	@Test
	public void niceDocumentKeepsNonAsciiTextWhateverTheDefaultCharset() throws Exception {
		// The child runs with the same java binary and class path but with the default charset
		// forced to US-ASCII. inheritIO lets its output show in the test's output.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=US-ASCII",
				"-cp", System.getProperty("java.class.path"), NiceText.class.getName()).inheritIO().start();
		assertEquals(0, p.waitFor());
	}
}
