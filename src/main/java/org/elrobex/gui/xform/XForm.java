/*
 * Builds a vertically stacked Swing form from an XML form definition and binds its child
 * components to nodes of an XML data document. Construction reads the definition's body group,
 * creates one XComponent per mapped tag through handleContainer, and registers the form as each
 * child's listener. addDataNode then resolves each child's ref against a data node; where a path
 * is missing, it builds a detached subtree and records both the subtree's root and the node it
 * should hang from in two tables. nodeEdited attaches that subtree on the first real edit and
 * forwards the event, so fields the user never touches do not add nodes to the data document.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.Scrollable;
import javax.swing.border.Border;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.elrobex.util.Cache;
import org.elrobex.xml.ExpressionUtilities;
import org.elrobex.xml.XMLDriver;
import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class XForm extends XComponent implements Scrollable,
                XComponentListener {
    /**
     * Region name under which form definition elements are looked up in Cache, keyed by tag name.
     */
    public final static String FORM_CACHE = "xforms";

    /**
     * Child element of the definition's body that holds the components; when it is absent,
     * configure falls back to an xf:group child.
     */
    private static final String PATH_COMPONENTS = "group";

    private VerticalStackLayout layout;
    private XComponent[] xkids = new XComponent[0];

    /**
     * Maps each leaf node created by addDataNode to the topmost node of its detached subtree;
     * nodeEdited reads it to know what to attach.
     */
    private Hashtable newNodeTreeRoots = new Hashtable();
    /**
     * Maps each created leaf node to the existing data node its subtree must be appended to; an
     * entry here always has a matching entry in newNodeTreeRoots because both are put together.
     */
    private Hashtable newNodeTreeParents = new Hashtable();
    /**
     * Node the form itself resolved to in the last addDataNode call, used by getCaption.
     */
    private Node dataNode = null;
    /**
     * Node given to the last addDataNode call, before the form's ref is resolved against it;
     * refreshFromDataNodes binds it again.
     */
    private Node givenNode = null;
    private Element bindElement = null;
    /**
     * Static, so shared by every form: after a tag's definition is first found in Cache, later
     * forElement calls take it from here. Entries are never removed.
     */
    private static Hashtable formsByTag = new Hashtable();

    private static XMLDriver xmlDriver = XMLDriver.getDefaultDriver();
    /**
     * Applied only inside the constructors, so changing it later does not affect forms that
     * already exist.
     */
    private static Border defaultBorder = null;
    /**
     * When true, handleContainer skips table elements; it must be set before configure runs.
     */
    private boolean dynamic_bool = false;

  /**
   * Looks the definition up in Cache on every call, without using formsByTag, and always builds a
   * non-dynamic form; returns null when the tag has no cached definition.
   */
  public static XForm getNamedForm(String tag_name, Document docLang1, Document docLang2, Document docLang3, String langName1, String langName2, String langName3, String mProcess) {
        Element formEl = (Element) Cache.get(FORM_CACHE, tag_name);
        if (formEl != null) {
            return new XForm(formEl, false, docLang1, docLang2, docLang3, langName1, langName2, langName3, mProcess);
        } else {
            return null;
        }
    }

    /**
     * Builds a form for a data element by its tag name. The form counts as dynamic when any direct
     * child of the incoming element is an xf:itemset whose nodeset is exactly
     * ../possible-values/possible; deeper descendants are not inspected. Returns null when no
     * definition is cached for the tag.
     */
    public static XForm forElement(Element incomingForm, Document docLang1, Document docLang2, Document docLang3, String langName1, String langName2, String langName3, String mProcess) {
        //check to see if the incoming form element is dynamic
        boolean dynamic_bool = false;
        NodeList kids = incomingForm.getChildNodes();
        int kids_length = kids.getLength();
        for (int i=0; i<kids_length; i++) {
          if (kids.item(i).getNodeType()==Node.ELEMENT_NODE && 
              kids.item(i).getNodeName().equals("xf:itemset") && 
              ((Element)kids.item(i)).getAttribute("nodeset").equals("../possible-values/possible")) {
             dynamic_bool = true;
          }
        }
        
        String tag_name = incomingForm.getTagName();
        // Checks the static table first and falls back to Cache only on a miss, storing any hit so
        // later calls with the same tag skip Cache.
        Element formEl = (Element) formsByTag.get(tag_name);
        if (formEl == null) {
            formEl = (Element) Cache.get(FORM_CACHE, tag_name);
            if (formEl != null) {
                formsByTag.put(tag_name, formEl);
            }
        }
        if (formEl != null) {
            // Every form built for the same tag shares the same definition Element instance.
            return new XForm(formEl, dynamic_bool, docLang1, docLang2, docLang3, langName1, langName2, langName3, mProcess);
        } else {
            return null;
        }
    }
        /**
         * Parses a string into a namespace-aware, non-validating DOM Document. Any parse, I/O or
         * configuration error is printed and the method returns null, so callers must check the
         * result.
         */
        public static Document getDocumentFromString(String s) {
            // Factory to use for creating parser for the document.
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newDefaultInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(false);
            try {
                // External entities and DTDs are not loaded while parsing.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // A parser that does not support one of these features ends up here, and parsing
                // continues without that setting.
                e.printStackTrace();
            }
            
            Document doc = null;
            
                    try {
                        // Parser object for parsing input stream.
                        javax.xml.parsers.DocumentBuilder builder = factory
                                .newDocumentBuilder();
                        
                        // The text is given as UTF-8, the charset of an XML that declares none.
                        doc = builder.parse(new ByteArrayInputStream(s.getBytes("UTF-8")));
                    } catch (SAXException e) {
                        // If there is an error, we'll be here.
                        e.printStackTrace();
                    } catch (IOException e) {
                        // There is an input/output error.
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        // There is a configuration error.
                        e.printStackTrace();
                    }
            return doc;
        }

    /**
     * The definition is configured before the layout exists, so configure only adds components and
     * does not depend on the layout manager.
     */
    public XForm(Element baseElement) {
        setComponentElement(baseElement);
        configure(baseElement);
        // Copies the background of a fresh JButton so the form matches the button colour of the
        // current look and feel.
        setBackground((new JButton()).getBackground());
        layout = new VerticalStackLayout();
        setLayout(layout);
        if (defaultBorder != null) {
            setBorder(defaultBorder);
        }
        // Must follow layout creation because setSpacing delegates straight to the layout.
        setSpacing(3);
    }

    /**
     * The dynamic flag, language documents, language names and process name are all set before
     * configure because handleContainer reads the flag and copies the rest into every child it
     * creates.
     */
    public XForm(Element baseElement, boolean dynamic_bool, Document docLang1, Document docLang2, Document docLang3, String langName1, String langName2, String langName3, String mProcess) {
        this.dynamic_bool = dynamic_bool;
        addLangDocuments(docLang1, docLang2, docLang3);
        addLangNames(langName1, langName2, langName3);
        setProcessName(mProcess);
        setComponentElement(baseElement);
        configure(baseElement);
        setBackground((new JButton()).getBackground());
        layout = new VerticalStackLayout();
        setLayout(layout);
        if (defaultBorder != null) {
            setBorder(defaultBorder);
        }
        setSpacing(3);
    }

    /**
     * Returns only the direct Swing children that are XComponents, in container order; unlike
     * xkids, children of nested groups only appear if they were added to this container.
     */
    public XComponent[] getXComponents() {
        Component[] kids = getComponents();
        Vector xcomps = new Vector();
        for (int i = 0; i < kids.length; i++) {
            if (kids[i] instanceof XComponent) {
                xcomps.addElement(kids[i]);
            }
        }
        int xcomps_size = xcomps.size();
        XComponent[] componentArray = new XComponent[xcomps_size];
        for (int i = 0; i < xcomps_size; i++) {
            componentArray[i] = (XComponent) xcomps.elementAt(i);
        }
        return componentArray;
    }

    /**
     * True as soon as any direct XComponent child is zoomable; false for a form with none.
     */
    public boolean isZoomable() {
        XComponent[] kids = getXComponents();
        for (int i = 0; i < kids.length; i++) {
            if (kids[i].isZoomable()) {
                return true;
            }
        }
        return false;
    }

    public void setSpacing(int newSpacing) {
        layout.setSpacing(newSpacing);
    }

    public int getSpacing() {
        return layout.getSpacing();
    }

    /**
     * A fresh "form" document has no body element, so configure returns early and the form starts
     * with no children.
     */
    public XForm() {
        this(xmlDriver.getNewDocument("form").getDocumentElement());
    }

    /**
     * The name and ref attributes are written only after configuration, so they do not influence
     * which children are built.
     */
    public XForm(String caption, String id) {
        this(xmlDriver.getNewDocument("form").getDocumentElement());
        getComponentElement().setAttribute("name", caption);
        getComponentElement().setAttribute("ref", id);
    }

    public static Border getDefaultBorder() {
        return defaultBorder;
    }

    public static void setDefaultBorder(Border defaultBorder) {
        XForm.defaultBorder = defaultBorder;
    }

    /**
     * Covers every configured child, including those flattened out of nested groups, since xkids
     * holds them all.
     */
    public void clear() {
        for (int i = 0; i < xkids.length; i++) {
            xkids[i].clear();
        }
    }

    public void setEnabled(boolean b) {
        for (int i = 0; i < xkids.length; i++) {
            xkids[i].setEnabled(b);
        }
    }

    /**
     * Binds the form to a node and then binds each child. When the form's own ref is non-blank and
     * not ".", rootNode is first moved to the first matching element, or to a new element named by
     * the ref and appended to rootNode when none matches; a multi-step ref therefore becomes a
     * single element name in that case.
     */
    public void addDataNode(Node rootNode) {
        givenNode = rootNode;
        String nodeRef = getRef();
        if (nodeRef != null && nodeRef.trim().length() >= 1 && !nodeRef.equals(".")) {
            Node currentNode = XMLUtil.selectFirstElement(rootNode, nodeRef);
            if (currentNode == null) {
                Element newElement = rootNode.getOwnerDocument()
                        .createElement(nodeRef);
                rootNode.appendChild(newElement);
                rootNode = newElement;
            } else {
                rootNode = currentNode;
            }
        }
        Document doc;
        Node thisNode;
        String childRef;
        doc = rootNode.getOwnerDocument();
        thisNode = null;
        dataNode = rootNode;
        // Shared by all children in this call and keyed by cumulative path such as "./a", so refs
        // "a/x" and "a/y" hang their leaves under one new "a" element instead of two.
        Hashtable nodeTable = new Hashtable();
        for (int i = 0; i < xkids.length; i++) {
            // Each child is handled inside its own try, so a child whose ref cannot be resolved is
            // printed and skipped while the remaining children are still bound.
            try {
                childRef = xkids[i].getRef();
                if (childRef == null) {
                    // A child with no ref has nothing to bind to and is disabled.
                    xkids[i].setEnabled(false);
                } else {
                    childRef = childRef.trim();
                    Node[] currentselections = null;
                    if (childRef.equals(".")) {
                        // A "." ref binds the child to the form's node itself, so the child's
                        // parent is the node above it.
                        xkids[i].setDataNodeParent(rootNode.getParentNode());
                        currentselections = new Node[1];
                        if (rootNode instanceof Element) {
                            currentselections[0] = rootNode;
                        } else if (rootNode instanceof Attr) {
                            currentselections[0] = rootNode;
                        } else if (rootNode instanceof Text) {
                            currentselections[0] = rootNode;
                        }
                    } else if (childRef.indexOf("bind") > 0) { //check for the xform binding in either instance or argument string
                        // Every %id in the ref is replaced with the id attribute of the form's
                        // node before selecting; the first selected node must be an Attr because
                        // its owner element becomes the child's parent.
                        childRef = childRef.replaceAll("%id", ((Element) rootNode).getAttribute("id"));
                        currentselections = XMLUtil.select(rootNode, childRef);
                        xkids[i].setDataNodeParent(((Attr)currentselections[0]).getOwnerElement());
                    } else if (childRef.indexOf("lang") == 0) { //check for language path argument
                        Document currentDoc = null;
                        if (childRef.indexOf("1") == 4) {
                            currentDoc = getLangDocument1();
                            if (xkids[i] instanceof XTextField) {
                            ((XTextField)xkids[i]).setLangName(getLangName1());
                            } else { ((XTable)xkids[i]).setLangName(getLangName1());}
                        } else if (childRef.indexOf("2") == 4) {
                           currentDoc = getLangDocument2();
                           if (xkids[i] instanceof XTextField) {
                            ((XTextField)xkids[i]).setLangName(getLangName2());
                           } else { ((XTable)xkids[i]).setLangName(getLangName2());}
                        } else if (childRef.indexOf("3") == 4) {
                           currentDoc = getLangDocument3();
                           if (xkids[i] instanceof XTextField) {
                            ((XTextField)xkids[i]).setLangName(getLangName3());
                           } else { ((XTable)xkids[i]).setLangName(getLangName3());}
                        }
                        // Only the first %id is replaced: with the process name when the bound
                        // node is an html element, otherwise with its id attribute.
                        if (rootNode.getNodeName().equals("html")) {
                        childRef = childRef.replaceFirst("%id", getProcessName()); 
                        } else {
                        childRef = childRef.replaceFirst("%id", ((Element) rootNode).getAttribute("id"));
                        }
                        // Drops the first six characters, so a ref such as "lang1/x/y" is selected
                        // as "x/y" against the chosen language document.
                        currentselections = XMLUtil.select(currentDoc, childRef.substring(6));

                        xkids[i].setDataNodeParent(currentselections[0].getParentNode());
                    } else {
                        // Plain refs are selected relative to the form's node, which also becomes
                        // the child's parent.
                        xkids[i].setDataNodeParent(rootNode);
                        currentselections = XMLUtil.select(rootNode, childRef);
                    }
                    // A child receives every matching node in turn, along with the form's language
                    // documents and names.
                    if (currentselections.length > 0) {
                        for (int j = 0; j < currentselections.length; j++) {
                            xkids[i].addDataNode(currentselections[j]);
                            xkids[i].addLangDocuments(getLangDocument1(), getLangDocument2(), getLangDocument3());
                            xkids[i].addLangNames(getLangName1(), getLangName2(), getLangName3());
                        }
                    } else {
                        // No match and a child that does not create its own nodes: the missing
                        // path is built from the ref's slash-separated steps. Nothing is appended
                        // to rootNode here; the new subtree stays detached until nodeEdited
                        // attaches it.
                        if (!xkids[i].createsOwnNodes()) {
                            StringTokenizer st = new StringTokenizer(childRef,
                                    "/");
                            Node currentNode = rootNode;
                            Node treeParent = rootNode;
                            Node firstInTree = null;
                            Node lastInTree = null;
                            String currentArgument = ".";
                            while (st.hasMoreTokens()) {
                                String currentKid = st.nextToken();
                                currentArgument = currentArgument + "/" + currentKid;
                                // Intermediate steps reuse an existing node or one already created
                                // for the same path in this call, and only otherwise create a new
                                // element.
                                if (st.hasMoreTokens()) {
                                    currentNode = XMLUtil.dereference(
                                            currentNode, currentKid);
                                    if (currentNode != null && lastInTree == null) {
                                        // Still in the data: the new subtree will hang from
                                        // this node.
                                        treeParent = currentNode;
                                        continue;
                                    }
                                    if (currentNode == null && nodeTable.get(currentArgument) != null) {
                                        currentNode = (Node) nodeTable.get(currentArgument);
                                    }
                                    if (currentNode == null) {
                                        currentNode = doc.createElement(currentKid);
                                        nodeTable.put(currentArgument,currentNode);
                                    }
                                    if (lastInTree != null) {
                                        lastInTree.appendChild(currentNode);
                                    } else {
                                        // The first step's node not in the data becomes the
                                        // subtree root that nodeEdited will attach to treeParent.
                                        firstInTree = currentNode;
                                    }
                                } else if (currentKid.startsWith("@")) {
                                    currentNode = doc.createAttribute(currentKid.substring(1).trim());
                                    if (lastInTree != null) {
                                        ((Element) lastInTree).setAttributeNode((Attr) currentNode);
                                    }
                                } else {
                                    currentNode = doc.createElement(currentKid.trim());
                                    if (lastInTree != null) {
                                        lastInTree.appendChild(currentNode);
                                    }
                                }
                                lastInTree = currentNode;
                            }
                            // The leaf is the lookup key in both tables, which is why nodeEdited
                            // receives the edited leaf and not the subtree root.
                            newNodeTreeParents.put(currentNode, treeParent);
                            newNodeTreeRoots.put(currentNode, firstInTree != null ? firstInTree : currentNode);
                            xkids[i].addDataNode(currentNode);
                        }
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            } finally {
                childRef = null;
            }
        }
    }

    /**
     * Called by a child when it changes a node. Attaches the detached subtree recorded for that
     * node, if any, to its waiting parent, then fires the edit event to this form's listeners.
     */
    public void nodeEdited(XComponent component, Node thisNode) {
        if (thisNode == null) {
            return;
        }
        if (thisNode.getNodeValue() != null) {
            // A node whose value is this placeholder is ignored entirely, so no subtree is
            // attached and no event is fired.
            if (thisNode.getNodeValue().equals(XComboButton.NOT_SPECIFIED_ITEM)) { //a placeholder value is not treated as an edit
                return;
            }
        }
        Node dataNodeParent = (Node)newNodeTreeParents.get(thisNode);
        Node dataNodeRoot = (Node)newNodeTreeRoots.get(thisNode);

        // A child editing the Text content of a created element reports the Text node, so the
        // element above it is looked up instead.
        if (dataNodeParent == null && dataNodeRoot == null && thisNode instanceof Text) {
               dataNodeParent = (Node)newNodeTreeParents.get(thisNode.getParentNode());
               dataNodeRoot = (Node)newNodeTreeRoots.get(thisNode.getParentNode());
            }

        if (dataNodeParent != null) {
            // An attribute root is set on the parent element instead of being appended as a child.
            if (dataNodeRoot instanceof Attr) {
                if (dataNodeParent instanceof Element) {
                    ((Element) dataNodeParent).setAttributeNode((Attr) dataNodeRoot);
                }
            } else {
                // The check skips re-appending a root that already hangs from its parent, as when
                // another field sharing that root was edited first.
                if (dataNodeRoot.getParentNode() != dataNodeParent) dataNodeParent.appendChild(dataNodeRoot);
            }
        } else {
            if (dataNodeRoot instanceof Text) {
                Node maybenewnode = dataNodeRoot.getParentNode();
                dataNodeParent = (Node) newNodeTreeParents.get(maybenewnode);
                if (dataNodeParent != null) {
                    dataNodeParent.appendChild(maybenewnode);
                }

            }
        }
            // Removing the parent entry means the attach step runs only on the first edit of that
            // node.
            newNodeTreeParents.remove(thisNode);

        fireEditedEvent(component, thisNode);
    }

    /**
     * Rebuilds the children from the stored definition and refreshes the layout and painting.
     */
    public void reconfigure() {
        configure(getComponentElement());
        revalidate();
        repaint();
    }

    /**
     * Missing definition, body or group all end configuration without error; with a body but no
     * group the form ends up with no children.
     */
    public void configure(Element baseElement) {
        if (baseElement == null) {
            return;
        }
        Element bodySection = XMLUtil.selectFirstElement(baseElement, "body");
        if (bodySection == null) {
            return;
        }
        baseElement = XMLUtil.selectFirstElement(bodySection, PATH_COMPONENTS);
        if (baseElement == null) {
          baseElement = XMLUtil.selectFirstElement(bodySection, "*[name()='xf:group']");
        }
        if (baseElement == null) {
            xkids = new XComponent[0];
        } else {
            Vector kids = new Vector();
            // Clears existing Swing children so that reconfiguring does not leave the previous set in
            // place.
            removeAll();
            // handleContainer returns nested groups' children flattened into one list, so xkids
            // holds every component in document order.
            kids.addAll(handleContainer(baseElement));
            int kids_size = kids.size();
            xkids = new XComponent[kids_size];
            for (int i = 0; i < kids_size; i++) {
                xkids[i] = (XComponent) kids.elementAt(i);
            }
        }
    }

    /**
     * Creates, configures and adds one XComponent per element child of parent, skipping xf:label
     * and, for dynamic forms, table. A tag with no class from getMapping is reported and skipped,
     * and each created child gets this form's language data, process name and listener. A nested
     * xf:group is added as a component when mapped and its own children are added after it.
     */
    public Vector handleContainer(Element parent) {
        NodeList elementNodes = parent.getChildNodes();
        int nodesLength = elementNodes.getLength();
        Vector thekids = new Vector();
        for (int i = 0; i < nodesLength; i++) {
            Node currentElement = elementNodes.item(i);
            if (!(currentElement instanceof Element)) {
                continue;
            }
            String currentTag = currentElement.getNodeName();
            // labels are skipped, as are tables of dynamic forms
            if (!(currentTag.equals("xf:label")) && !(dynamic_bool && currentTag.equals("table"))) {
            Class xComponClass = getMapping(currentTag);
            if (xComponClass == null) {
                System.err.println("No XComponent found for element tag: "
                        + currentTag);
            } else {
                try {
                    // newInstance requires the mapped class to have an accessible no-argument
                    // constructor; any failure in creating or configuring the child is printed and
                    // that element is skipped.
                    final XComponent xcomp = (XComponent) xComponClass
                            .newInstance();
                    xcomp.addLangDocuments(getLangDocument1(), getLangDocument2(), getLangDocument3());
                    xcomp.addLangNames(getLangName1(), getLangName2(), getLangName3());
                    xcomp.setProcessName(getProcessName());
                    xcomp.setRef(((Element) currentElement).getAttribute("@ref"));
                    xcomp.setComponentElement((Element) currentElement);
                    xcomp.configure((Element) currentElement);
                    xcomp.addXComponentListener(this);
                    add(xcomp);
                    thekids.addElement(xcomp);

                    // Repaints the child when focus enters or leaves its first focusable part, so
                    // any focus-dependent drawing is refreshed.
                    Component focusComp = getFocusableComponent(xcomp);
                    if (focusComp != null) {
                        focusComp.addFocusListener(new FocusListener() {

                            public void focusGained(FocusEvent fe) {
                                xcomp.repaint();
                            }

                            public void focusLost(FocusEvent fe) {
                                xcomp.repaint();
                            }

                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (currentTag.equals("xf:group")) {
                Vector containerContents = handleContainer((Element) currentElement);
                thekids.addAll(containerContents);
            }
          }
        }
        return thekids;
    }

    /**
     * Depth-first search returning the component itself if it takes focus, otherwise the first
     * focus-traversable descendant, or null when there is none.
     */
    private Component getFocusableComponent(Component xcomp) {
        if (xcomp.isFocusTraversable()) {
            return xcomp;
        } else {
            if (xcomp instanceof Container) {
                Component[] kids = ((Container) xcomp).getComponents();
                for (int i = 0; i < kids.length; i++) {
                    Component focusableComp = getFocusableComponent(kids[i]);
                    if (focusableComp != null && focusableComp.isFocusTraversable()) {
                        return focusableComp;
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Width is the current width plus border insets; height is the sum of the children's preferred
     * heights plus spacing between neighbours. Example: children of 20, 30 and 25 with spacing 3
     * give 75 plus 6, then the border's top and bottom insets.
     */
    public Dimension getPreferredSize() {
        Border b = getBorder();
        Component[] kids = getComponents();
        Dimension current = new Dimension(getSize().width, 0);
        for (int i = 0; i < kids.length; i++) {
            current.height += kids[i].getPreferredSize().height;
            if (i < kids.length - 1) {
                current.height += getSpacing();
            }
        }
        if (b != null) {
            Insets bInsets = b.getBorderInsets(this);
            current.width += bInsets.left + bInsets.right;
            current.height += bInsets.top + bInsets.bottom;
        }
        // An empty form without a border would report height 0, so a 25-pixel minimum keeps it
        // visible.
        if (current.height < 1) {
            current.height = 25;
        }
        return current;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Scrolls a fixed 15 pixels per unit and 100 pixels per block, whatever the orientation or
     * visible area.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
            int orientation, int direction) {
        return 15;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation, int direction) {
        return 100;
    }

    /**
     * Tracking the viewport width but not its height makes the form fill the width of a scroll
     * pane and scroll only vertically.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public String getCaption() {
        if (dataNode != null) {
            String dereferencedPhrase = ExpressionUtilities.dereferencePhrase(
                    super.getCaption(), dataNode);
            if (dereferencedPhrase == null
                    || dereferencedPhrase.trim().length() < 1) {
                dereferencedPhrase = "";
                String realCaption = super.getCaption();
                StringTokenizer st = new StringTokenizer(realCaption, "@{}");
                while (st.hasMoreTokens()) {
                    dereferencedPhrase = dereferencedPhrase + st.nextToken();
                }
            }
            return dereferencedPhrase;
        } else {
            return super.getCaption();
        }
    }
    
    public boolean getDynamicBool() {
        return this.dynamic_bool;
    }

    /**
     * Fills the whole area with the background before painting children, so no stale pixels remain
     * between them.
     */
    public void paint(Graphics g) {
        g.setColor(getBackground());
        Rectangle r = getBounds();
        g.fillRect(0, 0, r.width, r.height);
        super.paint(g);
    }
    
    /**
     * Rebinds using the node given to the last addDataNode call, so that call must have happened
     * first; children are cleared, bound again and then asked to refresh themselves.
     */
    public void refreshFromDataNodes() {

        Node currentNode = givenNode;

        clear();

        addDataNode(currentNode);
        for (int i = 0; i < xkids.length; i++) {
            xkids[i].refreshFromDataNodes();
        }
    }

}
