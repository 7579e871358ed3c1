package org.elrobex.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 *Extends org.apache.xerces.dom.DocumentImpl.  Elements, texts
 *and attributes are created as XMLElements, XMLTexts and
 *XMLAttributes, respectively.  Element classes may be mapped
 *to tag names.<p>
 *
 *XMLDocument supports undo/redo via a modification stack scheme.
 *<p>The undo method
 *pops the last modification off the modification stack and reverses it.
 *The redo method reapplies the last undone modification.<p>
 *
 *Modifications may be grouped by begin/endCompoundModification.
 */

public class XMLDocument extends DocumentImpl {

	// ***************************** CLASSMEMBERS ******************************

	transient XMLDriver ourDriver = null;

	private static Vector classMaps = new Vector();
	private static Hashtable mappedTags = new Hashtable();
	private Class defaultElementClass = null;

	private boolean isTrackingModifications = false;
	private int maxMods = 50;
	private Vector modStack = new Vector();
	private Vector undoneStack = new Vector();
	private boolean parserUtilitiesEnabled = true;
    private Hashtable modificationListeners = new Hashtable();

	// ************************ MODIFICATION TRACKER INNER CLASSES ********************

	// This class takes multiple modifications and adds them to a list of modifications.
	// Its undo() and redo() methods undo and redo that list in its entirety.	

	private class CompoundModification extends XMLModification {
		// =============== POST CONSTRUCTION =================

		private void addModification(XMLModification mod) {
			mods.addElement(mod);
		}
		// =============== OVERRIDING FUNCTIONS ===========

		public void undo() {
			for (int i = mods.size() - 1; i >= 0; i--) {
				((XMLModification) mods.elementAt(i)).undo();
			}
		}
		public void redo() {
			for (int i = 0, l = mods.size(); i < l; i++) {
				((XMLModification) mods.elementAt(i)).redo();
			}
		}
		public int getSize() {
			return mods.size();
		}

		// ================= OBJECT OVERRIDES ===========

		public String toString() {
			return "CompoundModification (" + mods.size() + " modifications)";
		}

		private Vector mods = new Vector();

	} // end CompoundModification inner class
	private Vector compoundModificationStack = new Vector();

    public void addModificationListener(ModificationListener l) {
        modificationListeners.put(l, l);
    }

    public void removeModificationListener(ModificationListener l) {
        modificationListeners.remove(l);
    }

	// ************************** PACKAGE HELPERS ************************

	void disableParserUtilities() {
		parserUtilitiesEnabled = false;
	}
	void enableParserUtilities() {
		parserUtilitiesEnabled = true;
	}

	boolean parserUtilitiesEnabled() {
		return parserUtilitiesEnabled;
	}

	void clearModificationStacks() {
		modStack.removeAllElements();
		undoneStack.removeAllElements();
	}
	// ************************* GET/SET METHODS ************************

	/**
	 * For inspecting the current state of the modificationTracking flag.
	 * If a modification is tracked, it is
	 * added to a modification stack for future undos or redos.
	 */
	public boolean isTrackingModifications() {
		return isTrackingModifications;
	}

	/**
	 *If true, modifications reported to this document
	 *are tracked by a modification stack maintained by this class.
	 */
	public void setTrackingModifications(boolean isTrackingModifications) {
		this.isTrackingModifications = isTrackingModifications;
	}

	/**
	 * Returns size of modification stack.
	 */
	public int getModificationStackSize() {
		return modStack.size();
	}
	
    	/**
    	 * Returns size of undo stack.
    	 */
    	public int getUndoneStackSize() {
        	return undoneStack.size();
    	}

	/**
	 * Starts a compound modification--simply groups a series of
	 * modifications into a list.
	 */
	public void beginCompoundModification() {
		CompoundModification newModification = new CompoundModification();
		compoundModificationStack.addElement(newModification);
	}

	/**
	 * Finishes a compound modification--a modification-set containing all
	 * modifications since beginCompoundModification() was last called.
	 * Compound modifications may be nested; all of them are
	 * treated as a single modification for undo/redo purposes.
	 * Returns the number of modifications in the finished set.
	 */
	public int endCompoundModification() { // nesting occurs automatically
		if (compoundModificationStack.size() > 0) {
			CompoundModification cm =
				(CompoundModification) compoundModificationStack.lastElement();
			compoundModificationStack.remove(cm);
			addModification(cm);
			return cm.getSize();
		}
		return 0;
	}

	/**
	 * Undo n modifications.  
	 */

	public void undo(int n) {
		for (int i = 0; i < n; i++)
			undo();
	}

	void addModification(XMLModification newModification) {
		if (isTrackingModifications) {
			undoneStack.removeAllElements();

			if (compoundModificationStack.size() > 0)
				((CompoundModification) compoundModificationStack.lastElement())
						.addModification(
					newModification);
			else {
				if ((newModification instanceof CompoundModification)
						&& ((CompoundModification) newModification).getSize()
								< 1)
					return;

				if (XMLDriver.isParsing())
					return;
				modStack.addElement(newModification);
				if (modStack.size() > maxMods) {
					modStack.removeElementAt(0);
				}
                Enumeration listeners = modificationListeners.elements();
                while (listeners.hasMoreElements()) {
                    ((ModificationListener) listeners.nextElement()).modificationAdded(newModification);
                }
			}
		}
	}

	/**
	 * Pops the last modification off the modification stack and reverses it.
	 */
	public void undo() {
		boolean tracking = isTrackingModifications;
		isTrackingModifications = false;

		if (modStack.size() > 0) {
			XMLModification mod = null;
			try {

				mod = (XMLModification) modStack.lastElement();
				if (mod != null) {
					mod.undo();
					modStack.removeElementAt(modStack.size() - 1);
					undoneStack.addElement(mod);
				} else
					System.out.println("WARNING! null modification.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isTrackingModifications = tracking;
	}

	/**
	 * Redo n modifications.  
	 */

	public void redo(int n) {
		for (int i = 0; i < n; i++)
			redo();
	}

	/**
	 * Redo last element in redo stack.  
	 */

	public void redo() {
		boolean tracking = isTrackingModifications;
		isTrackingModifications = false;

		if (undoneStack.size() > 0) {
			XMLModification mod = null;
			try {
				mod =
					(XMLModification) undoneStack.lastElement();
				mod.redo();

				undoneStack.removeElementAt(undoneStack.size() - 1);
				modStack.addElement(mod);

				if (modStack.size() > maxMods) {
					modStack.removeElementAt(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isTrackingModifications = tracking;

	}

	// ********************** CLASS/TAGNAME MAPPING *********************************

	/**
	 *Registers the given map so that elements with its
	 *tag name are created as instances of its target class.
	 */

	public static ElementClassMap addMapping(ElementClassMap classMap) {
		mappedTags.put(classMap.getTagName(), classMap.getTagName());
		classMaps.addElement(classMap);
		return classMap;
	}

	/**
	 *Maps a tag name in any namespace to an element class
	 *name, used upon element creation
	 */

	public static ElementClassMap addMapping(String tagName, String className) {
		mappedTags.put(tagName, tagName);
		if (tagName.indexOf(':') < 0) {
			tagName = "*:" + tagName;
		} else {
			System.out.println(tagName);
			System.out.print("WARNING: mapping with namespace imbedded ");
			System.out.println("into tag string.");
			System.out.print("  Use addMapping(String nsURI,String tagName,");
			System.out.println("String className)");
		}
		ElementClassMap classMap =
			new ElementClassMap(tagName, className);
		classMaps.addElement(classMap);
		return classMap;
	}

	/**
	 *Maps a tag name in the given namespace to an element
	 *class name.
	 */

	public static ElementClassMap addMapping(
		String nsURI,
		String tagName,
		String className) {
		mappedTags.put(tagName, tagName);
		ElementClassMap classMap =
			new ElementClassMap(
				nsURI + ":" + tagName,
				className);
		classMaps.addElement(classMap);
		return classMap;

	}

	/**
	 *Maps a tag name in any namespace to an element class,
	 *used upon element creation
	 */

	public static ElementClassMap addMapping(String tagName, Class cls) {
		mappedTags.put(tagName, tagName);

		if (tagName.indexOf(':') < 0) {
			tagName = "*:" + tagName;
		} else {
			System.out.print("WARNING: mapping with namespace imbedded ");
			System.out.println("into tag string.");
			System.out.print("  Use addMapping(String nsURI,String tagName,");
			System.out.println("Class cls)");
		}
		ElementClassMap classMap =
			new ElementClassMap(tagName, cls);
		classMaps.addElement(classMap);
		return classMap;
	}

	/**
	 *Maps a tag name in the given namespace to an element
	 *class.
	 */

	public static ElementClassMap addMapping(
		String nsURI,
		String tagName,
		Class cls) {
		mappedTags.put(tagName, tagName);

		ElementClassMap classMap =
			new ElementClassMap(
				nsURI + ":" + tagName,
				cls);
		classMaps.addElement(classMap);
		return classMap;

	}

	/**
	 *Removes every occurrence of the given map
	 */

	public static void removeMapping(ElementClassMap classMap) {
		while (classMaps.contains(classMap)) {
			classMaps.remove(classMap);
		}
	}

	/**
	 *NOT IMPLEMENTED
	 */

	public static void removeMapping(String nsURI, String tagName) {
		System.out.print("*****   WARNING!!! removeMapping");
		System.out.println("(String nsURI,String tagName) not done...");
		System.out.println("*****   " + tagName + " not removed...");
	}

	/**
	 *NOT IMPLEMENTED
	 */

	public static void removeMapping(String tagName) {
		System.out.print("*****   WARNING!!! removeMapping(String tagName) ");
		System.out.println("not done...");
		System.out.println("*****   " + tagName + " not removed...");
	}

	/**
	 *Returns true if a mapping exists for the given mapping name
	 */
	public static boolean isMapped(String tagName) {
		return getMappingClassName(tagName) != null;
	}

	/**
	 *Returns true if a mapping exists for the given namespace and tag name
	 */
	public static boolean isMapped(String nsURI, String tagName) {
		return getMappingClassName(nsURI + ":" + tagName) != null;
	}

	/**
	 *Used in element creation
	 */
	public static String getMappingClassName(String nsURI, String tagname) {
		return getMappingClassName(nsURI + ":" + tagname);
	}

	/**
	 *Used in element creation
	 */
	public static String getMappingClassName(String tagName) {

		// later maps override earlier maps, so we go from
		// the last mapping to the first

		for (int i = classMaps.size() - 1; i >= 0; i--) {
			ElementClassMap m = (ElementClassMap) classMaps.elementAt(i);
			if (m.getMappingName().equals(tagName)) {
				return m.getTargetClassName();
			}
		}

		return null;
	}

	// *************************** CONSTRUCTION ********************************

	/**
	 * Takes the current XMLDriver as owner and uses its
	 * default element class, if there is a driver.
	 */
	public XMLDocument() {

		ourDriver = XMLDriver.getCurrentXMLDriver();
		defaultElementClass =
			ourDriver != null ? ourDriver.getDefaultElementClass() : null;
	}

	/**
	 * @see XMLDocument#XMLDocument()
	 * @see org.apache.xerces.dom.DocumentImpl#DocumentImpl()
	 */

	public XMLDocument(boolean grammarAccess) {
		super(grammarAccess);

		ourDriver = XMLDriver.getCurrentXMLDriver();
		defaultElementClass =
			ourDriver != null ? ourDriver.getDefaultElementClass() : null;
	}

	/**
	 * @see XMLDocument#XMLDocument()
	 * @see org.apache.xerces.dom.DocumentImpl#DocumentImpl(DocumentType)
	 */
	public XMLDocument(DocumentType doctype) {
		super(doctype);

		ourDriver = XMLDriver.getCurrentXMLDriver();
		defaultElementClass =
			ourDriver != null ? ourDriver.getDefaultElementClass() : null;
	}

	/**
	 * @see XMLDocument#XMLDocument()
	 * @see org.apache.xerces.dom.DocumentImpl#DocumentImpl(DocumentType,boolean)
	 */

	public XMLDocument(DocumentType doctype, boolean grammarAccess) {
		super(doctype, grammarAccess);

		ourDriver = XMLDriver.getCurrentXMLDriver();
		defaultElementClass =
			ourDriver != null ? ourDriver.getDefaultElementClass() : null;


	}

	// ************************** NODE CREATION **********************************

	/**
	 * Creates an XMLElement, or an instance of the class mapped
	 * to the local part of the qualified name.
	 *
	 * @see org.apache.xerces.dom.DocumentImpl#createElementNS(java.lang.String, java.lang.String)
	 */

	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
        return newElement(namespaceURI, qualifiedName);
    }
    public Element createElement(String tagName) throws DOMException {
        return newElement(null, tagName);
    }

    private XMLElement newDefaultElement(String namespaceURI, String tagName)
		throws DOMException {

		// XMLElement creation
		if (defaultElementClass == null)
			return new XMLElement(this, namespaceURI, tagName);

		try {
			Class[] classArgs =
				{ XMLDocument.class, String.class, String.class };

			Object[] args = { this, namespaceURI, tagName };
			Object e =
				defaultElementClass
					.getConstructor(classArgs)
					.newInstance(
					args);

			if (e instanceof XMLElement) {
				return (XMLElement) e;
			}
			
			else {
				System.out.println(
					"Unable to create default element: "
						+ defaultElementClass.getName());
				System.out.println("Must be subclass of XMLElement...");
			}
		} catch (InstantiationException ie) {
			System.out.println(ie);
			System.out.println(
				"Unable to create default element: "
					+ defaultElementClass.getName());
		} catch (IllegalAccessException iae) {
			System.out.println(iae);
			System.out.println(
				"Unable to create default element: "
					+ defaultElementClass.getName());
			System.out.println("Make sure constructor is public...");
		} catch (InvocationTargetException ite) {
			System.out.println(ite);
			System.out.println(
				"Unable to create default element: "
					+ defaultElementClass.getName());
		} catch (NoSuchMethodException nsme) {
			System.out.println(nsme);
			System.out.println(
				"Unable to create default element: "
					+ defaultElementClass.getName());
			System.out.println("Must implement <constructor>");
			System.out.println("(XMLDocument,String,String)...");
		}

		return new XMLElement(this, namespaceURI, tagName);



    }
    private XMLElement newElement(String namespaceURI, String tagName)
			throws DOMException {


		// Check for namespace prefix, remove it if existent.

		if (tagName.indexOf(':') > -1) {
			tagName = tagName.substring(tagName.indexOf(':') + 1);
		}

		// we quickly check for a hash table entry

		if (mappedTags.get(tagName) == null) {
			return newDefaultElement(namespaceURI, tagName);
		}

		// try the namespace mapping first, then the any-namespace
		// mapping, then the plain tag name

		Object mt =
			getMappingClassName(namespaceURI + ":" + tagName);
		if (mt == null)
			mt = getMappingClassName("*:" + tagName);
		if (mt == null && namespaceURI == null)
			mt = getMappingClassName(tagName);

		Class theClass = null;

		if (mt instanceof String) {
			try {
				theClass = Class.forName(mt.toString());

			} catch (ClassNotFoundException cf) {
				System.out.println(cf);
				theClass = null;
			} catch (Exception e) {
				System.out.println(e);
				theClass = null;
			}
		} else if (mt instanceof Class) {
			theClass = (Class) mt;
		}

		if (theClass != null
			&& XMLElement.class.isAssignableFrom(theClass)) {
			// class is assignable to XMLElement...
			try {
				Class[] classArgs = { XMLDocument.class, String.class, String.class };
				Object[] args = { this, namespaceURI, tagName };
				Constructor construct = theClass.getConstructor(classArgs);
				return (XMLElement) construct.newInstance(args);
			} catch (NoSuchMethodException nsm) {
				System.out.println(
					theClass.getName()
						+ " does not have proper constructor.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return newDefaultElement(namespaceURI, tagName);

	}

	/**
	 * Factory super method creates this instead of
	 * org.apache.xerces.dom.TextImpl.
	 * @see XMLText
	 */
	public Text createTextNode(String data) {
		return new XMLText(this, data);
	}

	/**
	 * Factory super method creates this instead of
	 * org.apache.xerces.dom.AttrImpl.
	 * @see XMLAttribute
	 */
	public Attr createAttribute(String name) throws DOMException {
		return new XMLAttribute(this, name);
	}
    	public Attr createAttributeNS(String namespaceURI, String qualifiedName)
					throws DOMException {
        	return new XMLAttributeNS(this, namespaceURI, qualifiedName);
    	}

	/**
	 * Override to copy the explicit prefix of XMLElements
	 * onto the imported nodes.
	 *
	 */
	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		Node node = super.importNode(importedNode, deep);
		updateImportedNode(importedNode, node, deep);
		return node;
	}

	private void updateImportedNode(Node source, Node target, boolean deep) {
		if (source instanceof XMLElement && target instanceof XMLElement)
			((XMLElement) target).explicitPrefix =
				((XMLElement) source).explicitPrefix;

		if (deep) {
			NodeList children = source.getChildNodes();
			NodeList n = target.getChildNodes();
			if (children.getLength() == n.getLength()) {
				for (int i = 0; i < children.getLength(); i++) {
					updateImportedNode(
						children.item(i),
						n.item(i),
						deep);
				}
			}
		}
	}

} // end XMLDocument class
