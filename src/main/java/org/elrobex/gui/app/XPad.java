/*
 * Hosts an XForm editor window for one XML document plus an instance document and three language
 * documents. The window shows the document through a base XForm, placed in a ZoomMaster layer or
 * straight in the frame, and wires Save, Exit, source view, look-and-feel and help actions to a
 * toolbar and menus. The order of calls is configure (optional), then setDocument, then saving:
 * write and writeLangs serialize to streams, and writeToHost posts everything to a server. The
 * edited flag lives on the Document through XMLDriver, so form edits set it and successful saves
 * clear it.
 */
package org.elrobex.gui.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.elrobex.gui.xform.XComponent;
import org.elrobex.gui.xform.XComponentListener;
import org.elrobex.gui.xform.XForm;
import org.elrobex.gui.zoom.ZoomLayerPanel;
import org.elrobex.gui.zoom.ZoomMaster;
import org.elrobex.xml.XMLDriver;
import org.elrobex.xml.XMLUtil;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 *  Edits elroBex XForms.
 *
 *
 */
public class XPad extends BasicFrame implements Editor {
    /**
     * Shared by every XPad instance and by the source viewer for serializing documents.
     */
    static XMLDriver xmlDriver = XMLDriver.getDefaultDriver();
    /**
     * Static, so the single source-viewer window and its text area are created once and reused by
     * all XPad instances; null means the viewer has not been opened yet.
     */
    static JTextArea xmlArea = null;

    /**
     * Supplies the shared actions and the process name used for form lookup and as the zoom
     * base-layer name.
     */
    private Application app = XFormEditor.getApplication();
    /**
     * The form built in setDocument; null until a form is found, and the source viewer only
     * attaches its listener when it is set.
     */
    XForm baseForm;
    private ZoomMaster zoomer;
    private JToolBar toolbar;
    Document document;

    /**
     * Stay null until setDocument runs; writeLangs and writeToHost need all three.
     */
    private Document langDocument1, langDocument2, langDocument3;
    private Document instance;

    /**
     * Set by configure from a child form element, and only when no form attribute names a form.
     */
    private Element defaultForm = null;
    private String defaultFormName = null;
    /**
     * Both default to on and are switched off only by an "off" value in configure.
     */
    private boolean zoomEnabled = true;
    private boolean scrollerEnabled = true;

    /**
     * Created at most once per XPad by the source-view action, so repeated views do not stack
     * listeners.
     */
    XComponentListener baseFormListener = null;

    public XPad() {
        toolbar = new JToolBar() {
            // Keeps the toolbar out of keyboard focus traversal so focus stays in the form.
            public boolean isFocusTraversable() { return false; }
        };
        toolbar.setFloatable(  false);
        toolbar.setBorder(new EmptyBorder(6,7,5,4));
        toolbar.setRequestFocusEnabled(false);

        // File
        addAction("^File|^Save", 's', app.saveAction, toolbar);
        addMenuSeparator("^File");
        addAction("^File|E^xit", 'q', app.exitAction);
        toolbar.addSeparator();
        toolbar.addSeparator();

        // View XML Source
        addAction("^View|^Source", '\0', viewSourceAction, toolbar, "view", "View document XML");

        // Look&Feel dialog
        addAction("^View|^Form Look&Feel", 'v', app.viewXFormAction,
                  toolbar, "lookandfeel", "View XForm Look&Feel");

        // Help
        toolbar.addSeparator();
        toolbar.addSeparator();
        addAction("^Help|^Help", '\0', app.helpAction, toolbar, "help", "Help");
        addAction("^Help|^About", '\0', app.aboutAction);

        // our zoomer
        zoomer = new ZoomMaster();

        // Applies to XForms created afterwards, so it must run before setDocument builds the base
        // form.
        XForm.setDefaultBorder(new EmptyBorder(3, 3, 3, 3));
        ((JComponent) getContentPane()).setBorder(new EmptyBorder(0, 0, 0, 0));
        getContentPane().setLayout(new BorderLayout());

        // The zoomer is not added here; setDocument puts it in the centre only when zooming is
        // enabled.
        getContentPane().add("North", toolbar);

        setBackground(new Color(170, 170, 170));
        getContentPane().setBackground(new Color(170, 170, 170));

        zoomer.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
                                            new EmptyBorder(4, 4, 4, 4)));

        setSize(500, 550);
    }

    /**
     * The top zoom layer may hold the form directly or, when the scroller is on, inside a
     * JScrollPane; this unwraps either case and returns null for anything else or when no layer
     * exists.
     */
    private XForm getTopForm() {
        if (zoomer == null) {
            return null;
        }

        ZoomLayerPanel layer = zoomer.getTopLayer();
        if (layer == null) {
            return null;
        }

        JComponent c = layer.getView();
        if (c instanceof XForm) {
            return (XForm) c;
        } else if (c instanceof JScrollPane) {
            Component cc = ((JScrollPane) c).getViewport().getView();

            if (cc instanceof XForm) {
                return (XForm) cc;
            }
        }

        return null;
    }

    /** configure by an editor element
     */
    public void configure(Element el) {
        // A named form takes precedence: the child form element is read only when the form
        // attribute is absent.
        defaultFormName = XMLUtil.getAttribute(el, "form");
        if (defaultFormName == null) {
            defaultForm = XMLUtil.selectFirstElement(el, "form");
        }

        String s = XMLUtil.getAttribute(el, "toolbar");
        // The test ignores case, so "OFF" also removes the toolbar; any other value, or none,
        // leaves it.
        if (s != null && s.equalsIgnoreCase("off")) {
            getContentPane().remove(toolbar);
        }

        s = XMLUtil.getAttribute(el, "zoom");
        if (s != null && s.equalsIgnoreCase("off")) {
            zoomEnabled = false;
        }

        s = XMLUtil.getAttribute(el, "scroller");
        if (s != null && s.equalsIgnoreCase("off")) {
            scrollerEnabled = false;
        }
    }

    /**
     *  Sets the document to be edited.
     */
    public void setDocument(Document doc, Document instdoc, Document ldoc1, Document ldoc2, 
                            Document ldoc3, String langName1, String langName2, String langName3) {
        try {
            document = doc;

            langDocument1 = ldoc1;
            langDocument2 = ldoc2;
            langDocument3 = ldoc3;
            instance = instdoc;

            // select the body element for our document, then display form
            Element el = doc.getDocumentElement();

            // Form choice order: the root element's body attribute first, then the configured form
            // element, then the configured form name; each later step runs only while baseForm is
            // still null.
            String bodyName = XMLUtil.getAttribute(el, "body");
            if (bodyName != null) {
                baseForm = XForm.getNamedForm(bodyName, ldoc1, ldoc2, ldoc3, langName1, 
                                              langName2, langName3, app.getProcessName());
            }

            // if a default form is specified, use it for the base form
            if (baseForm == null && defaultForm != null) {
                baseForm = new XForm(defaultForm);
            }

            // if a default form name was set, look it up by name
            if (baseForm == null && defaultFormName != null) {
                baseForm = XForm.getNamedForm(defaultFormName, ldoc1, ldoc2, ldoc3, langName1, 
                                              langName2, langName3, app.getProcessName());

                if (baseForm == null) {
                    System.out.println("can't find " + defaultFormName);
                }
            }

            // install the base form
            if (baseForm != null) {
                // Binds the form to the document's root element, so the form edits this document's
                // nodes.
                baseForm.addDataNode(el);
                // every edit of the form marks the document as edited
                baseForm.addXComponentListener(new XComponentListener() {
                            public void nodeEdited(XComponent xc, Node node) {
                                setEdited(true);
                            }
                        });
                // With the scroller on, the form is wrapped in a JScrollPane, which is the case
                // getTopForm unwraps.
                JComponent baseToInstall = (scrollerEnabled)
                                           ? new JScrollPane(baseForm) : (JComponent) baseForm;
                
                if (zoomEnabled) {
                    // Checking the parent keeps repeated setDocument calls from adding the zoomer
                    // to the content pane twice.
                    if (zoomer.getParent() != getContentPane()) {
                        getContentPane().add("Center", zoomer);
                    }

                    zoomer.setBaseLayer(app.getProcessName(), baseToInstall);
                }
                else {
                    getContentPane().add("Center", baseToInstall);
                }
            }

        } catch (Exception exc) {
            // Any failure while building or installing the form is printed and swallowed, leaving
            // the window without a form.
            exc.printStackTrace();
        }
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Does nothing when no document is set. The whole pretty-printed XML is written in one call,
     * and closing the writer also closes the caller's stream, so out cannot be reused. Only after
     * a complete write is the edited flag cleared.
     */
    public void write(OutputStream out) throws IOException {
        if (document == null) {
            return;
        }

        String xmlstr = xmlDriver.toPrettyXmlString(document);

        // write pretty-spaced xml to output documents
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));

        bw.write(xmlstr, 0, xmlstr.length());
        bw.close();

        setEdited(false);
    }

    /**
     * Writes only when all three language documents are present, otherwise returns without writing
     * anything. Each is serialized with toXmlString, not the pretty form, and each stream is
     * closed after its write. The edited flag is left unchanged.
     */
    public void writeLangs(OutputStream out1, OutputStream out2, OutputStream out3) throws IOException {
        if (langDocument1 == null || langDocument2 == null || langDocument3 == null) {
            return;
        }

        // write for language 1
        String xmlstr = xmlDriver.toXmlString(langDocument1);

        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out1));

        bw.write(xmlstr, 0, xmlstr.length());
        bw.close();

        // write for language 2
        xmlstr = xmlDriver.toXmlString(langDocument2);

        bw = new BufferedWriter(new OutputStreamWriter(out2));
        bw.write(xmlstr, 0, xmlstr.length());
        bw.close();

        // write for language 3
        xmlstr = xmlDriver.toXmlString(langDocument3);

        bw = new BufferedWriter(new OutputStreamWriter(out3));
        bw.write(xmlstr, 0, xmlstr.length());
        bw.close();
    }

    /**
     * Posts the project fields and one combined XML payload as a form-encoded request, then treats
     * a response body of exactly "ok" as success. Any exception, including a failed connection or
     * a missing <strings> marker, ends in the same error dialog, and the edited flag is cleared
     * only on success.
     */
    public void writeToHost(String projname, String version, String activity, 
                            String lang1, String lang2, String lang3, String host) {
        try {
            String line;
            String output = "";
            
            DOMImplementation domimpl = new DOMImplementationImpl();
            // A wrapper document whose root receives the three imported language roots; importNode
            // with deep set to true copies each whole tree into this document.
            Document doc = domimpl.createDocument(null, "servletRequest", null);
            Element el = doc.getDocumentElement();
            
            String xmlstr = xmlDriver.toPrettyXmlString(document);
            // Turns escaped apostrophes back into plain ones in the serialized text.
            xmlstr = xmlstr.replaceAll("&apos;", "\'"); // replace the apostrophe ascii characters
            String instancestr = xmlDriver.toPrettyXmlString(instance);
            instancestr = instancestr.replaceAll("&apos;", "\'");
            
            Node obj;
            obj = doc.importNode(langDocument1.getDocumentElement(), true);
            el.appendChild(obj);
            obj = doc.importNode(langDocument2.getDocumentElement(), true);
            el.appendChild(obj);
            obj = doc.importNode(langDocument3.getDocumentElement(), true);
            el.appendChild(obj);
            // Serialized so the document and instance text can be spliced in as plain strings
            // rather than as nodes.
            String xml = xmlDriver.toXmlString(doc);
            
            // insert the document and instance XML before the language strings
            String xml1 = xml.substring(0, xml.indexOf("<strings>"));
            // Splits at the first <strings>; if the tag is absent indexOf gives -1 and substring
            // throws into the catch. Example: "<servletRequest><strings>…" gives xml1
            // "<servletRequest>" and xml2 "<strings>…", so the document and instance land just
            // inside the root, ahead of the language content.
            String xml2 = xml.substring(xml.indexOf("<strings>"));
            
            String finalxml = xml1 + xmlstr + instancestr + xml2;
                
            // make required HTTP connection
            URL url = new URL(host);
            URLConnection urlConn = url.openConnection();
            
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // The class name is sent as the User-Agent value.
            urlConn.setRequestProperty("User-Agent", XPad.class.getName());
            
            // set request method
            ((HttpURLConnection) urlConn).setRequestMethod("POST");
            ((HttpURLConnection) urlConn).setInstanceFollowRedirects(true);
            
            // create output stream (data to be written to server)
            DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
            
            StringBuffer content = new StringBuffer();
            content.append("projectname=" + URLEncoder.encode(projname, "UTF-8"));
            content.append("&");
            content.append("projectversion=" + URLEncoder.encode(version, "UTF-8"));
            content.append("&");
            content.append("activityname=" + URLEncoder.encode(activity, "UTF-8"));
            content.append("&");
            // A null language name is appended as the literal text "null" rather than left out.
            content.append("lang1=" + (lang1 == null ? null : URLEncoder.encode(lang1, "UTF-8")));
            content.append("&");
            content.append("lang2=" + (lang2 == null ? null : URLEncoder.encode(lang2, "UTF-8")));
            content.append("&");
            content.append("lang3=" + (lang3 == null ? null : URLEncoder.encode(lang3, "UTF-8")));
            content.append("&");
            // The full XML is URL-encoded, so the body holds only ASCII and writeBytes, which
            // keeps the low byte of each char, loses nothing.
            content.append("xml=" + URLEncoder.encode(finalxml, "UTF-8"));
            
            // write content to output stream
            out.writeBytes(content.toString());
            content.setLength(0);
            out.flush();
            out.close();
            
            // read from the input stream
            BufferedReader in =
            new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            
            // Lines are joined without separators, so a reply of "ok" followed by a newline still
            // compares equal to "ok".
            while((line = in.readLine()) != null) {
                output += line;
            }
            
            in.close();

            // Any other reply, including an empty one, counts as a failed save and leaves the
            // edited flag set.
            if (!output.equals("ok")) {
                System.out.println("Xpad.writeToHost ERROR: FILE NOT SAVED TO HOST!");
                
                // display dialog to user
                JFrame appframe = getFrame();
                JOptionPane optpane = new JOptionPane("ERROR: File not saved to host!");
                JDialog dlg = optpane.createDialog(appframe, "Save");
                // A dialog created from JOptionPane is modal, so this blocks until the user closes
                // it.
                dlg.show();
            }
            else {
                System.out.println("FILE SAVED TO HOST");
                
                // display dialog to user
                JFrame appframe = getFrame();
                JOptionPane optpane = new JOptionPane("File has been saved to host");
                JDialog dlg = optpane.createDialog(appframe, "Save");
                dlg.show();

                setEdited(false);
            }
            
        }
        catch (Exception e) {
            // display dialog to user
            JFrame appframe = getFrame();
            JOptionPane optpane = new JOptionPane("ERROR: File not saved to host!");
            JDialog dlg = optpane.createDialog(appframe, "Save");
            dlg.show();
            
            e.printStackTrace();
        }
    }
    
    /**
     * With no document this is a no-op; otherwise the flag is written only when it actually
     * changes.
     */
    public void setEdited(boolean e) {
        if (document == null) {
            return;
        }

        if (e != isEdited()) {
            XMLDriver.setDocumentEdited(document, e);
        }
    }

    public boolean isEdited() {
        // Reports false when no document is set, matching setEdited ignoring that case.
        return (document == null) ? false : XMLDriver.isDocumentEdited(document);
    }

    public JToolBar getJToolBar() {
        return toolbar;
    }

    /**  Bring up an XML viewer for source code.
     */
    public final AbstractAction viewSourceAction = new AbstractAction() {
                /** Shows the document XML in a source viewer window. */
                public void actionPerformed(ActionEvent e) {
                    // The viewer is built only on first use; later invocations reuse the same
                    // frame, found again through windowForComponent.
                    if (xmlArea == null) {
                        // Create new frame if none exists
                        JFrame frame = new JFrame();

                        // A missing icon is ignored, so the viewer still opens.
                        try {
                            ImageIcon icon = getIcon("logo");
                            frame.setIconImage(icon.getImage());
                        } catch (Exception exc) {
                        }

                        // create the XML source code viewer
                        xmlArea = new JTextArea();
                        xmlArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
                        xmlArea.setEditable(false);

                        JScrollPane xmlSP = new JScrollPane(xmlArea);

                        frame.getContentPane().setLayout(new BorderLayout());
                        frame.getContentPane().add("Center", xmlSP);

                        frame.setBounds(100, 100, 500, 500);
                        frame.setTitle("XML Source View");
                    }

                    // Keeps the viewer live: each node edit re-serializes the whole document into
                    // the text area.
                    if (baseFormListener == null && baseForm != null) {
                        // listen to changed nodes
                        baseFormListener = new XComponentListener() {
                                    public void nodeEdited(XComponent xc, Node node) {
                                        String xmlstr = xmlDriver.toPrettyXmlString(document);
                                        xmlstr = xmlstr.replaceAll("&apos;", "\'");

                                        xmlArea.setText(xmlstr);
                                    }
                                };

                        baseForm.addXComponentListener(baseFormListener);
                    }

                    // Write xml source to display window
                    String xmlstr = xmlDriver.toPrettyXmlString(document);
                    // Refreshed on every invocation, so reopening the viewer shows the current
                    // document even before any new edit.
                    xmlstr = xmlstr.replaceAll("&apos;", "\'");

                    xmlArea.setText(xmlstr);

                    // Show frame containing xml source
                    SwingUtilities.windowForComponent(xmlArea).setVisible(true);
                }
            };

    /**
     * Convert a String to an Ascii String which can be used in an XML document
     */
     static String convertToASCII(String str) {
      
       // Every character, ASCII or not, becomes a numeric character reference built from its char
       // value; "Ab" becomes "&#65;&#98;". An empty string gives an empty result, and any
       // exception, such as a NullPointerException for null input, returns null.
       String ascChars = "";
       int ascValue;
       
       try {
         for(int i=0; i < str.length(); i++) {
           char ch = str.charAt(i);
           ascValue = (int)ch;
           ascChars = ascChars + "&#" + ascValue + ";";
         }
         
       } catch (Exception e) { return null; }
        
       return ascChars;
     }
     
}
