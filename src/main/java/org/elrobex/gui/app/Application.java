/*
 * Manages editors for XForm documents, driven by the editor and type child elements of this
 * application element. loadEditorTypes has to run before loadTypes, because each type names an
 * editor id that must already be in editorClasses. open reads the project name, version and
 * activity from an instance document and posts them to the configured servlet URL. It then parses
 * the XHTML reply and either imports the returned form and label sets or generates defaults,
 * before handing everything to a new editor and registering it. The project fields read in open
 * are shared with save, showURL and getProcessName.
 */
package org.elrobex.gui.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.elrobex.xml.XMLDocument;
import org.elrobex.xml.XMLDriver;
import org.elrobex.xml.XMLElement;
import org.elrobex.xml.XMLUtil;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Application element whose editor and type children decide which Editor class opens which
 * document type, and which keeps the lookup tables for every registered editor window.
 */
public class Application extends XMLElement {

	public static final String MENU_KEY = "menu.key";
	private static final XMLDriver xmlDriver = XMLDriver.getDefaultDriver();

	/**
	 * Cascade rules for new windows: start at (150,50), step 25 in both directions, and wrap back
	 * once either coordinate passes 250. Placements land at x = 150, 175, 200, 225 and 250; after
	 * that fifth placement nextX becomes 275, so the next window starts again at (150,50).
	 */
	private static final int startX = 150, startY = 50;
	private static final int incX = 25, incY = 25;
	private static final int maxX = 250, maxY = 250;
	private static final String[] options = { "x", "l1", "l2", "l3" };

	/**
	 * Position the next placeWindow call will use; it advances after each placement and wraps as
	 * described above.
	 */
	private int nextX = startX, nextY = startY;

	/**
	 * canClose and saveForLookAndFeel set activeFrame to the frame whose editor the user chose to
	 * save.
	 */
	Frame activeFrame = null, previousActiveFrame = null;

	private Hashtable placedBoundsByWindow = new Hashtable();

	/**
	 * Package-visible map from each registered editor's JFrame to its Editor; registerEditor fills
	 * it and unregisterEditor and close clear it.
	 */
	Hashtable editorsByFrame = new Hashtable();
	/**
	 * Editor config id to loaded Editor subclass; open instantiates from it and loadType checks a
	 * type's editor attribute against it.
	 */
	private Hashtable editorClasses = new Hashtable();
	/**
	 * Editor config id to its configuration element, passed to Editor.configure when open creates
	 * an instance.
	 */
	private Hashtable editorConfigs = new Hashtable();

	/**
	 * Type id to type element; registerEditor reads the type's frame child from here to size the
	 * window.
	 */
	private Hashtable typeConfigs = new Hashtable();
	/**
	 * File extension to type element; when two types claim an extension, the later loaded type
	 * wins. open always looks up "xhtml" here.
	 */
	private Hashtable typeConfigsByExtension = new Hashtable();

	/**
	 * The next five tables are filled by registerEditor and emptied by unregisterEditor or close;
	 * titlesByEditorName is filled by loadEditorType and holds window title templates where %f
	 * stands for the file name.
	 */
	private Hashtable editorsByFileName = new Hashtable();
	private Hashtable fileNamesByEditor = new Hashtable();
	private Hashtable titlesByEditorName = new Hashtable();
	private Hashtable windowListenersByEditor = new Hashtable();
	private Hashtable typeNamesByEditor = new Hashtable();

	/**
	 * Type id to the TypeFileFilter built from that type's extensions attribute; only types that
	 * list extensions get an entry.
	 */
	private Hashtable fileFiltersByType = new Hashtable();

	/**
	 * Open editors in registration order; exit always closes the one at index 0 until none remain.
	 */
	private Vector editors = new Vector();

	/**
	 * Ids of successfully loaded types in load order; getDefaultDocumentType returns the first
	 * one.
	 */
	private String[] documentTypes = new String[0];

	public String appName = null;

	/**
	 * Logo du splash
	 */
	ImageIcon splashIcon = null;

	/**
	 * Label file names sent to the servlet as lang1 to lang3 and passed to each editor and to
	 * save.
	 */
	private String langFileName1 = null;
	private String langFileName2 = null;
	private String langFileName3 = null;

	private Document xmlInput = null;
	/**
	 * Form and label documents rebuilt on every open, by createDocuments or buildDocuments, and
	 * then handed to the new editor.
	 */
	private Document xformDocument = null;
	private Document lang1Document = null;
	private Document lang2Document = null;
	private Document lang3Document = null;

	/**
	 * Nom du projet, lu dans le document d'instance.
	 */
	private String projectName = null;

	/**
	 * Version du projet, lue dans le document d'instance.
	 */
	private String projectVersion = null;

	/**
	 * Nom de l'activité, lu dans le document d'instance.
	 */
	private String activityName = null;

	/**
	 * URL pour crer/modifier un XForm a partir de l'instance de l'element XML.
	 */
	private String servletXformEditorURL = null;

	/**
	 * URL du Look&Feel
	 */
	private String lookAndFeelURL = null;

	/**
	 * Actions built around this application for menus and keys elsewhere; each holds a reference
	 * back to it.
	 */
	public Action saveAction = new SaveAction(this);

	public Action closeAction = new CloseAction(this);

	public Action exitAction = new ExitAction(this);

	public AbstractAction aboutAction = new AboutAction(this);

	public AbstractAction helpAction = new HelpAction(this);

	public AbstractAction viewXFormAction = new ViewXFormAction(this);

	/**
	 * Passes the owning document and the qualified name straight through to XMLElement.
	 */
	public Application(XMLDocument document, String namespaceURI, String localName) {
		super(document, namespaceURI, localName);
	}

	/**
	 * Registers one editor element. It reads the id, falling back to the deprecated name
	 * attribute, then the window.title template (default "%f") and the class name. It returns
	 * false with nothing stored when there is no id. The title is stored before the class is
	 * checked, so it stays even if the class is then rejected.
	 */
	private boolean loadEditorType(Element et) {
		String name = null, id = null;
		Element profile = et;
		Class c = null;
		try {
			id = XMLUtil.getAttribute(profile, "id");
			if (id == null) {
				id = XMLUtil.getAttribute(profile, "name"); // deprecated stuff
				if (id == null) {
					return false;
				} else {
					System.out.print("*** Warning: use 'id' attribute ");
					System.out.println("instead of 'name' in editor config ");
					System.out.println("*** (id/name = " + id + ")");
				}
			}
			name = XMLUtil.getAttribute(profile, "window.title");
			if (name == null) {
				name = "%f";
			}
			titlesByEditorName.put(id, name);

			name = XMLUtil.getAttribute(profile, "class");

			c = Editor.class;
			// The receiver Editor.class is evaluated before c is reassigned, so this tests whether
			// the loaded class is an Editor subtype; on success c holds the loaded class. A
			// missing class attribute makes Class.forName throw, and the general catch below
			// reports it.
			if (!c.isAssignableFrom(c = Class.forName(name))) {
				System.err.println("Not instance of Editor: " + name);
				return false;
			}
			editorClasses.put(id, c);
			editorConfigs.put(id, et);
			return true;
		} catch (ClassNotFoundException e1) {

			System.err.println("Editor class not found: " + name);
			System.out.println("    in type: " + this.name);

		} catch (NoClassDefFoundError e) {

			System.err.println("Editor class not found: " + name);
			System.out.println("    in type: " + this.name);

		} catch (Exception e) {

			e.printStackTrace();

		}
		return false;
	}

	/**
	 * Selects child nodes whose local name is editor in the application schema namespace and loads
	 * each one. A bad entry does not stop the rest, and the result is true if at least one editor
	 * loaded.
	 */
	public boolean loadEditorTypes() {
		boolean reply = false;
		Node[] nodes = XMLUtil.select(this, "node()" + "[local-name()=\"editor\""
				+ " and namespace-uri()=\"http://www.elrobex.org/ApplicationSchema\"]");

		for (int i = 0; i < nodes.length; i++) {
			if (loadEditorType((Element) nodes[i]))
				reply = true;
		}
		if (!reply)
			System.out.println("No editor types found!");
		return reply;
	}

	//
	// load document types
	//
	private boolean loadType(Element t) {
		// Registers one type element: an id (with the same name fallback), an editor id that must
		// already be loaded, optional extensions, and an append to documentTypes. Any exception is
		// printed and the type is dropped, although maps already filled before the failure keep
		// their entries.
		String id = null, ext = null;
		Element type = t;
		String editor;
		try {

			id = XMLUtil.getAttribute(type, "id");
			if (id == null) {
				id = XMLUtil.getAttribute(type, "name"); // deprecated stuff
				if (id == null) {
					return false;
				} else {
					System.out.print("*** Warning: use 'id' attribute ");
					System.out.println("instead of 'name' in type config ");
					System.out.println("*** (id/name = " + id + ")");
				}
			}

			editor = XMLUtil.getAttribute(type, "editor");

			// A type whose editor attribute is absent or names no loaded editor is skipped
			// entirely, so it is never stored or listed.
			if (editorClasses.get(editor) == null) {
				System.err.println("Editor not found: " + editor);
				return false;
			}
			typeConfigs.put(id, type);

			String tag = XMLUtil.getAttribute(type, "tag");

			ext = XMLUtil.getAttribute(type, "extensions");
			if (ext != null) {
				TypeFileFilter filter = new TypeFileFilter(Application.this, id + " files...");
				// Extensions are separated by commas, spaces or tabs; for example "xhtml, xml"
				// yields xhtml and xml, and each one is added both to the global map and to this
				// type's filter.
				StringTokenizer st = new StringTokenizer(ext, ", \t");
				while (st.hasMoreTokens()) {
					String thisext = st.nextToken();
					if (typeConfigsByExtension.get(thisext) != null) {
						System.out.print("*** Warning: extension '" + thisext);
						System.out.print("' already mapped to type: ");
						System.out.println(typeConfigsByExtension.get(thisext));
						System.out.println("*** Remapping to type: " + id);
					}
					typeConfigsByExtension.put(thisext, type);
					filter.addExtension(thisext);
				}
				fileFiltersByType.put(id, filter);
			} else {
				System.out.print("*** Warning: No extensions mapped for ");
				System.out.println("type: " + id);
			}

			// Grows the array by one and copies, so ids keep load order; ["a"] with a new id "b"
			// becomes ["a","b"].
			String[] current = documentTypes;
			String[] newDocTypes = new String[current.length + 1];
			for (int i = 0; i < current.length; i++) {
				newDocTypes[i] = current[i];
			}
			newDocTypes[current.length] = id;
			documentTypes = newDocTypes;

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean loadTypes() {
		boolean reply = false;
		try {
			// Loads every node the path "type" selects from this element; an exception partway
			// through keeps the types already loaded and still reports true if any succeeded.
			Node[] nodes = XMLUtil.select(this, "type");
			for (int i = 0; i < nodes.length; i++) {
				if (loadType((Element) nodes[i]))
					reply = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (!reply)
			System.out.println("No document types found!");
		return reply;
	}

	/**
	 * Hooks an editor's frame into the application. id picks the title template, tag picks the
	 * type whose frame element sets the size, and fileName becomes both the lookup key and the %f
	 * in the title. A null tag or fileName skips that mapping.
	 */
	public void registerEditor(String id, Editor editor, String fileName, String tag) {
		if (!editors.contains(editor))
			editors.addElement(editor);

		JFrame frame = editor.getFrame();
		try {
			// getIcon returns null when no logo is found, and the resulting exception is
			// swallowed, so the frame keeps its default icon.
			frame.setIconImage(getIcon("logo").getImage());
		} catch (Exception ignore) {
		}

		// With DO_NOTHING_ON_CLOSE the close button does nothing by itself; closing is left to the
		// listener added next, which is stored so unregisterEditor can remove it.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		WindowListener wl = new EditorWindowListener(this);
		windowListenersByEditor.put(editor, wl);
		frame.addWindowListener(wl);

		try {
			// Size comes from the width and height attributes of the type's frame child. An
			// unknown tag, a missing frame element or a non-numeric value throws and leaves the
			// size unchanged.
			Element frexml = (Element) typeConfigs.get(tag);
			frexml = XMLUtil.selectFirstElement(frexml, "frame");
			if (frame != null)
				frame.setSize(Integer.parseInt(frexml.getAttribute("width")),
						Integer.parseInt(frexml.getAttribute("height")));
		} catch (Exception e) {
		}

		editorsByFrame.put(frame, editor);
		if (tag != null)
			typeNamesByEditor.put(editor, tag);
		if (fileName != null)
			editorsByFileName.put(fileName, editor);
		if (fileName != null)
			fileNamesByEditor.put(editor, fileName);
		// Only frames not yet shown are cascaded, so re-registering a visible frame keeps its
		// current position.
		if (!frame.isVisible())
			placeWindow(frame, fileName);
		String title = (String) titlesByEditorName.get(id);
		if (title == null)
			title = "%f";

		// Only the first %f is replaced. "Edit %f [draft]" with "xform.xhtml" gives fpidx 5, keeps
		// the text from index 7, and yields "Edit xform.xhtml [draft]"; a null fileName is
		// inserted as "null".
		int fpidx = title.indexOf("%f");
		if (fpidx > -1)
			title = title.substring(0, fpidx) + fileName + (title.length() > fpidx + 2
					? title.substring(fpidx + 2) : "");

		editor.getFrame().setTitle(title);
	}

	/**
	 * Undoes the table entries made by registerEditor and detaches its window listener; it neither
	 * hides nor disposes the frame, and it leaves the placed bounds in place.
	 */
	public void unregisterEditor(Editor editor) {
		editors.removeElement(editor);
		JFrame frame = editor.getFrame();
		WindowListener wl = (WindowListener) windowListenersByEditor.get(editor);
		if (wl != null)
			frame.removeWindowListener(wl);
		editorsByFrame.remove(frame);
		typeNamesByEditor.remove(editor);
		String fileName = (String) fileNamesByEditor.get(editor);
		if (fileName != null)
			editorsByFileName.remove(fileName);
		fileNamesByEditor.remove(editor);
	}

	/**
	 * Moves the window to the current cascade position and records its bounds before advancing, so
	 * the stored width and height are the size at placement time.
	 */
	private void placeWindow(Window window, String fileName) {
		StringBuffer b = new StringBuffer();
		b.append("files/path[text()=\"").append(fileName).append("\"]");

		window.setLocation(nextX, nextY);
		String wks = "" + nextX + "." + nextY + "." + window.getSize().width + "." + window.getSize().height;
		placedBoundsByWindow.put(window, wks);
		nextX += incX;
		nextY += incY;
		if (nextX > maxX || nextY > maxY) {
			nextX = startX;
			nextY = startY;
		}
	}

	/**
	 * Returns the internal array itself, so callers see later additions only by calling again, and
	 * changes they make to it affect this object.
	 */
	public String[] getDocumentTypes() {
		return documentTypes;
	}

	/**
	 * Needs at least one loaded type; with none, index 0 is out of bounds and this throws.
	 */
	public String getDefaultDocumentType() {
		return documentTypes[0];
	}

	// -----------------------------------
	// Open XML as Editor
	// -----------------------------------
	public Editor open(Document xmlDocument) {
		// Builds an editor for an instance document. It fixes the type by the xhtml extension,
		// reads project data from fixed child positions, fetches the stored form from the servlet,
		// builds the form and label documents, then registers and shows the editor. Any failure is
		// printed and null is returned with nothing registered.
		try {

			String edt = null;

			// The type is always taken from the xhtml extension mapping, whatever the given
			// document is; with no such mapping nothing opens.
			Element type = (Element) typeConfigsByExtension.get("xhtml");
			if (type == null) {
				System.out.print("*** Warning: Can't determine type for ");
				System.out.println("*** Not opening...");
				return null;
			}
			String id = XMLUtil.getAttribute(type, "id");
			if (id == null) {
				id = XMLUtil.getAttribute(type, "name"); // deprecated stuff
			}
			edt = XMLUtil.getAttribute(type, "editor");
			Class editorc = (Class) editorClasses.get(edt);
			// The editor class needs a public no-argument constructor; an editor id missing from
			// editorClasses leaves editorc null, and the catch below turns that into a null
			// result.
			Editor editor = (Editor) editorc.newInstance();
			editor.configure((Element) editorConfigs.get(edt));

			/*******************************************************************
			 * Importation des informations du XML d'instance
			 ******************************************************************/
			Element racine = xmlDocument.getDocumentElement();
			// Expected layout of the instance root: its first child is an element whose first
			// child is the project name text; the child at index 1 holds the version and the child
			// at index 3 holds the activity. A non-element at those positions fails the cast and
			// aborts the open.
			Element projet = (Element) racine.getFirstChild();
			Node noeudNom = projet.getFirstChild();
			projectName = ((Text) noeudNom).getNodeValue();

			NodeList listeRacine = racine.getChildNodes();
			Element versionProjet = (Element)listeRacine.item(1);
			
			// When no version element exists, projectVersion keeps whatever an earlier open set.
			if(versionProjet!=null)
				projectVersion = ((Text) versionProjet.getFirstChild()).getNodeValue();

			// Reset on every open so an activity from an earlier document cannot carry over; an
			// empty string means no activity to createDocuments and getProcessName.
			activityName = "";
			Element activiteProjet = (Element)listeRacine.item(3);
			if(activiteProjet!=null)
				activityName = ((Text) activiteProjet.getFirstChild()).getNodeValue();
			/******************************************************************/

			/*******************************************************************
			 * Récupération du XForm XHTML du serveur.
			 * 
			 */
			// Ouverture de la connexion au SERVLET de recuperation du XForm
			URL url = new URL(servletXformEditorURL);
			// The connection is cast to HttpURLConnection below, so the servlet URL must be http
			// or https; a null URL throws here and the open returns null.
			URLConnection connection = url.openConnection();

			// Définition du flux d'entrée et de sortie
			connection.setDoInput(true);
			// Output must be enabled before getOutputStream can send the POST body.
			connection.setDoOutput(true);

			// Méthode POST, pas de cache
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("User-Agent", XPad.class.getName());
			((HttpURLConnection) connection).setRequestMethod("POST");
			((HttpURLConnection) connection).setInstanceFollowRedirects(true);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());

			StringBuffer contenu = new StringBuffer();
			// Project values are URL-encoded as UTF-8, so "my project" goes out as
			// "projectname=my+project" and a null value as "null". The lang names are appended
			// exactly as set, and xml is sent empty.
			contenu.append("projectname=" + encodeQueryValue(projectName));
			contenu.append("&");
			contenu.append("projectversion=" + encodeQueryValue(projectVersion));
			contenu.append("&");
			contenu.append("activityname=" + encodeQueryValue(activityName));
			contenu.append("&");
			contenu.append("lang1=" + langFileName1);
			contenu.append("&");
			contenu.append("lang2=" + langFileName2);
			contenu.append("&");
			contenu.append("lang3=" + langFileName3);
			contenu.append("&");
			contenu.append("xml=");

			// writeBytes writes one byte per char, which fits the percent-encoded parts. Closing
			// the stream completes the request body before the reply is read.
			out.writeBytes(contenu.toString());
			contenu.setLength(0);
			out.flush();
			out.close();

			// Creation du stream de reception
			BufferedReader reading = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			// Lecture de la reponse
			String ligne = "", xhtmlXForm = "";
			// readLine drops line terminators, so the reply lines are joined with no separator
			// before parsing.
			while ((ligne = reading.readLine()) != null) {
				xhtmlXForm += ligne;
			}
			// Fermeture du stream de reception
			reading.close();

			/*******************************************************************
			 * Création du DOM du XForm XHTML
			 * 
			 */
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			// pas d'entites ni de DTD externes dans la reponse du serveur
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The factory is not namespace-aware by default, so getElementsByTagName below matches
			// the raw tag name html.
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource strReader = new InputSource(new StringReader(xhtmlXForm));
			Document xformResponse = builder.parse(strReader);

			// An html element anywhere in the reply means the server already has a form. With
			// none, the reply's children are treated as three label sets and a default form is
			// generated; otherwise the reply is split into a form and three label sets.
			if (xformResponse.getElementsByTagName("html").getLength() == 0) { // FlatXML2XForm
				System.out.println("XForm file does not exist in server...");

				System.out.println("Creating xform documents...");
				createDocuments(xmlDocument, xformResponse);
				System.out.println("Documents created!");

				// Configuration de l'editeur

				editor.setDocument(xformDocument, xmlDocument, lang1Document, lang2Document, lang3Document,
						langFileName1, langFileName2, langFileName3);

			} else { // XForm2FlatXML
				System.out.println("XForm files found in server...");

				System.out.println("Import documents...");
				buildDocuments(xmlDocument, xformResponse);
				System.out.println("Documents imported!");

				// Configuration de l'editeur

				editor.setDocument(xformDocument, xmlDocument, lang1Document, lang2Document, lang3Document,
						langFileName1, langFileName2, langFileName3);
			}

			// Every opened form is registered under the fixed name xform.xhtml, so each new open
			// replaces the previous editorsByFileName entry and all titles show that name.
			registerEditor(edt, editor, "xform.xhtml", id);
			editor.getFrame().setVisible(true);
			editor.getFrame().toFront();
			return editor;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Création des documents DOM pour les xformDocument et les lang-DocuemtOut.xml
	 * a partir du XForm XHTML déjà configuré.
	 * 
	 */
	private void buildDocuments(Document xmlDocument, Document XForm) throws IOException, SAXException {

		// The reply root's child nodes 0 to 3 must be elements: the form, then label sets 1, 2 and
		// 3. A text node in any of these positions fails the cast.
		Element racineForm = XForm.getDocumentElement();
		NodeList nl = racineForm.getChildNodes();

		Element form0 = null;
		Element form1 = null;
		Element form2 = null;
		Element form3 = null;

		// New documents come from the Xerces DOM implementation, and every copied node goes
		// through importNode because a node cannot be appended to a document that does not own it.
		DOMImplementation dIm = new DOMImplementationImpl();

		// Création xformDocument
		this.xformDocument = dIm.createDocument(null, "html", null);
		Element e = this.xformDocument.getDocumentElement();

		form0 = (Element) nl.item(0);
		// The form root's attributes, namespace declarations included, are copied as plain
		// attributes onto the new html root.
		NamedNodeMap att = form0.getAttributes();
		// Ajout des attributs à la balise racine
		for (int i = 0; i < att.getLength(); i++) {
			e.setAttribute(att.item(i).getNodeName(), att.item(i).getNodeValue());
		}
		NodeList nl0 = form0.getChildNodes();
		// Ajout des enfants à la balise racine
		for (int i = 0; i < nl0.getLength(); i++) {
			e.appendChild(this.xformDocument.importNode(nl0.item(i), true));
		}

		// Création lang1Document
		this.lang1Document = dIm.createDocument(null, "strings", null);
		e = this.lang1Document.getDocumentElement();
		form1 = (Element) nl.item(1);
		NodeList nl1 = form1.getChildNodes();
		// Ajout des enfants à la balise racine
		for (int i = 0; i < nl1.getLength(); i++) {
			e.appendChild(this.lang1Document.importNode(nl1.item(i), true));
		}

		// Création lang2Document
		this.lang2Document = dIm.createDocument(null, "strings", null);
		e = this.lang2Document.getDocumentElement();
		form2 = (Element) nl.item(2);
		NodeList nl2 = form2.getChildNodes();
		// Ajout des enfants a la balise racine
		for (int i = 0; i < nl2.getLength(); i++) {
			e.appendChild(this.lang2Document.importNode(nl2.item(i), true));
		}

		// Creation lang3Document
		this.lang3Document = dIm.createDocument(null, "strings", null);
		e = this.lang3Document.getDocumentElement();
		form3 = (Element) nl.item(3);
		NodeList nl3 = form3.getChildNodes();
		// Ajout des enfants a la balise racine
		for (int i = 0; i < nl3.getLength(); i++) {
			e.appendChild(this.lang3Document.importNode(nl3.item(i), true));
		}

		this.xformDocument = XMLUtil.getNiceDocument(this.xformDocument);
		this.lang1Document = XMLUtil.getNiceDocument(this.lang1Document);
		this.lang2Document = XMLUtil.getNiceDocument(this.lang2Document);
		this.lang3Document = XMLUtil.getNiceDocument(this.lang3Document);

	}

	/**
	 * Création des documents DOM pour les xformDocument et les lang-DocuemtOut.xml
	 * par defaut.
	 * 
	 * @param xmlDocument
	 *            Document d'entree ELROBEX
	 */
	private void createDocuments(Document xmlDocument, Document XForm) throws IOException, SAXException {
		// Generates a default XForm and three label sets. The reply root's children 0 to 2 supply
		// the existing label content, and the instance root's children at index 2 (project fields)
		// and index 4 (activity fields, read only when an activity is set) supply the controls.
		// One control, bind and set of labels is produced for each field.
		Element form1 = null;
		Element form2 = null;
		Element form3 = null;
		Element element = null;
		// On recupere le XForm
		Element racineForm = XForm.getDocumentElement();
		NodeList nl = racineForm.getChildNodes();

		int strings = 0;

		// on lit le document pour la structure
		NodeList projectNode = xmlDocument.getDocumentElement().getChildNodes();

		DOMImplementation dIm = new DOMImplementationImpl();

		// Création lang1Document
		this.lang1Document = dIm.createDocument(null, "strings", null);
		Element racine1 = this.lang1Document.getDocumentElement();
		form1 = (Element) nl.item(0);
		NodeList nl1 = form1.getChildNodes();
		// strings becomes 1 when the first label set has more than one child node. The default
		// alert, project labels, project options and submit label are then left out and the
		// server's labels are used instead; activity labels and options are added either way.
		if (nl1.getLength() > 1)
			strings = 1;
		// Ajout des enfants à la balise racine
		for (int i = 0; i < nl1.getLength(); i++) {
			racine1.appendChild(this.lang1Document.importNode(nl1.item(i), true));
		}

		// Création lang2Document
		this.lang2Document = dIm.createDocument(null, "strings", null);
		Element racine2 = this.lang2Document.getDocumentElement();
		form2 = (Element) nl.item(1);
		NodeList nl2 = form2.getChildNodes();
		// Ajout des enfants a la balise racine
		for (int i = 0; i < nl2.getLength(); i++) {
			racine2.appendChild(this.lang2Document.importNode(nl2.item(i), true));
		}

		// Creation lang3Document
		this.lang3Document = dIm.createDocument(null, "strings", null);
		Element racine3 = this.lang3Document.getDocumentElement();
		form3 = (Element) nl.item(2);
		NodeList nl3 = form3.getChildNodes();
		// Ajout des enfants a la balise racine
		for (int i = 0; i < nl3.getLength(); i++) {
			racine3.appendChild(this.lang3Document.importNode(nl3.item(i), true));
		}

		// Création xformDocument
		this.xformDocument = dIm.createDocument(null, "html", null);
		Element e = this.xformDocument.getDocumentElement();
		// The document has no namespace of its own, so these declarations and the xf: prefixes
		// below are plain names and attributes written into the output.
		e.setAttribute("xmlns", "http://www.w3.org/2002/06/xhtml2");
		e.setAttribute("xmlns:xf", "http://www.w3.org/2002/xforms");
		e.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		e.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// head
		Element head = this.xformDocument.createElement("head");
		e.appendChild(head);

		Element titre = this.xformDocument.createElement("title");
		Text texte = this.xformDocument.createTextNode("XForm");
		titre.appendChild(texte);
		head.appendChild(titre);

		// The model holds two instances loaded from the context objects $instance and $lang, plus
		// the submission bValider that the submit button refers to.
		Element model = this.xformDocument.createElement("xf:model");
		model.setAttribute("id", "model");
		head.appendChild(model);

		Element instance = this.xformDocument.createElement("xf:instance");
		instance.setAttribute("id", "instance");
		instance.setAttribute("src", "contextobject:$instance");
		model.appendChild(instance);

		instance = this.xformDocument.createElement("xf:instance");
		instance.setAttribute("id", "lang");
		instance.setAttribute("src", "contextobject:$lang");
		model.appendChild(instance);

		Element submission = this.xformDocument.createElement("xf:submission");
		submission.setAttribute("id", "bValider");
		submission.setAttribute("action", "");
		submission.setAttribute("method", "post");
		submission.setAttribute("replace", "all");
		model.appendChild(submission);

		// bind
		Element bind = this.xformDocument.createElement("xf:bind");
		bind.setAttribute("readonly", "false()");
		bind.setAttribute("required", "false()");
		bind.setAttribute("type", "string");
		bind.setAttribute("relevant", "true()");
		bind.setAttribute("constraint", "");

		// Element project
		Node project, activity = null;
		NodeList pro = projectNode.item(2).getChildNodes();
		project = projectNode.item(2);
		NodeList act = null;

		// act is read only when an activity exists, and the activity loop below has the same
		// guard, so a null act is never used.
		if (!(activityName.equals(""))) {
			activity = projectNode.item(4);
			act = activity.getChildNodes();
		}

		// body
		Element body = this.xformDocument.createElement("body");
		e.appendChild(body);

		// group
		Element group = this.xformDocument.createElement("xf:group");
		group.setAttribute("appearance", "full");
		body.appendChild(group);

		// trucs repetitifs
		Element label = this.xformDocument.createElement("xf:label");
		Element alert = this.xformDocument.createElement("xf:alert");
		alert.setAttribute("ref", "instance('lang')/string[@id='alert']");

		// input
		Element input = this.xformDocument.createElement("xf:input");
		input.setAttribute("content", "no");
		input.appendChild(label.cloneNode(true));
		input.appendChild(alert.cloneNode(true));

		// textarea
		Element textarea = this.xformDocument.createElement("xf:textarea");
		textarea.setAttribute("content", "no");
		textarea.appendChild(label.cloneNode(true));
		textarea.appendChild(alert.cloneNode(true));

		// items utilises par select
		Element items = this.xformDocument.createElement("xf:itemset");
		Element itemsLabel = this.xformDocument.createElement("xf:label");
		itemsLabel.setAttribute("ref", ".");
		items.appendChild(itemsLabel);
		items.appendChild(this.xformDocument.createElement("xf:value"));

		// select1
		Element select1 = this.xformDocument.createElement("xf:select1");
		select1.setAttribute("content", "no");
		select1.setAttribute("appearance", "minimal");
		select1.appendChild(label.cloneNode(true));
		select1.appendChild(alert.cloneNode(true));
		select1.appendChild(items);

		// bouton Valider
		Element submit = this.xformDocument.createElement("xf:submit");
		Element sub = null;
		submit.setAttribute("submission", "");
		submit.appendChild(label.cloneNode(true));

		// nom du projet du document
		sub = (Element) label.cloneNode(true);
		// Everything from the first "_instance" followed by at least one more character is cut
		// off, so "survey_instance_v2" becomes "survey", while "survey_instance" stays unchanged.
		String projType = projectName;
		projType = projType.replaceFirst("_instance.+", "");
		sub.setAttribute("id", "projectname");
		sub.setAttribute("ref", "instance('lang')/string[@id='" + projType + "']");
		group.appendChild(sub);

		// preparation des elements du lang1Document
		Element string = this.lang1Document.createElement("string");
		Text nodeValue = this.lang1Document.createTextNode("");
		string.appendChild(nodeValue);
		Element possValues = this.lang1Document.createElement("possible-values");
		Element poss = this.lang1Document.createElement("possible");
		texte = this.lang1Document.createTextNode("");
		poss.appendChild(texte);

		// With an activity, its label goes first in all three label sets, and the group gets a
		// label bound to it after the project label.
		if (!(activityName.equals(""))) {
			sub = (Element) label.cloneNode(true);
			sub.setAttribute("id", "activityname");
			sub.setAttribute("ref", "instance('lang')/string[@id='" + activityName + "']");
			group.appendChild(sub);

			sub = null;
			string.setAttribute("id", activityName);
			nodeValue.setNodeValue(activityName);

			Node fil = racine1.getFirstChild();
			racine1.insertBefore(string.cloneNode(true), fil);

			fil = racine2.getFirstChild();
			racine2.insertBefore(lang2Document.importNode(string, true), fil);

			fil = racine3.getFirstChild();
			racine3.insertBefore(lang3Document.importNode(string, true), fil);
		}

		if (strings == 0) {
			// rajout de 'alert' dans le fichier de labels
			string.setAttribute("id", "alert");
			nodeValue.setNodeValue("Error!");
			racine1.appendChild(string.cloneNode(true));

			racine2.appendChild(lang2Document.importNode(string, true));
			racine3.appendChild(lang3Document.importNode(string, true));
		}

		// ajout des elements du projet
		for (int i = 0; i < pro.getLength(); i++) {
			NodeList twoEl = null;
			NodeList els = null;
			Node twoEl2 = null;

			element = (Element) pro.item(i);
			els = element.getChildNodes();
			String id = element.getAttribute("id");
			String type = els.item(1).getFirstChild().getNodeValue();
			// select gives a select1 whose options come from the lang possible-values with this
			// id. selectd gives a select1 that reads ../possible-values/possible with value ".".
			// textarea gives a textarea, content gives an input marked content yes, and any other
			// kind gives a plain input.
			if (type.equalsIgnoreCase("select")) {
				sub = (Element) select1.cloneNode(true);
				sub.setAttribute("extattr", "project");
				sub.setAttribute("bind", "b " + id);
				sub.setAttribute("id", id);
				Element s = (Element) sub.getFirstChild();
				s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
				s = (Element) sub.getLastChild();
				s.setAttribute("nodeset", "instance('lang')/possible-values[@id='" + id + "']/possible");
				s = (Element) s.getLastChild();
				s.setAttribute("ref", "@id");
				twoEl = els.item(2).getChildNodes();

				// For options "A" and "B" on field color, each label set gets a possible-values
				// element with id color holding possible entries whose id and text are A and B.
				if (strings == 0) {
					possValues.setAttribute("id", id);
					Element possValues2 = (Element) possValues.cloneNode(true);
					Element possValues3 = (Element) lang2Document.importNode(possValues, true);
					Element possValues4 = (Element) lang3Document.importNode(possValues, true);
					// j runs from 1 to the count and reads item(j - 1), so every option child is
					// visited once in order.
					for (int j = 1; j <= twoEl.getLength(); j++) {
						twoEl2 = twoEl.item(j - 1);
						texte.setNodeValue(twoEl2.getFirstChild().getNodeValue());
						poss.setAttribute("id", twoEl2.getFirstChild().getNodeValue());
						Element poss1 = (Element) poss.cloneNode(true);
						Element poss2 = (Element) lang2Document.importNode(poss, true);
						Element poss3 = (Element) lang3Document.importNode(poss, true);
						possValues2.appendChild(poss1);
						possValues3.appendChild(poss2);
						possValues4.appendChild(poss3);
					}
					racine1.appendChild(possValues2);
					racine2.appendChild(possValues3);
					racine3.appendChild(possValues4);
				}

				group.appendChild(sub);
			} else if (type.equalsIgnoreCase("selectd")) // select1 sans
			// lang
			{
				sub = (Element) select1.cloneNode(true);
				sub.setAttribute("extattr", "project");
				sub.setAttribute("bind", "b " + id);
				sub.setAttribute("id", id);
				Element s = (Element) sub.getFirstChild();
				s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
				s = (Element) sub.getLastChild();
				s.setAttribute("nodeset", "../possible-values/possible");
				s = (Element) s.getLastChild();
				s.setAttribute("ref", ".");
				group.appendChild(sub);
			} else if (type.equalsIgnoreCase("textarea")) {
				sub = (Element) textarea.cloneNode(true);
				sub.setAttribute("extattr", "project");
				sub.setAttribute("bind", "b " + id);
				sub.setAttribute("id", id);
				Element s = (Element) sub.getFirstChild();
				s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
				group.appendChild(sub);
			} else if (type.equalsIgnoreCase("content"))
			{
				sub = (Element) input.cloneNode(true);
				sub.setAttribute("extattr", "project");
				sub.setAttribute("content", "yes");
				sub.setAttribute("bind", "b " + id);
				sub.setAttribute("id", id);
				Element s = (Element) sub.getFirstChild();
				s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
				group.appendChild(sub);
			} else {
				sub = (Element) input.cloneNode(true);
				sub.setAttribute("extattr", "project");
				sub.setAttribute("bind", "b " + id);
				sub.setAttribute("id", id);
				Element s = (Element) sub.getFirstChild();
				s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
				group.appendChild(sub);
			}

			// Default label text is the field id itself, added to all three sets.
			if (strings == 0) {
				// rajout des labels
				string.setAttribute("id", id);
				nodeValue.setNodeValue(id);
				racine1.appendChild(string.cloneNode(true));

				racine2.appendChild(lang2Document.importNode(string, true));

				racine3.appendChild(lang3Document.importNode(string, true));
			}

			// bind
			Element b = (Element) bind.cloneNode(true);
			b.setAttribute("id", "b " + id);
			b.setAttribute("nodeset",
					project.getNodeName() + "/" + element.getNodeName() + "[@id='" + id + "']/"
							+ els.item(0).getNodeName());
			// Both select kinds must be answered; other controls keep required false().
			if ((type.equalsIgnoreCase("select")) || (type.equalsIgnoreCase("selectd")))
				b.setAttribute("required", "true()");
			model.appendChild(b);
		}

		// Activity fields are handled like project fields but are tagged extattr activity, and
		// their labels and options are always added whatever strings says.
		if (!(activityName.equals(""))) {
			int k = pro.getLength();
			for (int i = 0; i < act.getLength(); i++) {
				NodeList twoEl = null;
				NodeList els = null;
				Node twoEl2 = null;
				Element s;

				element = (Element) act.item(i);
				els = element.getChildNodes();
				String id = element.getAttribute("id");
				String type = els.item(1).getFirstChild().getNodeValue();
				if (type.equalsIgnoreCase("select")) {
					sub = (Element) select1.cloneNode(true);
					sub.setAttribute("extattr", "activity");
					sub.setAttribute("bind", "b " + id);
					sub.setAttribute("id", id);
					s = (Element) sub.getFirstChild();
					s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
					s = (Element) sub.getLastChild();
					s.setAttribute("nodeset", "instance('lang')/possible-values[@id='" + id + "']/possible");
					s = (Element) s.getLastChild();
					s.setAttribute("ref", "@id");
					twoEl = els.item(2).getChildNodes();

					possValues.setAttribute("id", id);
					Element possValues2 = (Element) possValues.cloneNode(true);
					Element possValues3 = (Element) lang2Document.importNode(possValues, true);
					Element possValues4 = (Element) lang3Document.importNode(possValues, true);
					for (int j = 1; j <= twoEl.getLength(); j++) {
						twoEl2 = twoEl.item(j - 1);
						texte.setNodeValue(twoEl2.getFirstChild().getNodeValue());
						poss.setAttribute("id", twoEl2.getFirstChild().getNodeValue());
						Element poss1 = (Element) poss.cloneNode(true);
						Element poss2 = (Element) lang2Document.importNode(poss, true);
						Element poss3 = (Element) lang3Document.importNode(poss, true);
						possValues2.appendChild(poss1);
						possValues3.appendChild(poss2);
						possValues4.appendChild(poss3);
					}
					racine1.appendChild(possValues2);
					racine2.appendChild(possValues3);
					racine3.appendChild(possValues4);

					group.appendChild(sub);
				} else if (type.equalsIgnoreCase("selectd")) // select1 sans
				// lang
				{
					sub = (Element) select1.cloneNode(true);
					sub.setAttribute("extattr", "activity");
					sub.setAttribute("bind", "b " + id);
					sub.setAttribute("id", id);
					s = (Element) sub.getFirstChild();
					s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
					s = (Element) sub.getLastChild();
					s.setAttribute("nodeset", "../possible-values/possible");
					s = (Element) s.getLastChild();
					s.setAttribute("ref", ".");
					group.appendChild(sub);
				} else if (type.equalsIgnoreCase("textarea")) {
					sub = (Element) textarea.cloneNode(true);
					sub.setAttribute("extattr", "activity");
					sub.setAttribute("bind", "b " + id);
					sub.setAttribute("id", id);
					s = (Element) sub.getFirstChild();
					s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
					group.appendChild(sub);
				} else if (type.equalsIgnoreCase("content"))
				{
					sub = (Element) input.cloneNode(true);
					sub.setAttribute("extattr", "activity");
					sub.setAttribute("content", "yes");
					sub.setAttribute("bind", "b " + id);
					sub.setAttribute("id", id);
					s = (Element) sub.getFirstChild();
					s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
					group.appendChild(sub);
				} else {
					sub = (Element) input.cloneNode(true);
					sub.setAttribute("extattr", "activity");
					sub.setAttribute("bind", "b " + id);
					sub.setAttribute("id", id);
					s = (Element) sub.getFirstChild();
					s.setAttribute("ref", "instance('lang')/string[@id='" + id + "']");
					group.appendChild(sub);
				}

				// rajout des labels
				string.setAttribute("id", id);
				nodeValue.setNodeValue(id);
				racine1.appendChild(string.cloneNode(true));

				racine2.appendChild(lang2Document.importNode(string, true));

				racine3.appendChild(lang3Document.importNode(string, true));

				// bind
				Element b = (Element) bind.cloneNode(true);
				b.setAttribute("id", "b " + id);
				b.setAttribute("nodeset",
						activity.getNodeName() + "/" + element.getNodeName() + "[@id='" + id + "']/"
								+ els.item(0).getNodeName());
				if ((type.equalsIgnoreCase("select")) || (type.equalsIgnoreCase("selectd")))
					b.setAttribute("required", "true()");
				model.appendChild(b);
				k++;
			}
		}

		// Submit button bound to bValider, with its label taken from the lang string submit; the
		// default text Submit is only added when the server sent no labels.
		sub = (Element) submit.cloneNode(true);
		sub.setAttribute("submission", "bValider");
		Element subLabel = (Element) sub.getFirstChild();
		subLabel.setAttribute("ref", "instance('lang')/string[@id='submit']");
		group.appendChild(sub);

		if (strings == 0) {
			string.setAttribute("id", "submit");
			nodeValue.setNodeValue("Submit");
			racine1.appendChild(string.cloneNode(true));

			racine2.appendChild(lang2Document.importNode(string, true));

			racine3.appendChild(lang3Document.importNode(string, true));
		}

		this.xformDocument = XMLUtil.getNiceDocument(this.xformDocument);
		this.lang1Document = XMLUtil.getNiceDocument(this.lang1Document);
		this.lang2Document = XMLUtil.getNiceDocument(this.lang2Document);
		this.lang3Document = XMLUtil.getNiceDocument(this.lang3Document);

	}

	/**
	 * Focus is moved to, then away from, the first focusable component, so focus-loss handling in
	 * the frame runs before writing. It returns true only when the editor reports no pending edits
	 * after writeToHost.
	 */
	public boolean save(Editor editor) {
		tickleFocus(editor.getFrame());

		editor.writeToHost(projectName, projectVersion, activityName, langFileName1, langFileName2, langFileName3,
				servletXformEditorURL);

		return !editor.isEdited();
	}

	/**
	 * Retourne l'ImageIcon correspondant au nom donné en paramètre.
	 * 
	 * @param name
	 *            Le nom du fichier à aller chercher.
	 * @return L'IcomImage correspondant au nom du fichier passé en paramètre.
	 */
	public static ImageIcon getIcon(String name) {
		// Tries the name as an existing file path first. Otherwise a name without a dot gets
		// ".gif" and is looked up as a resource next to this class, then under /resources/images,
		// so "logo" tries "logo.gif" and then "/resources/images/logo.gif". It returns null when
		// neither exists or anything throws.
		ImageIcon retour = null;
		URL temp = null;
		try {
			if ((new File(name)).isFile()) {
				retour = new ImageIcon(name);
			} else {
				// Sinon, recherche comme ressource :
				// d'abord a cote de la classe, puis dans le dossier 'images'

				// Initallisation de la variable de travail
				String img = name;
				// Ajout de l'extension si elle n'existe pas
				if (img.indexOf('.') < 0) {
					img = img + ".gif";
				}

				// Test 1
				temp = Application.class.getResource(img);

				// Test 2
				if (temp == null) {
					img = "/resources/images/" + img;
					temp = Application.class.getResource(img);
				}

				if (temp == null) {
					retour = null;
				} else {
					retour = new ImageIcon(Application.class.getResource(img));
				}
			}
		} catch (Exception e) {
			retour = null;
		}

		return retour;
	}

	/**
	 * Depth-first search that stops at the first focus-traversable component, gives it focus and
	 * passes focus on; it returns whether such a component was found.
	 */
	private static boolean tickleFocus(Component c) {
		if (c.isFocusTraversable()) {
			c.requestFocus();
			c.transferFocus();
			return true;
		}
		if (c instanceof Container) {
			Component[] comps = ((Container) c).getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (tickleFocus(comps[i]))
					return true;
			}
		}
		return false;
	}

	/**
	 * Asks every editor first, and a single cancel aborts without closing anything. It then closes
	 * all without prompting, taking index 0 each time because close removes the editor from the
	 * vector.
	 */
	final void exit() {
		for (int i = 0; i < editors.size(); i++) {
			if (!canClose((Editor) editors.elementAt(i)))
				return;
		}
		while (editors.size() > 0) {
			close((Editor) editors.elementAt(0), false);
		}

	}

	protected void close(Editor editor) {
		close(editor, true);
	}

	/**
	 * A null editor is ignored, and prompt false skips the save question. When the last editor
	 * goes, exit runs, finds nothing left and returns.
	 */
	protected void close(Editor editor, boolean prompt) {
		try {
			if (editor == null)
				return;
			if (!prompt || canClose(editor)) {
				editor.getFrame().setVisible(false);
				editor.getFrame().dispose();
				editors.removeElement(editor);
				String fname = (String) fileNamesByEditor.get(editor);
				// Only editors registered with a file name have a file-name entry to drop here.
				if (fname != null) {
					editorsByFileName.remove(fname);

					Rectangle b = editor.getFrame().getBounds();
					String wks = "" + b.x + "." + b.y;
					wks = wks + "." + b.width + "." + b.height;
					wks = "" + (String) placedBoundsByWindow.get(editor.getFrame());
				}
				fileNamesByEditor.remove(editor);
				editorsByFrame.remove(editor.getFrame());
				if (editors.size() < 1) {
					exit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} /* close */

	/**
	 * Asks whether to save even when nothing was edited. Yes closes only if the save leaves no
	 * pending edits, No closes without saving, and Cancel, closing the dialog or any error keeps
	 * the editor open.
	 */
	protected boolean canClose(Editor editor) {
		try {
			tickleFocus(editor.getFrame());
			JFrame frame = editor.getFrame();
			frame.toFront();
			int choice;
			String fileName = (String) fileNamesByEditor.get(editor);
			choice = showConfirmDialog(frame,
					"Save changes to " + (fileName != null ? fileName : "this file") + "?", "information",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			switch (choice) {
				case JOptionPane.YES_OPTION :
					activeFrame = frame;
					return save(editor);
				case JOptionPane.NO_OPTION :
					return true;
				case JOptionPane.CANCEL_OPTION :
					return false;
				case JOptionPane.CLOSED_OPTION :
					return false; // cancel
				default :
					return false; // cancel
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false; // cancel
		}
	}

	// type: option type / kind: message type /
	// return: YES=0, NO=1, CANCEL=2, CLOSED OPTION=-1
	private int showConfirmDialog(JFrame f, String message, String title, int type, int kind) {

		// The N and Y keys get their own actions while any component inside the pane has focus.
		// show blocks until the dialog is dismissed; the chosen value is then mapped to a result
		// code, or to the index of a custom option when the pane has options.
		JOptionPane pane = new JOptionPane(message, kind, type);
		pane.registerKeyboardAction(new AnswerNoAction(this, pane), KeyStroke.getKeyStroke(KeyEvent.VK_N, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		pane.registerKeyboardAction(new AnswerYesAction(this, pane), KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		JDialog d = pane.createDialog(f, title);
		d.show();
		Object value = pane.getValue();
		Object[] options = pane.getOptions();
		if (value == null) {
			return JOptionPane.CLOSED_OPTION;
		} else if (options == null) {
			if (value instanceof Integer) {
				return ((Integer) value).intValue();
			}
			return JOptionPane.CLOSED_OPTION;
		}
		for (int ii = 0; ii < options.length; ii++) {
			if (options[ii].equals(value)) {
				return ii;
			}
		}
		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * Built once per class load as "id." plus the summed lengths of the entry names in c:\ when
	 * the separator is a backslash, or in /tmp otherwise. Entries "a.txt" and "logs" give "id.9",
	 * and a failed listing stops the sum, leaving 0 when it fails at once.
	 */
	private static final String systemfp;
	/**
	 * Starts at the class-load time in milliseconds and only grows, one step per getNewID call.
	 */
	private static long timebase = System.currentTimeMillis();

	static {
		int totname = 0;
		try {
			File[] roots = File.listRoots();
			String[] list;
			if ((File.separator).charAt(0) == '\\') {
				list = (new File("c:\\")).list();
			} else {
				list = (new File("/tmp")).list();
			}
			for (int i = 0; i < list.length; i++) {
				totname = totname + list[i].length();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		systemfp = "id." + totname;
	}

	/**
	 * Synchronized so concurrent callers each get a distinct increment; with systemfp "id.9" and
	 * timebase 1000 the next id is "id.9.1001".
	 */
	public synchronized String getNewID() {
		return systemfp + "." + (++timebase);
	}

	/**
	 * Unlike canClose, an unedited editor passes without any question, and only Yes or No are
	 * offered. No returns false because the view needs the changes saved first.
	 */
	protected boolean saveForLookAndFeel(Editor editor) {
		try {
			tickleFocus(editor.getFrame());
			if (!editor.isEdited()) {
				return true;
			}
			JFrame frame = editor.getFrame();
			frame.toFront();
			int choice;
			String fileName = (String) fileNamesByEditor.get(editor);
			choice = showConfirmDialog(frame, "You must save changes to show look&feel. Save changes to "
					+ (fileName != null ? fileName : "this file") + "?", "information", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			switch (choice) {
				case JOptionPane.YES_OPTION :
					activeFrame = frame;
					return save(editor);
				case JOptionPane.NO_OPTION :
					return false;
				case JOptionPane.CANCEL_OPTION :
					return false; // cancel
				case JOptionPane.CLOSED_OPTION :
					return false; // cancel
				default :
					return false; // cancel
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false; // cancel
		}
	}

	private static final String WIN_ID = "Windows";
	private static final String WIN_PATH = "rundll32";
	private static final String WIN_FLAG = "url.dll,FileProtocolHandler";

	private static final String UNIX_PATH = "mozilla";
	private static final String UNIX_FLAG = "-remote openURL";

	/**
	 * Adds the encoded project name, version and activity as a query string and opens it in a
	 * browser. Windows uses the URL protocol handler; elsewhere the remote-open command runs first
	 * and, if it exits nonzero, the browser is started with the URL. waitFor blocks the calling
	 * thread until that first command ends.
	 */
	final void showURL(String url) {
		boolean windows = isWindowsPlatform();
		String cmd = null;
		try {
			// Ajout des paramètres spécifiques au projet à l'URL
			url += "?projectName=" + encodeQueryValue(projectName) + "&projectVersion="
					+ encodeQueryValue(projectVersion) + "&activityName=" + encodeQueryValue(activityName);
			if (windows) {
				// cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
				cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
				Process p = Runtime.getRuntime().exec(cmd);
			} else {
				// Under Unix, we try sending the "-remote"
				// command first and if that fails, start up
				// the browser.
				cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
				{
					// exec splits the command on whitespace, so the browser receives "-remote" and
					// "openURL(<url>)" as two separate arguments.
					Process p = Runtime.getRuntime().exec(cmd);
					try {
						// wait for exit code -- if it's 0, command
						// worked,
						// otherwise we need to start the browser up.
						int exitCode = p.waitFor();
						if (exitCode != 0) {
							// Command failed, start up the browser
							cmd = UNIX_PATH + " " + url;
							p = Runtime.getRuntime().exec(cmd);
						}
					} catch (InterruptedException x) {
						System.err.println("Error launching navigator, " + "command='" + cmd + "'");
						x.printStackTrace();
					}
				}
			}
		} catch (IOException x) {
			System.err.println("Error launching navigator, " + "command=" + cmd);
			x.printStackTrace();
		}
	} /* showURL */

	/**
	 * A null value becomes the text "null" before encoding; UTF-8 percent-encoding turns a space
	 * into "+" and é into "%C3%A9".
	 */
	private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * True only when the os.name property exists and begins with Windows.
	 */
	private boolean isWindowsPlatform() {
		String os = System.getProperty("os.name");
		if ((os != null) && (os.startsWith(WIN_ID))) {
			return true;
		} else {
			return false;
		}
	} /* isWindowsPlatform */

	/**
	 * Chooser filter for one document type: directories are always accepted so the user can
	 * browse, and files match when the text after the last dot is one of the type's extensions,
	 * compared case-sensitively.
	 */
	private static class TypeFileFilter extends FileFilter {
		private String name;
		private Hashtable extensions;

		private TypeFileFilter(Application app, String f) {
			this.application = app;
			extensions = new Hashtable();
			name = f;
		}

		private void addExtension(String e) {
			extensions.put(e, e);
		}

		private final Application application;

		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			String name = f.getAbsolutePath();
			// A path with no dot, or one ending in a dot, has no extension and is rejected.
			if (name.indexOf('.') < 0 || name.lastIndexOf('.') == name.length() - 1) {
				return false;
			}
			String ext = name.substring(name.lastIndexOf('.') + 1);
			return extensions.get(ext) != null;
		}

		public String getDescription() {
			return name;
		}
	}

	public void setLangFileName1(String langFileName1) {
		this.langFileName1 = langFileName1;
	}

	public String getLangFileName1() {
		return langFileName1;
	}

	public void setLangFileName2(String langFileName2) {
		this.langFileName2 = langFileName2;
	}

	public String getLangFileName2() {
		return langFileName2;
	}

	public void setLangFileName3(String langFileName3) {
		this.langFileName3 = langFileName3;
	}

	public String getLangFileName3() {
		return langFileName3;
	}

	/**
	 * Must be set before open, which builds its connection URL from this value; save also passes
	 * it to the editor.
	 */
	public void setServletXformEditorURL(String servletXformEditorURL) {
		this.servletXformEditorURL = servletXformEditorURL;
	}

	public String getServletXformEditorURL() {
		return servletXformEditorURL;
	}

	public void setLookAndFeelURL(String lookAndFeelURL) {
		this.lookAndFeelURL = lookAndFeelURL;
	}

	public String getLookAndFeelURL() {
		return lookAndFeelURL;
	}

	public void setSplashIcon(ImageIcon Icon) {
		this.splashIcon = Icon;
	}

	public ImageIcon getSplashIcon() {
		return splashIcon;
	}

	/**
	 * Gives the activity name when one is set, else the project name; it needs open to have run
	 * first, because activityName is null until then.
	 */
	public String getProcessName() {
		return (activityName.equals(""))
				? projectName
				: activityName;
	}
}
