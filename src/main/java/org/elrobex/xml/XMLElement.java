/*
 * Extends the Xerces namespace-aware element so that each DOM mutation made through it marks the
 * owning document as edited and, when the owning XMLDocument is tracking modifications, records an
 * undoable XMLModification. Each mutator records its change, turns tracking off around the
 * superclass call, and then restores the previous setting. appendChild also keeps a static stack
 * of appended elements for each document. When an append moves outside a stacked element's
 * subtree, that element is popped and _finishedParsing runs on it: it registers utility
 * configuration elements, applies matching ParserUtility objects held in a static table keyed by
 * target, drops utilities whose scope has ended, and notifies listeners. Namespace prefixes and
 * URIs are resolved by reading xmlns: attributes here and then up the chain of XMLElement
 * ancestors.
 */
package org.elrobex.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Every constructor casts its owner to XMLDocument, so each instance must belong to an
 * XMLDocument.
 */
public class XMLElement extends ElementNSImpl
{

  /**
   * Modification kinds stored in AttributeModification.modificationType; its undo and redo switch
   * on these values.
   */
  private final static int REMOVE = 1;
  private final static int SET = 2;
  private final static int SET_NS = 3;

  private static final int MOD_SET_ATTR = 0;
  private static final int MOD_SET_ATTR_NODE = 1;
  private static final int MOD_SET_ATTR_NS = 2;
  private static final int MOD_SET_ATTR_NODE_NS = 3;
  private static final int MOD_REMOVE_ATTR = 4;
  private static final int MOD_REMOVE_ATTR_NODE = 5;
  private static final int MOD_APPEND_NODE = 6;
  private static final int MOD_REMOVE_NODE = 7;
  private static final int MOD_SET_NODE_VALUE = 8;
  private static final int MOD_INSERT_NODE = 9;
  private static final int MOD_REPLACE_NODE = 10;

  /**
   * When true and XMLDriver reports no parse in progress, each mutator prints a trace line;
   * getNamespacePrefix prints its search steps whenever this is true.
   */
  private static boolean debug = false;

  private String tagName = null;
  private String className = null;
  /**
   * Typed copy of the owner, used for all modification-tracking calls; every constructor sets it.
   */
  private XMLDocument ownerDoc;
  /**
   * Guards _finishedParsing so its work runs at most once per element.
   */
  private boolean hasFinishedParsing = false;

  /**
   * Shadows the superclass namespace: getNamespaceURI returns this field, and setNamespaceURI
   * changes only this field.
   */
  private String namespaceURI = null;
  /**
   * Cache filled by the first getNamespacePrefix call that finds a prefix; setNamespaceURI does
   * not clear it.
   */
  private String namespacePrefix = null;
  boolean explicitPrefix = true;

  /**
   * Keyed and valued by the listener itself, so adding the same listener twice keeps a single
   * entry; null until the first add and again after notification.
   */
  private Hashtable parsingFinishedListeners = null;

  void addParsingFinishedListener(ParsingFinishedListener pfl)
  {
    if (parsingFinishedListeners == null)
      parsingFinishedListeners = new Hashtable();

    parsingFinishedListeners.put(pfl, pfl);
  }

  /**
   * Hook for subclasses, run once from _finishedParsing before any utility work.
   */
  protected void finishedParsing()
  {
  }

  /**
   * Called from appendChild when its stack leaves this element. In order, it registers the element
   * if it is a utility configuration, applies in-scope utilities that accept it, drops utilities
   * whose scope ends here, and tells listeners.
   */
  void _finishedParsing()
  {
    // this should only execute once
    if (hasFinishedParsing)
      return;

    hasFinishedParsing = true;
    finishedParsing();

    // check here for utilities
    // If this is not a utility, then see if a particular utility should
    // be applied
    XMLElement node = this;

    // When the owner has parser utilities disabled, the method returns here, before the listener
    // loop, so listeners registered on this element are not called.
    if (!(((XMLDocument)getOwnerDocument()).parserUtilitiesEnabled()))
      return;

    // Registration happens before the lookup below, so a utility whose target is this element's
    // own key is already in the table when that lookup runs.
    if (isUtilityConfig(node))
      registerUtility(node);

    // getUtilitiesInScope returns null when nothing targets this key, and the loop condition
    // allows for that; each returned utility must still accept the node through isMatch before
    // apply runs.
    Vector vet = getUtilitiesInScope(node);
    for (int i = 0; vet != null && i < vet.size(); i++)
    {
      ParserUtility util = (ParserUtility)vet.elementAt(i);
      if (util.isMatch(node))
        util.apply(node);
    }

    // Now see if any utilities have to go out of scope
    Enumeration e = utilitiesByTag.keys();
    Vector toRemove = new Vector();
    while (e.hasMoreElements())
    {
      Object key = e.nextElement();
      Vector utils = (Vector)utilitiesByTag.get(key);

      toRemove.clear();
      for (int i = 0; i < utils.size(); i++)
      {
        ParserUtility util = (ParserUtility)utils.elementAt(i);
        switch (util.getScope())
        {
          case ParserUtility.SCOPE_DOCUMENT:
            // document scope: ends with the document element
            if (util.getUtilityElement().getOwnerDocument()
                .getDocumentElement() == node)
              toRemove.addElement(util);
            break;
          case ParserUtility.SCOPE_PARENT:
          // Elements finish only after their stacked children have been popped, so when the
          // utility's parent finishes, the siblings that scope covered have already been handled.
          case ParserUtility.SCOPE_LEVEL:
            // children and sibling scope: end with the utility's parent
            if (util.getUtilityElement().getParentNode() == node)
              toRemove.addElement(util);
            break;
          default:
            break;
        }
      }
      for (int i = 0; i < toRemove.size(); i++)
      {
        utils.remove(toRemove.elementAt(i));
      }
    }

    // Listeners run after the utilities, and the table is then discarded so each listener is
    // called at most once.
    if (parsingFinishedListeners != null)
    {
      Enumeration enumer = parsingFinishedListeners.elements();
      while (enumer.hasMoreElements())
      {
        ParsingFinishedListener pfl = (ParsingFinishedListener)enumer
            .nextElement();
        pfl.parsingFinished(node);
      }
      parsingFinishedListeners.clear();
      parsingFinishedListeners = null;
    }
  }

  /**
   * True only for elements in the utility schema namespace whose tag name appears in the first
   * column of utilityClasses.
   */
  private static boolean isUtilityConfig(XMLElement node)
  {
    String namespace = node.getNamespaceURI();
    if (namespace != null
        && namespace.equals("http://www.elrobex.org/XMLUtilitySchema"))
    {
      String name = node.getTagName();
      for (int i = 0; i < utilityClasses.length; i++)
      {
        if (name.equals(utilityClasses[i][0]))
          return true;
      }
    }
    return false;
  }

  /**
   * Turns a configuration element into a ParserUtility: it looks up the class for the tag, creates
   * it by reflection, binds it to the element, lets it configure itself, and files it in
   * utilitiesByTag under its target. A missing class prints a message and registers nothing; other
   * exceptions are printed, and parsing carries on.
   */
  private void registerUtility(XMLElement node)
  {
    // register this in the parent utility context
    try
    {
      String name = node.getTagName();
      String className = null;
      for (int i = 0; className == null && i < utilityClasses.length; i++)
      {
        if (name.equals(utilityClasses[i][0]))
          className = utilityClasses[i][1];
      }

      if (className == null)
      {
        System.out.println("No such utility found: " + name);
        return;
      }

      ParserUtility util = null;
      try
      {
        // newInstance needs an accessible no-argument constructor on the utility class.
        util = (ParserUtility)Class.forName(className).newInstance();
        util.setUtilityElement(node);
        util.configure(node);
      }
      catch (java.lang.ClassNotFoundException e)
      {
        System.out.println("Utility class not found: " + className);
        return;
      }
      catch (java.lang.NoClassDefFoundError e)
      {
        System.out.println("Utility class not found: " + className);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // any exceptions... just move on.
      }

      // Only utilities that have a target attribute and a scope other than SCOPE_EMPTY are filed;
      // the rest are dropped.
      String target = XMLUtil.getAttribute(node, "target");
      // scope 0 marks an invalid utility
      if (target != null && util.getScope() != ParserUtility.SCOPE_EMPTY)
      {
        // if the target has a colon in it, we have to check what its
        // namespace is
        if (target.indexOf(':') > -1)
        {
          String namespace = getNamespaceURIFor(target.substring(0, target
              .indexOf(':')));
          if (namespace != null)
            target = namespace + target.substring(target.indexOf(':'));
        }
        // One Vector per target key, created on first use; utilities keep their registration
        // order.
        Vector vet = (Vector)utilitiesByTag.get(target);
        if (vet == null)
        {
          vet = new Vector();
          utilitiesByTag.put(target, vet);
        }

        vet.addElement(util);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // any exceptions... just move on.
    }
  }

  /**
   * Static, so registrations are shared by every element of every document; keys are target
   * strings and values are Vectors of ParserUtility.
   */
  private static Hashtable utilitiesByTag = new Hashtable();

  /**
   * Filters the utilities registered for this node's key by scope. SCOPE_APP always applies. The
   * other scopes require the same document: document scope applies throughout it, parent scope
   * applies anywhere under the utility's parent, and level scope applies to siblings only. Returns
   * null when the key has no entry, otherwise a Vector that may be empty.
   */
  private static Vector getUtilitiesInScope(XMLElement node)
  {
    String namespace = node.getNamespaceURI();

    // Example: namespace urn:x with tag item gives the key urn:x:item; with no namespace the key
    // is the bare tag name.
    String key = ((namespace != null) ? namespace + ":" : "")
        + node.getTagName();
    Vector vet = (Vector)utilitiesByTag.get(key);
    if (vet == null)
      return null;

    Vector possibleUtilities = new Vector();

    for (int i = 0; i < vet.size(); i++)
    {
      ParserUtility util = (ParserUtility)vet.elementAt(i);
      XMLElement utilElement = util.getUtilityElement();
      int scope = util.getScope();

      if (scope == ParserUtility.SCOPE_APP)
      {
        // scope does not matter
        possibleUtilities.addElement(util);
      }
      else
      {
        // Document, parent and level scopes apply only within the utility element's own document.
        if (node.getOwnerDocument() == utilElement.getOwnerDocument())
        {
          if (scope == ParserUtility.SCOPE_DOCUMENT)
          {
            // if the document is the same knock yourself out
            possibleUtilities.addElement(util);
          }
          else if (scope == ParserUtility.SCOPE_PARENT)
          {
            // figure out if this is a child of the utility
            Node n = node;
            // The walk starts at the node itself and climbs, so any element at any depth under the
            // utility's parent qualifies.
            while ((n != null) && (n != utilElement.getParentNode()))
            {
              n = n.getParentNode();
            }
            if (n == utilElement.getParentNode())
              possibleUtilities.addElement(util);
          }
          else if (scope == ParserUtility.SCOPE_LEVEL)
          {
            // figure out if this is a sibling of the utility
            if (node.getParentNode() == utilElement.getParentNode())
              possibleUtilities.addElement(util);
          }
        }
      }
    }
    return possibleUtilities;
  }

  /**
   * Maps a configuration tag name to the utility class created for it; isUtilityConfig and
   * registerUtility both search it linearly.
   */
  private static final String[][] utilityClasses = {
      {"cache", CacheUtility.class.getName()},
      {"construct", ConstructionUtility.class.getName()},
      {"element", MappingUtility.class.getName()},
      {"import", ImportUtility.class.getName()}
      };

  /**
   * The owner is cast to XMLDocument, so a plain DocumentImpl owner throws ClassCastException.
   */
  public XMLElement(DocumentImpl owner, String namespaceURI,
      String qualifiedName)
  {
    super(owner, namespaceURI, qualifiedName);
    this.ownerDoc = (XMLDocument)owner;
    this.namespaceURI = namespaceURI;
  }

  /**
   * Delegates to the DocumentImpl form, which already sets both fields.
   */
  public XMLElement(XMLDocument owner, String namespaceURI,
      String qualifiedName)
  {
    this(((DocumentImpl)owner), namespaceURI, qualifiedName);
    this.ownerDoc = owner;
    this.namespaceURI = namespaceURI;
  }

  public XMLElement(XMLDocument owner, String tagName)
  {
    this(((DocumentImpl)owner), tagName);
    this.ownerDoc = owner;
    this.namespaceURI = null;
  }

  public XMLElement(DocumentImpl owner, String tagName)
  {
    super(owner, tagName);
    this.ownerDoc = (XMLDocument)owner;
    this.namespaceURI = null;
  }

  public void setNamespaceURI(String uri)
  {
    namespaceURI = uri;
  }

  public String getNamespaceURI()
  {
    return namespaceURI;
  }

  /**
   * Resolves and caches a prefix for this element's namespace URI in four steps: an xmlns:
   * attribute here whose value is the URI, then an attribute named xmlns: plus the URI itself,
   * then the nearest ancestor declaration, and finally the URI itself if it has no colon.
   */
  public String getNamespacePrefix()
  {
    if (namespaceURI == null)
    {
      return null;
    }

    if (debug)
      System.out
          .println("Checking " + getTagName() + " for: " + namespaceURI);
    // Once a prefix is cached, later calls return it without searching again.
    if (namespacePrefix == null)
    {
      // short-cut: see if the prefix is explicitly written in
      NamedNodeMap attrs = getAttributes();
      int count = attrs.getLength();
      for (int i = 0; i < count; i++)
      {
        Node attr = attrs.item(i);
        String key = attr.getNodeName();
        String value = attr.getNodeValue();
        if (debug)
          System.out
              .println("    " + attr.getNodeName() + "=" + attr.getNodeValue());

        // Example: namespace URI foo with attribute xmlns:f="foo" gives the prefix f.
        if (namespaceURI.equals(value) && key.startsWith("xmlns:"))
        {
          namespacePrefix = key.substring(6);
          if (debug)
            System.out.println("    found: " + namespacePrefix);
          break;
        }

        // This branch only prints; the case it detects is handled by the second pass below.
        if (("xmlns:" + namespaceURI).equals(key))
        {
          if (debug)
            System.out.println("    interesting: " + key);
        }
      }

      // Second pass: an attribute named xmlns: followed by the URI makes the URI its own prefix;
      // for example, URI tns with xmlns:tns declared gives tns.
      if (namespacePrefix == null)
      {
        // check for the prefix being set to a token that follows the :
        for (int i = 0; i < count; i++)
        {
          Node attr = attrs.item(i);
          String key = attr.getNodeName();
          if (("xmlns:" + namespaceURI).equals(key))
          {
            if (debug)
              System.out.println("    ...interesting: " + key);

            namespacePrefix = namespaceURI;
            break;
          }

        }
      }

      // Third pass: search this element and its XMLElement ancestors for a declaration whose value
      // is the URI.
      if (namespacePrefix == null)
        namespacePrefix = getNamespacePrefixFor(namespaceURI);

      if (namespacePrefix == null)
      {
        // Last resort: a URI with no colon is used as the prefix; a URI with a colon leaves the
        // result null, which is not cached, so the next call searches again.
        if (namespaceURI != null && namespaceURI.indexOf(':') < 0)
          namespacePrefix = namespaceURI;
        if (debug)
          System.out.println("Possibly found namespace: " + namespacePrefix);
      }
    }
    return namespacePrefix;
  }

  /**
   * Returns the text after xmlns: in the first attribute here whose value equals namespace;
   * otherwise it asks the nearest XMLElement parent, recursively. The search ends with null at a
   * parent that is not an XMLElement, such as the Document, and any exception is swallowed and
   * yields null.
   */
  public String getNamespacePrefixFor(String namespace)
  {
    try
    {
      NamedNodeMap attrs = getAttributes();
      int count = attrs.getLength();
      for (int i = 0; i < count; i++)
      {
        Node attr = attrs.item(i);
        String key = attr.getNodeName();
        if (namespace.equals(attr.getNodeValue()) && key.startsWith("xmlns:"))
        {
          return key.substring(6);
        }

        if (("xmlns:" + namespaceURI).equals(key))
        {
        }
      }

      if (getParentNode() instanceof XMLElement)
        return ((XMLElement)getParentNode()).getNamespacePrefixFor(namespace);
    }
    catch (Exception e)
    {
    }

    return null;
  }

  /**
   * Looks here for an attribute named xmlns: plus the prefix and returns its value, otherwise asks
   * the XMLElement ancestors in turn; returns null if none declares it, and prints any exception
   * before returning null.
   */
  public String getNamespaceURIFor(String namespacePrefix)
  {
    try
    {
      String targetAttr = "xmlns:" + namespacePrefix;
      NamedNodeMap attrs = getAttributes();
      int count = attrs.getLength();
      for (int i = 0; i < count; i++)
      {
        Node attr = attrs.item(i);
        String key = attr.getNodeName();
        String value = attr.getNodeValue();
        if (targetAttr.equals(key))
          return value;
      }

      if (getParentNode() instanceof XMLElement)
        return ((XMLElement)getParentNode())
            .getNamespaceURIFor(namespacePrefix);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * Adds a new attribute.
   * </p>
   * <p>
   * If an attribute with that name is already present in the element, its value
   * is changed to be that of the value parameter. This value is a simple string
   * - it is not parsed as it is being set. So any markup (such as syntax to be
   * recognized as an entity reference) is treated as literal text, and needs to
   * be appropriately escaped by the implementation when it is written out. In
   * order to assign an attribute value that contains entity references, the
   * user must create a Attr node plus any Text and EntityReference nods, build
   * the appropriate subtree, and use setAttributeNode to assign it as the value
   * of an attribute.
   * </p>
   * <p>
   * To set an attribute in a particular namespace, use setAttributeNS.
   * </p>
   * <p>
   * To set an attribute with a qualified name and namespace URI, use
   * setAttributeNS.
   * </p>
   *
   * @param name
   *          The name of the attribute to create or alter.
   * @param value
   *          Value to set in string form.
   * @exception INVALID_CHARACTER_ERR
   *              : Raised if the specified name is not an XML name according to
   *              the XML version in use specified in the Document.xmlVersion
   *              attribute.
   * @exception NO_MODIFICATION_ALLOWED_ERR
   *              : Raised if this node is readonly.
   */
  public void setAttribute(String name, String value) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".setAttribute: " + name + "=" + value);
    // Only elements whose parent chain reaches a Document mark it edited; changes inside detached
    // subtrees do not.
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // an existing attribute keeps its node and takes the new value: copy it
    Attr oldAttr = getAttributeNode(name);
    // super.setAttribute changes an existing node's value in place, so the deep clone is what
    // keeps the old value for undo.
    if (oldAttr != null)
      oldAttr = (Attr)oldAttr.cloneNode(true);

    // Tracking is off during the superclass call so that any overridden mutator it reaches records
    // nothing; restoring the saved flag afterwards keeps an untracked caller untracked.
    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    super.setAttribute(name, value);
    ownerDoc.setTrackingModifications(tracking);

    // Read after the call, so newAttr is the node now held by the element, whether reused or newly
    // created.
    Attr newAttr = getAttributeNode(name);
    if (ownerDoc.isTrackingModifications())
    {
      AttributeModification sa = new AttributeModification(SET, name,
          null, newAttr, oldAttr);
      ownerDoc.addModification(sa);
    }
  }

  public void setAttributeNS(String namespaceURI, String qualifiedName,
      String value) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".setAttribute: " + qualifiedName + "=" + value);
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // The local name is what follows the first colon; with no colon, indexOf gives -1 and the
    // whole name is kept, so x:id gives id and id stays id.
    String localName = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    Attr oldAttr = getAttributeNodeNS(namespaceURI, localName);

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    super.setAttributeNS(namespaceURI, qualifiedName, value);
    ownerDoc.setTrackingModifications(tracking);

    Attr newAttr = getAttributeNodeNS(namespaceURI, localName);
    if (ownerDoc.isTrackingModifications())
    {
      AttributeModification sa = new AttributeModification(SET_NS,
          qualifiedName, namespaceURI, newAttr, oldAttr);
      ownerDoc.addModification(sa);
    }
  }

  public void removeAttribute(String name) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".removeAttribute: " + name);

    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // Recorded before the superclass call, while the node can still be fetched; a name that is not
    // present records nothing.
    if (ownerDoc.isTrackingModifications() && hasAttribute(name))
    {
      Attr oldAttr = getAttributeNode(name);
      AttributeModification sa = new AttributeModification(REMOVE,
          oldAttr);
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    super.removeAttribute(name);
    ownerDoc.setTrackingModifications(tracking);
  }

  public Attr setAttributeNode(Attr newAttr) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".setAttributeNode: " + newAttr.getName() + "=" + newAttr.getValue());
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // The attribute currently stored under the same name, or null, is recorded as the old state so
    // undo can put it back.
    if (ownerDoc.isTrackingModifications())
    {
      Attr oldAttr = getAttributeNode(newAttr.getName());
      String name = newAttr.getName();

      AttributeModification sa = new AttributeModification(SET,
          name, null, newAttr, oldAttr);
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Attr toRet = super.setAttributeNode(newAttr);
    ownerDoc.setTrackingModifications(tracking);
    return toRet;
  }

  public Attr setAttributeNodeNS(Attr newAttr) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".setAttributeNode: " + newAttr.getName() + "=" + newAttr.getValue());
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // Records the same way as setAttributeNode, with the old attribute looked up by its qualified
    // name, then delegates to the namespace-aware superclass method.
    if (ownerDoc.isTrackingModifications())
    {
      Attr oldAttr = getAttributeNode(newAttr.getName());
      String name = newAttr.getName();

      AttributeModification sa = new AttributeModification(SET,
          name, null, newAttr, oldAttr);
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Attr toRet = super.setAttributeNodeNS(newAttr);
    ownerDoc.setTrackingModifications(tracking);
    return toRet;
  }

  public Attr removeAttributeNode(Attr oldAttr) throws DOMException
  {
    System.out.println("- [element:'" + this.getNodeName() + "']"
        + ".removeAttributeNode: " + oldAttr.getName());
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // The removed node itself is kept as a REMOVE record, so undo can set it back with
    // setAttributeNode.
    if (ownerDoc.isTrackingModifications())
    {
      AttributeModification sa = new AttributeModification(REMOVE,
          oldAttr);
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Attr toRet = super.removeAttributeNode(oldAttr);
    ownerDoc.setTrackingModifications(tracking);
    return toRet;
  }

  public void setNodeValue(String nodeValue) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".setNodeValue: " + nodeValue);
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    if (ownerDoc.isTrackingModifications())
    {
      final String oldValue = getNodeValue();
      // Object one holds the new value and object two the old one; undo writes back the old value
      // and redo the new one, both through this overridden method.
      XMLModification sa = new XMLModification(nodeValue, oldValue)
      {
        public void undo()
        {
          setNodeValue((String)getObjectTwo());
        }

        public void redo()
        {
          setNodeValue((String)getObjectOne());
        }
      };
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    super.setNodeValue(nodeValue);
    ownerDoc.setTrackingModifications(tracking);
  }

  public Node insertBefore(Node newChild, Node refChild) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
    {
      String newNodeName = (newChild == null) ? "null" : newChild.getNodeName();
      String refNodeName = (refChild == null) ? "null" : refChild.getNodeName();

      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".insertBefore: " + newNodeName + " (before " + refNodeName + ")");
    }
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    if (ownerDoc.isTrackingModifications())
    {
      // Undo removes the inserted child; redo inserts it again before the same reference node.
      XMLModification sa = new XMLModification(newChild, refChild)
      {
        public void undo()
        {
          removeChild((Node)getObjectOne());
        }

        public void redo()
        {
          insertBefore((Node)getObjectOne(), (Node)getObjectTwo());
        }

        public String toString()
        {
          return getTagName() + " insertBefore "
              + ((Node)getObjectOne()).getNodeName() + " "
              + ((Node)getObjectTwo()).getNodeName();
        }
      };
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Node toRet = super.insertBefore(newChild, refChild);
    ownerDoc.setTrackingModifications(tracking);
    return toRet;
  }

  public Node replaceChild(Node newChild, Node oldChild) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".replaceChild: " + oldChild.getNodeName() + " ---> "
          + newChild.getNodeName());
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    if (ownerDoc.isTrackingModifications())
    {
      // Object one is the new child and object two the child it replaced; undo swaps them back and
      // redo repeats the replacement.
      XMLModification sa = new XMLModification(newChild, oldChild)
      {
        public void undo()
        {
          replaceChild((Node)getObjectTwo(), (Node)getObjectOne());
        }

        public void redo()
        {
          replaceChild((Node)getObjectOne(), (Node)getObjectTwo());
        }
      };
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Node toRet = super.replaceChild(newChild, oldChild);
    ownerDoc.setTrackingModifications(tracking);
    return toRet;
  }

  public Node removeChild(Node oldChild) throws DOMException
  {
    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".removeChild: " + oldChild.getNodeName());
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    if (ownerDoc.isTrackingModifications())
    {
      // The next sibling is captured before removal to remember the position: undo reinserts the
      // child before that sibling, or appends it when the removed child was last.
      XMLModification sa = new XMLModification(oldChild, oldChild.getNextSibling())
      {
        public void undo()
        {
          if (getObjectTwo() != null)
            insertBefore((Node)getObjectOne(), (Node)getObjectTwo());
          else
            appendChild((Node)getObjectOne());
        }

        public void redo()
        {
          removeChild((Node)getObjectOne());
        }

        public String toString()
        {
          return getTagName() + " removed "
              + ((Node)getObjectOne()).getNodeName();
        }
      };
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Node toRet = super.removeChild(oldChild);
    ownerDoc.setTrackingModifications(tracking);

    return toRet;
  }

  /**
   * True when walking up parent links reaches a Document node; a subtree whose top node has no
   * parent yields false.
   */
  private boolean isAttached()
  {
    Node node = this;
    while (node != null)
    {
      if (node instanceof Document)
        return true;
      node = node.getParentNode();
    }

    return false;
  }

  /**
   * Returns this document's append stack, creating an empty one on first use.
   */
  Vector getStackForDocument(Document doc)
  {
    Vector stack = (Vector)stacks.get(doc);
    if (stack == null)
    {
      stack = new Vector();
      stacks.put(doc, stack);
    }
    return stack;
  }

  /**
   * Static map from each document to its append stack; entries are added on demand and never
   * removed in these methods.
   */
  private static Hashtable stacks = new Hashtable();

  /**
   * Before appending, pops and finishes every stacked element that is neither this element nor
   * reported by XMLUtil.isNodeDescendentOf as containing it. Example of a depth-first build: root
   * appends A, giving [A]; A appends B, giving [A, B]; root then appends C, so B and then A are
   * finished and popped, and C is pushed, giving [C].
   */
  public Node appendChild(Node newChild) throws DOMException
  {
    Vector stack = getStackForDocument(ownerDoc);
    // First, check to see if this is a new branch of the tree creating
    // new elements as we go - use the stack as a means to detect this
    // and then notify the objects on the stack that we leave if we've changed
    // elements
    while ((stack.size() > 0) && stack.lastElement() instanceof XMLElement
        && (this != stack.lastElement())
        && (!XMLUtil.isNodeDescendentOf(this, (Node)stack.lastElement())))
    {
      // we've recursed and are moving up the tree
      // finish up with each node left below this one
      ((XMLElement)stack.lastElement())._finishedParsing();
      stack.removeElement(stack.lastElement());
    }

    // Only XMLElement children are pushed, so text and other nodes never receive _finishedParsing;
    // this stack work runs whether or not tracking is on.
    if (newChild instanceof XMLElement)
    {
      stack.addElement(newChild);
    }

    if (debug && (!XMLDriver.isParsing()))
      System.out.println("- [element:'" + this.getNodeName() + "']"
          + ".appendChild: " + newChild.getNodeName());
    if (isAttached())
      XMLDriver.setDocumentEdited(this.getOwnerDocument(), true);

    // Recorded only while tracking and while XMLUtil.isAttached holds for this element, so appends
    // into a detached subtree leave no undo entry.
    if (ownerDoc.isTrackingModifications() && XMLUtil.isAttached(this))
    {
      XMLModification sa = new XMLModification(newChild)
      {
        public void undo()
        {
          removeChild((Node)getObjectOne());
        }

        public void redo()
        {
          appendChild((Node)getObjectOne());
        }

        public String toString()
        {
          return getTagName() + " appended "
              + ((Node)getObjectOne()).getNodeName();
        }
      };
      ownerDoc.addModification(sa);
    }

    boolean tracking = ownerDoc.isTrackingModifications();
    ownerDoc.setTrackingModifications(false);
    Node toRet = super.appendChild(newChild);
    ownerDoc.setTrackingModifications(tracking);
    return toRet;
  }

  /**
   * Undo record for attribute changes. It stores either the Attr nodes or the string values of the
   * old and new state, and acts on the enclosing element.
   */
  private class AttributeModification extends XMLModification
  {
    Attr removedNode = null;
    String name = null;
    String ns = null;
    String value = null;
    String oldValue = null;
    int modificationType;

    Attr newAttr = null;
    Attr oldAttr = null;

    /**
     * Node-based form used by the setters; value and oldValue stay null, so undo relies on oldAttr
     * or, failing that, on removal.
     */
    private AttributeModification(int modType, String nameS, String nsS,
        Attr newAttr, Attr oldAttr)
    {
      modificationType = modType;
      name = nameS;
      ns = nsS;
      this.newAttr = newAttr;
      this.oldAttr = oldAttr;
    }

    /**
     * Value-based form: undo and redo use these strings when the matching Attr field is null.
     */
    private AttributeModification(int modType, String nameS, String nsS,
        String valS, String oldValS)
    {
      modificationType = modType;
      name = nameS;
      ns = nsS;
      value = valS;
      oldValue = oldValS;
    }

    /**
     * Only a REMOVE type keeps the node; for any other type only the type is stored.
     */
    private AttributeModification(int modType, Attr remNode)
    {
      modificationType = modType;
      if (modType == REMOVE)
        removedNode = remNode;
    }

    public String toString()
    {
      return getTagName() + " set attribute " + name + " = " + value;
    }

    public void undo()
    {
      switch (modificationType)
      {
        case REMOVE:
          setAttributeNode(removedNode);
          break;
        case SET:
          // The new node comes off first, then the old state is restored: the saved old node, else
          // the old string value, else removal of any attribute still present under the name.
          if (newAttr != null)
            removeAttributeNode(newAttr);
          if (oldAttr != null)
            setAttributeNode(oldAttr);
          else if (oldValue != null)
            setAttribute(name, oldValue);
          else if (XMLUtil.getAttribute(XMLElement.this, name) != null)
            removeAttribute(name);
          break;
        case SET_NS:
          if (newAttr != null)
            removeAttributeNode(newAttr);
          if (oldAttr != null)
            setAttributeNodeNS(oldAttr);
          else if (oldValue != null)
            setAttributeNS(name, ns, oldValue);
          else if (XMLUtil.getAttribute(XMLElement.this, name) != null)
            removeAttribute(name);
          break;
        default:
          break;
      }
    }

    public void redo()
    {
      // Mirrors undo: takes off the old node, then puts back the new node or, failing that, the
      // new string value.
      switch (modificationType)
      {
        case REMOVE:
          removeAttributeNode(removedNode);
          break;
        case SET:
          if (oldAttr != null)
            removeAttributeNode(oldAttr);
          if (newAttr != null)
            setAttributeNode(newAttr);
          else if (value != null)
            setAttribute(name, value);
          break;
        case SET_NS:
          if (oldAttr != null)
            removeAttributeNode(oldAttr);
          if (newAttr != null)
            setAttributeNodeNS(newAttr);
          else if (value != null)
            setAttributeNS(name, ns, value);
          break;
        default:
          break;
      }
    }
  }
}
