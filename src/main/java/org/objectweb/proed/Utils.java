package org.objectweb.proed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.swing.UIManager;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.objectweb.proed.graphModel.EndActivity;
import org.objectweb.proed.resources.ConfigManager;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Small tools shared by the editor: strings, XML documents, colours and the
 * addresses of the XForms server.
 */
public class Utils {

	/** Background colour of the editor's panels */
	private static final Color BACKGROUND = new Color(236, 240, 248);

	/**
	 * Splits a string on the given delimiter characters; an empty string gives
	 * an empty array.
	 */
	public static String[] tokenize(String s, String delim) {
		StringTokenizer tokenizer = new StringTokenizer(s, delim);
		String[] result = new String[tokenizer.countTokens()];
		for (int i = 0; i < result.length; i++)
			result[i] = tokenizer.nextToken();
		return result;
	}

	/**
	 * Replaces every occurrence of token, taken literally, by replacement.
	 */
	public static String replaceAll(String s, String token, String replacement) {
		return s.replace(token, replacement);
	}

	/**
	 * Gives the name shown to the user: the end activity's internal name
	 * becomes its public name, other names are kept.
	 */
	public static String adjustEndPublicName(String name) {
		if (EndActivity.END_NAME.equals(name))
			return PropertiesManager.getProperty("EndActivity.PublicName.Text");
		return name;
	}

	/**
	 * Reads an XML file.
	 * 
	 * @throws IOException
	 *             when the file can't be read or is not well-formed
	 */
	public static Document loadXMLDocument(String fileName) throws IOException {
		try {
			return new SAXBuilder().build(new File(fileName));
		} catch (JDOMException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Writes a DOM document as a string in the given encoding.
	 */
	public static String toXMLString(org.w3c.dom.Document doc, String encoding)
			throws IOException {
		StringWriter writer = new StringWriter();
		new XMLSerializer(writer, new OutputFormat(doc, encoding, false))
				.serialize(doc);
		return writer.toString();
	}

	/**
	 * @return the background colour of the editor's panels
	 */
	public Color getColor() {
		return BACKGROUND;
	}

	/**
	 * Gives the Swing defaults the editor's background colour.
	 */
	public static void initUIManager() {
		UIManager.put("Panel.background", BACKGROUND);
		UIManager.put("OptionPane.background", BACKGROUND);
		UIManager.put("ToolBar.background", BACKGROUND);
		UIManager.put("MenuBar.background", BACKGROUND);
	}

	/**
	 * @return the address of the XForms editor servlet (setting xformServletURL)
	 */
	public static String getXFORMServletURL() {
		String url = ConfigManager.getProperty("xformServletURL");
		return url == null ? "http://127.0.0.1:8765/xformeditor" : url;
	}

	/**
	 * @return the address of the XForms look and feel (setting xformLookAndFeelURL)
	 */
	public static String getXFORMServletLookAndFeelURL() {
		String url = ConfigManager.getProperty("xformLookAndFeelURL");
		return url == null ? "http://127.0.0.1:8765/lookandfeel" : url;
	}
}
