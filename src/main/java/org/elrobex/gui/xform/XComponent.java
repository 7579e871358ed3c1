package org.elrobex.gui.xform;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.elrobex.gui.util.DialogPanel;
import org.elrobex.gui.zoom.ZoomLayerPanel;
import org.elrobex.gui.zoom.ZoomMaster;
import org.elrobex.util.Cache;
import org.elrobex.xml.XMLDriver;
import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Superclass of components which implement XForms functionality.
 */
public abstract class XComponent extends JComponent {

	static boolean helpEnabled = true;
	private static XMLDriver xmlDriver = XMLDriver.getDefaultDriver();

	private Node parentNode;
	public static final String PATH_CAPTION = "label";
	public static final String PATH_REF = "@ref";
	private Element componentElement = null;
	private Hashtable listeners = new Hashtable();
	private static Hashtable mappings = new Hashtable();
	String helpText = null;
	private Document langDocument1;
	private Document langDocument2;
	private Document langDocument3;
	private String langName1;
	private String langName2;
	private String langName3;
	private String processName;
	/**
	 * A class to be used in place of LabelBorder.
	 */
	private static Class labelBorderClass;

	static {
		try {

			/*load XComponent definitions into cache*/
			xmlDriver.parseResource("/resources/elrobex.xcomponents.xml");

			/*add in any already defined forms*/
			Hashtable xforms = new Hashtable();
			Cache xformsCache = Cache.getCache(XForm.FORM_CACHE);
			if (xformsCache != null) {
				Enumeration keys = xformsCache.getKeys();
				while (keys.hasMoreElements()) {
					Object obj = keys.nextElement();
					xforms.put(obj, xformsCache.get(obj));
				}
			}

			/*load resource XForm defintions*/
			xmlDriver.parseResource("/resources/elrobex.forms.xml");

			/*re-add earlier defined ones*/
			Enumeration keys = xforms.keys();
			while (keys.hasMoreElements()) {
				Object obj = keys.nextElement();
				xformsCache.put(obj, xforms.get(obj));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		labelBorderClass = null;
	}

	/**
	 * Enable/disable help message pop-ups.
	 * @param newEnabled flag indicating whether help enabled.
	 * 
	 * This has no effect if no help text has been associated with the component.
	 */
	public static void setHelpEnabled(boolean newEnabled) {
		helpEnabled = newEnabled;
	}

	/**
	 * Returns flag whether help pop-ups enabled.
	 */
	public static boolean isHelpEnabled() {
		return helpEnabled;
	}

	/**
	 * Constructor used for XComponent.
	 */
	public XComponent() {
		addMouseListener(new MouseAdapter() {
			/**
			 * Invoked when the mouse enters a component.
			 */
			public void mouseEntered(MouseEvent e) {
				if (helpEnabled && helpText != null) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
			}

			/**
			 * Invoked when the mouse exits a component.
			 */
			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			/**
			 * Invoked when a mouse button has been released on a component.
			 */
			public void mouseReleased(MouseEvent e) {
				if (getParentXForm() == null) {
					return;
				}
				if (getParentXForm().getClass() != XForm.class)
					return;

				if (helpEnabled && helpText != null) {
					JEditorPane helpEditorPane = new JEditorPane("text/html", helpText);
					helpEditorPane.setEditable(false);
					JScrollPane helpScrollPane = new JScrollPane(helpEditorPane);
					helpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					DialogPanel helpDialogPanel = new DialogPanel(XComponent.this, "Field Description", helpScrollPane);
					helpDialogPanel.setBounds(50, 50, 250, 250);
					helpEditorPane.setCaretPosition(0);
					helpDialogPanel.run();
				}
			}
		});
	}

	/**
	 * Sets the object to be editable.
	 * @param editable true if object is to be editable.
	 */
	public abstract void setEnabled(boolean editable);

	/**
	 * Configures this component based on information within XML Element.
	 */
	public abstract void configure(Element elem) throws Exception;

	/**
	 * Clears the content of this control.
	 */
	public abstract void clear();

	/**
	 * Add Node for displaying/editing by XComponent.
	 */
	public abstract void addDataNode(Node node);

	/**
	 * Refreshes XComponent from data values in added Nodes.
	 */
	public abstract void refreshFromDataNodes();

	/**
	 * Returns true if this component can receive keyboard focus.
	 * This returns true unless overridden.
	 */
	public boolean hasFocusableComponent() {
		return true;
	}

	/* set the default label border class to use.*/
	public static void setDefaultLabelBorderClass(Class c) {
		labelBorderClass = c;
	}

	public static Class getDefaultLabelBorderClass() {
		return (labelBorderClass != null) ? labelBorderClass : LabelBorder.class;
	}

	public void setLabel(String label) {
		Border border = getBorder();
		if (border == null) {
			setBorder(getNewLabelBorder(label));
		} else if (border instanceof LabelBorder) {
			((LabelBorder) border).setLabelString(label);
		}
	}

	private LabelBorder getNewLabelBorder(String label) {
		if (labelBorderClass != null) {
			/*for now we assume it's (or derived from) a LabelBorder*/
			try {
				LabelBorder l = (LabelBorder) labelBorderClass.newInstance();
				l.setLabelString(label);
				return l;
			} catch (Exception e) {
			}
		}
		return new LabelBorder(label);
	}

	/**
	 * Add a mapping from node to java class.
	 * @param nodeName the node key.
	 * @param clazz the java class value.
	 */
	public static void addMapping(String nodeName, Class clazz) {
		mappings.put(nodeName, clazz);
	}

	/**
	 * Returns java class for XNode object.
	 */
	public static Class getMapping(String nodeName) {
		Class c = (Class) mappings.get(nodeName);
		String s = null;
		if (c == null) {
			try {
				Element elem = (Element) Cache.get("xcomponents", nodeName);
				s = elem.getAttribute("class");
				c = Class.forName(s);
			} catch (ClassNotFoundException e) {
				System.err.println("Warning: XComponent class not found: " + s);
			} catch (Exception e) {
				System.err.println("Warning: XComponent class not found: " + s);
			}
		}
		return c;
	}

	public void addXComponentListener(XComponentListener listener) {
		listeners.put(listener, listener);
	}

	public void removeXComponentListener(XComponentListener listener) {
		listeners.remove(listener);
	}

	public boolean isZoomable() {
		return false;
	}

	protected final void fireEditedEvent(Node node) {
		fireEditedEvent(this, node);
	}

	/**
	 * Propagate event to all listeners.
	 * @param xc the component that was edited.
	 * @param node the node that was edited.
	 */
	protected final void fireEditedEvent(XComponent xc, Node node) {
		Enumeration e;

		e = listeners.elements();
		while (e.hasMoreElements()) {
			((XComponentListener) e.nextElement()).nodeEdited(this, node);
		}

		// refresh the labels of zoom layers that show an XForm
		ZoomMaster zoomMaster = getZoomMaster();
		for (int i = 0; zoomMaster != null && i < zoomMaster.getLayerCount(); i++) {
			Component comp = zoomMaster.getLayerAt(i).getView();
			if (comp instanceof JScrollPane)
				comp = ((JScrollPane) comp).getViewport().getView();
			if (comp instanceof XForm) {
				zoomMaster.getLayerAt(i).setLabel(((XForm) comp).getCaption());
				zoomMaster.getLayerAt(i).repaint();
			}
		}
	}

	/**
	 * Returns true if this component creates its own nodes.
	 */
	public boolean createsOwnNodes() {
		return false;
	}

	public final Element getComponentElement() {
		return componentElement;
	}

	private String prepareHelpString(Element helpElement) {
		if (helpElement == null)
			return null;
		String helpText = getElementAsString(helpElement);
		return helpText.trim().replace('\n', ' ').replace('\t', ' ');
	}

	public String getElementAsString(Element elem) {
		String str = "";
		NodeList nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Text) {
				str += nl.item(i).getNodeValue();
			} else if (nl.item(i) instanceof Element) {
				getElementAsString((Element) nl.item(i));
				str
					+= "<"
						+ nl.item(i).getNodeName()
						+ ">"
						+ getElementAsString((Element) nl.item(i))
						+ "</"
						+ nl.item(i).getNodeName()
						+ ">";

			}
		}
		return str;
	}

	public String getCaption() {
		String caption = null;
		try {
			Node[] captions = XMLUtil.select(componentElement, XComponent.PATH_CAPTION);
			Node captionElem = captions[0];
			caption = captionElem.getFirstChild().getNodeValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (caption == null)
			caption = "";
		return caption;
	}
	
	public String getCaptionXForm() {
		String captionxf = null;
		String xpath = "*[name()='xf:label']/@ref";
		Node[] captionsxf = XMLUtil.select(componentElement, xpath);
		String x = captionsxf.length > 0 ? captionsxf[0].getNodeValue() : null;
		if(x==null){
			captionxf="";
		}else{
			captionxf = x.substring(x.lastIndexOf("@") + 5, x.length() - 2);
		}		
		return captionxf;
	}

	final void setComponentElement(Element elem) {
		componentElement = elem;
	}

	public final String getRef() {
		return XMLUtil.getStringValue(componentElement, PATH_REF);
	}

	final void setRef(String s) {
		if (componentElement == null)
			return;
		XMLUtil.setStringValue(componentElement, PATH_REF, s);
	}

	public final XForm getParentXForm() {
		Component comp = this;
		while (comp != null && !(comp instanceof XForm))
			comp = comp.getParent();
		return (XForm) comp;
	}

	public ZoomMaster getZoomMaster() {
		Component comp = this;
		while (comp != null && !(comp instanceof ZoomMaster))
			comp = comp.getParent();
		return (ZoomMaster) comp;
	}

	protected ZoomLayerPanel getZoomLayer() {
		Component comp = this;
		while (comp != null && !(comp instanceof ZoomLayerPanel))
			comp = comp.getParent();
		return (ZoomLayerPanel) comp;
	}

	public Frame getFrame() {
		/*get the window containing this component, and cast to Frame*/
		try {
			return (Frame) SwingUtilities.windowForComponent(this);
		} catch (Exception e) {
		}
		return null;
	}

	public Node getDataNodeParent() {
		return parentNode;
	}

	void setDataNodeParent(Node parent) {
		this.parentNode = parent;
	}

	public void addLangDocuments(
		Document langDocument1,
		Document langDocument2,
		Document langDocument3) {
		this.langDocument1 = langDocument1;
		this.langDocument2 = langDocument2;
		this.langDocument3 = langDocument3;
	}
	
	public void addLangNames(
			String langName1,
			String langName2,
			String langName3) {
		this.langName1 = langName1;
		this.langName2 = langName2;
		this.langName3 = langName3;
	}
	public Document getLangDocument1() {
		return langDocument1;
	}

	public Document getLangDocument2() {
		return langDocument2;
	}

	public Document getLangDocument3() {
		return langDocument3;
	}
	public String getLangName1() {
		return langName1;
	}

	public String getLangName2() {
		return langName2;
	}

	public String getLangName3() {
		return langName3;
	}
	
	public void setProcessName(String processName) {
		this.processName = processName;
	}	
	public String getProcessName() {
		return processName;
	}
	
	public void paint(Graphics g) {
		Component c = SwingUtilities.windowForComponent(this).getFocusOwner();
		if (c != null) {
			if (c.getParent() == this)
				g.setColor(Color.blue);
		}
		super.paint(g);
	}
}
