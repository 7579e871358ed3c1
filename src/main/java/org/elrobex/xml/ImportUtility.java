/*
 * Splices another XML document into the current one in place of the utility element, and does all
 * its work in configure. A '$RESOURCE/' location loads a classpath resource under /resources/. Any
 * other location is tried first as a file path and then relative to the directory of the file
 * being parsed. The imported root is appended to the utility element's parent, and the utility
 * element is then removed.
 */
package org.elrobex.xml;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ImportUtility extends ParserUtility {
	/**
	 * Reports the empty scope whatever the scope attribute says.
	 */
	int getScope() {return SCOPE_EMPTY; } // scope will always be single element
	
	boolean isMatch(XMLElement xe) { 
		System.err.println("don't see me!!!"); return false;
	}
	
	void apply(XMLElement xe) { }

	void configure(XMLElement utilityElement) {
		String location = XMLUtil.getAttribute(utilityElement, "file");
		if(location == null) {
			System.err.println("Warning: import element without file name..."); return; }
		location = location.trim();
		if(location.startsWith("$RESOURCE/")) {
			// Only the text after the last '/' is kept, so '$RESOURCE/a/b.xml' loads
			// '/resources/b.xml'.
			String resourceName = location.substring(location.lastIndexOf('/')+1);
			Document importedDocument = null;
			try {importedDocument = XMLDriver.getDefaultDriver().parseResource("/resources/"+resourceName); }
			catch(Exception e) { e.printStackTrace(); System.exit(-1); }

			XMLDocument destDocument = (XMLDocument) utilityElement.getOwnerDocument();
			destDocument.disableParserUtilities();
			// A deep importNode copies the whole foreign tree into this document, which
			// appendChild requires for nodes from another document.
			Node newNode = destDocument.importNode(importedDocument.getDocumentElement(), true);
			utilityElement.getParentNode().appendChild(newNode);
			destDocument.enableParserUtilities();

		} else {
			File checkFile = new File(location);
			if(!checkFile.isFile()) {
				// Falls back to the directory of the file that the owning driver is parsing. For
				// example, 'conf/main.xml' with 'part.xml' gives 'conf/part.xml', using the
				// platform separator. A parsing file name with no separator resolves against '.'.
				String ownerFilename = ((XMLDocument) utilityElement.getOwnerDocument()).ourDriver.parsingFile;
				String ownerPath = ownerFilename;
				if(ownerPath.indexOf(File.separator) > -1) {
					ownerPath = ownerPath.substring(0,ownerPath.lastIndexOf(File.separator));
				} else {
					ownerPath = ".";
				}
				location = ownerPath + File.separator + location;
			}

			checkFile = new File(location);
			if(!checkFile.isFile()) {
				// When the file is still not found, the problem is reported and nothing is
				// appended, but the utility element is removed anyway.
				System.out.println("File not found: "+new File(location).getAbsolutePath());
			} else {
				try {
					Document importDocument = XMLDriver.getDefaultDriver().parseFile(location);
					XMLDocument destDocument = (XMLDocument) utilityElement.getOwnerDocument();
					destDocument.disableParserUtilities();
					Node newNode = destDocument.importNode(importDocument.getDocumentElement(), true);
					utilityElement.getParentNode().appendChild(newNode);
					destDocument.enableParserUtilities();
				} catch(Exception e) { e.printStackTrace(); }
			}
		}

		// Removal comes after the append, so the imported content ends up under the same parent;
		// the detached element keeps its attributes, so echo can still be read below.
		utilityElement.getParentNode().removeChild(utilityElement);

		String onoff = XMLUtil.getAttribute(utilityElement, "echo");
		if(onoff != null && onoff.equalsIgnoreCase("on"))
			System.out.println("Imported: "+location);
	}
}
