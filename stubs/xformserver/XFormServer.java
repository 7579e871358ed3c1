/*
 * Stand-in for the XForms server that the XForms editor (org.elrobex.gui.app.XFormEditor) opens
 * and saves its forms on: the real server can't be had here. It is a small HTTP server on
 * 127.0.0.1, port from the system property xformserver.port (default 8765), that keeps the forms
 * in a folder, from xformserver.dir (default ~/.proed/xformserver):
 *
 *   <dir>/<project>/<version>/<activity, or _process for the process's own form>/
 *       form.xml                          the XForm (root html)
 *       instance.xml                      the instance document the form was made for
 *       lang1.xml, lang2.xml, lang3.xml   the form's strings in its three languages (root strings)
 *
 * POST /xformeditor, form-urlencoded: projectname, projectversion, activityname, lang1, lang2,
 * lang3, xml.
 *   - xml empty ("open"): answers <xform> holding the stored form and its three language
 *     documents or, when no form is stored yet, three language lists that each hold the string
 *     of the project's name (which the new form's header refers to).
 *   - xml = <servletRequest> form, instance, three strings </servletRequest> ("save"): stores
 *     them and answers "ok".
 * GET /lookandfeel?projectName=..&projectVersion=..&activityName=..: the stored form as it is;
 *   the stand-in renders nothing.
 *
 * Start: java xformserver.XFormServer; tests: start(port, dir), then stop(0) on the result.
 */
package xformserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class XFormServer {

	/** folder name of a process's own form */
	public static final String PROCESS = "_process";

	private static final String[] FILES = { "form.xml", "instance.xml", "lang1.xml", "lang2.xml", "lang3.xml" };

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("xformserver.port", 8765).intValue();
		File dir = dir();
		start(port, dir);
		System.out.println("XForms server stand-in on http://127.0.0.1:" + port + "/xformeditor, forms in " + dir);
	}

	/** The folder of the forms: xformserver.dir, by default ~/.proed/xformserver. */
	public static File dir() {
		return new File(System.getProperty("xformserver.dir",
				new File(System.getProperty("user.home"), ".proed/xformserver").getPath()));
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one (getAddress().getPort()). */
	public static HttpServer start(int port, final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/xformeditor", ex -> {
			try {
				Map<String, String> p = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				File folder = folder(dir, p.get("projectname"), p.get("projectversion"), p.get("activityname"));
				String xml = p.get("xml");
				reply(ex, 200, xml == null || xml.isEmpty() ? open(folder, p.get("projectname")) : save(folder, xml));
			} catch (Exception e) {
				e.printStackTrace();
				reply(ex, 400, "error: " + e);
			}
		});
		server.createContext("/lookandfeel", ex -> {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			File form = new File(folder(dir, p.get("projectName"), p.get("projectVersion"), p.get("activityName")), FILES[0]);
			if (form.isFile())
				reply(ex, 200, Files.readString(form.toPath()));
			else
				reply(ex, 404, "no form stored for " + p);
		});
		server.start();
		return server;
	}

	/** The folder of the form of a process (activity empty or null) or of one of its activities. */
	public static File folder(File dir, String project, String version, String activity) {
		return new File(new File(new File(dir, project), version),
				activity == null || activity.isEmpty() ? PROCESS : activity);
	}

	private static String open(File folder, String project) throws Exception {
		Document answer = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
		Element root = (Element) answer.appendChild(answer.createElement("xform"));
		boolean stored = new File(folder, FILES[0]).isFile();
		for (int i = 0; i < FILES.length; i++) {
			if (stored && i != 1)
				root.appendChild(answer.importNode(parse(Files.readString(new File(folder, FILES[i]).toPath())), true));
			else if (!stored && i > 1) {
				Element string = answer.createElement("string");
				string.setAttribute("id", project);
				string.setTextContent(project);
				root.appendChild(answer.createElement("strings")).appendChild(string);
			}
		}
		return write(root);
	}

	/**
	 * Gives a stored form and its language documents a new project or activity name in place of
	 * the old one: the form's references to the old name's string, the string's id, and its text
	 * where it is the old name.
	 */
	public static void rename(File folder, String oldName, String newName) throws Exception {
		File form = new File(folder, FILES[0]);
		if (oldName == null || oldName.equals(newName) || !form.isFile())
			return;
		Files.writeString(form.toPath(), Files.readString(form.toPath())
				.replace("string[@id='" + oldName + "']", "string[@id='" + newName + "']"));
		for (int i = 2; i < FILES.length; i++) {
			File lang = new File(folder, FILES[i]);
			Element strings = parse(Files.readString(lang.toPath()));
			for (Node n = strings.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && oldName.equals(((Element) n).getAttribute("id"))) {
					((Element) n).setAttribute("id", newName);
					if (oldName.equals(n.getTextContent()))
						n.setTextContent(newName);
				}
			Files.writeString(lang.toPath(), write(strings));
		}
	}

	private static String save(File folder, String xml) throws Exception {
		List<Element> parts = new ArrayList<>();
		for (Node n = parse(xml).getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				parts.add((Element) n);
		if (parts.size() != FILES.length)
			throw new IllegalArgumentException("expected the form, its instance and 3 language documents, got " + parts.size() + " parts");
		folder.mkdirs();
		for (int i = 0; i < FILES.length; i++)
			Files.writeString(new File(folder, FILES[i]).toPath(), write(parts.get(i)));
		return "ok";
	}

	/** the root element of the text, without the blanks between elements (the editor reads by position) */
	private static Element parse(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		dropBlanks(root);
		return root;
	}

	private static void dropBlanks(Node node) {
		Node next;
		for (Node n = node.getFirstChild(); n != null; n = next) {
			next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().isBlank())
				node.removeChild(n);
			else
				dropBlanks(n);
		}
	}

	private static String write(Node node) throws Exception {
		StringWriter out = new StringWriter();
		TransformerFactory.newDefaultInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static void reply(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
