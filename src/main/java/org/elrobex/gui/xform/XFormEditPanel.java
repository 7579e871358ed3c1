/*
 * Provides an editor for a form layout shown in a zoomable, layered view. The panel wraps an
 * EditableForm in a ZoomMaster and keeps a shared list of selected DOM elements. Keys and toolbar
 * buttons map to actions that reorder those elements in both the DOM and the Swing component list.
 * Mouse clicks go through select(), which updates the selection; a double click or meta-click
 * opens editComponent, a modal dialog that edits one element and, when not accepted, puts back its
 * bind, its appearance attribute and three language documents. EditableForm disables its child
 * controls, routes their clicks back here and paints selection handles; configure must run before
 * the toolbar has any buttons.
 */
package org.elrobex.gui.xform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.elrobex.gui.app.Application;
import org.elrobex.gui.util.DialogPanel;
import org.elrobex.gui.zoom.ZoomAdapter;
import org.elrobex.gui.zoom.ZoomLayerPanel;
import org.elrobex.gui.zoom.ZoomMaster;
import org.elrobex.xml.XMLDocument;
import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XFormEditPanel extends XHeightAdjustable {
  /**
   * Bottom layer form, rebuilt each time addDataNode receives a root element.
   */
  private XForm baseForm;
  /**
   * Layer stack; getTopForm reads the current form from its top layer, so every action works on
   * whichever layer is exposed.
   */
  ZoomMaster zoomer;
  private JToolBar toolbar;
  /**
   * DOM element the base form is built from; stays null after the no-argument constructor until
   * addDataNode supplies one.
   */
  Element rootFormElement;
  /**
   * Holds DOM Elements, not Swing components; actions and EditableForm.paint find components by
   * matching getComponentElement against it. It is cleared whenever layers change, because
   * elements picked in one layer do not belong to another.
   */
  Vector selectedComponents = new Vector();
  private MouseListener clickHandler = null;
  /**
   * Every action passed to a toolbar or key-binding addAction call, so setEnabled can switch them
   * all; the same action can appear more than once.
   */
  private Vector actions = new Vector();
  /**
   * When false, select ignores clicks and EditableForm.paint draws no handles.
   */
  boolean enabled = true;

  /**
   * Owner document of the root element, set only in addDataNode; the move actions group their
   * changes as one compound modification when it is an XMLDocument.
   */
  Document document;

  /**
   * Only the flag and the registered actions change here; the superclass method is not called.
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;

    for (int i = 0; i < actions.size(); i++)
    {
      AbstractAction action = (AbstractAction)actions.elementAt(i);
      action.setEnabled(enabled);
    }
  }

  /**
   * Repaints both the top form and the panel so old handles vanish; the null check covers a top
   * layer whose view is not an XForm.
   */
  public void clearSelection()
  {
    selectedComponents.removeAllElements();
    if (getTopForm() != null)
      getTopForm().repaint();
    repaint();
  }

  public XFormEditPanel()
  {
    // Delegates with a null root, so the base form starts empty until addDataNode.
    this(null);
    setRequestFocusEnabled(true);
    // Repainting on focus changes makes EditableForm.paint switch handle colour, since it asks
    // haveFocus each time.
    addFocusListener(new FocusAdapter(){

      public void focusGained(FocusEvent e)
      {
        repaint();
      }

      public void focusLost(FocusEvent e)
      {
        repaint();
      }
    });
  }

  public ZoomMaster getEditingZoomMaster()
  {
    return zoomer;
  }

  /**
   * Field initializers such as deleteAction run before this body, so every action passed to
   * addAction below already exists. clickHandler is built first because the zoomer, the base form
   * and the layer header all register it.
   */
  public XFormEditPanel(Element rootFormElement)
  {
    clickHandler = new PanelClickHandler(this);

    this.rootFormElement = rootFormElement;
    XForm.setDefaultBorder(new EmptyBorder(4, 4, 4, 3));

    toolbar = new JToolBar();
    toolbar.setFloatable(false);

    zoomer = new EditingZoomMaster(this);
    zoomer.addMouseListener(clickHandler);
    // A newly exposed or added layer has a different top form, so the selection is dropped and
    // that form is reconfigured before painting.
    zoomer.addZoomListener(new ZoomAdapter(){

      public void zoomLayerExposed(ZoomMaster zoom, ZoomLayerPanel newLayer)
      {
        selectedComponents.removeAllElements();
        getTopForm().reconfigure();
        getTopForm().repaint();
      }

      public void zoomLayerAdded(ZoomMaster zoom, ZoomLayerPanel newLayer)
      {
        selectedComponents.removeAllElements();
        getTopForm().reconfigure();
        getTopForm().repaint();
        zoom.repaint();
      }
    });
    zoomer.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(4, 4, 4, 4)));

    if (rootFormElement != null)
      baseForm = new EditableForm(this, rootFormElement);
    else
      baseForm = new EditableForm(this);

    baseForm.addMouseListener(clickHandler);
    // The form is wrapped in a scroll pane; getTopForm unwraps it through the viewport.
    zoomer.setBaseLayer(getProcessName(), new JScrollPane(baseForm));
    // The header may be absent; when present, clicks on it also reach select.
    JComponent header = zoomer.getTopLayer().getHeader();
    if (header != null) {
      header.addMouseListener(clickHandler);
    }
    selectedComponents.removeAllElements();

    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, zoomer);
    setBackground(Color.lightGray);
    // WHEN_FOCUSED bindings fire only while this panel owns focus. Plain and Shift keys share one
    // action, which reads Shift from the event modifiers to extend the selection, while Ctrl
    // variants move the selected elements.
    addAction(KeyEvent.VK_DELETE, 0, deleteAction);
    addAction(KeyEvent.VK_UP, 0, previousAction);
    addAction(KeyEvent.VK_UP, Event.SHIFT_MASK, previousAction);
    addAction(KeyEvent.VK_UP, Event.CTRL_MASK, moveUpAction);
    addAction(KeyEvent.VK_DOWN, 0, nextAction);
    addAction(KeyEvent.VK_DOWN, Event.SHIFT_MASK, nextAction);
    addAction(KeyEvent.VK_DOWN, Event.CTRL_MASK, moveDownAction);
    
    addAction(KeyEvent.VK_HOME, 0, homeAction);
    addAction(KeyEvent.VK_HOME, Event.SHIFT_MASK, homeAction);
    addAction(KeyEvent.VK_HOME, Event.CTRL_MASK, moveToTopAction);
    
    addAction(KeyEvent.VK_END, 0, endAction);
    addAction(KeyEvent.VK_END, Event.SHIFT_MASK, endAction);
    addAction(KeyEvent.VK_END, Event.CTRL_MASK, moveToBottomAction);
    
    addAction(KeyEvent.VK_ENTER, 0, enterAction);
    // The toolbar stays empty until configure fills it.
    add(BorderLayout.NORTH, toolbar);
  }

  public JToolBar getToolBar()
  {
    return toolbar;
  }

  /**
   * Actions defined in separate classes get the panel so they can reach its selection and top
   * form.
   */
  private AbstractAction enterAction = new EnterAction(this);

  private AbstractAction deleteAction = new DeleteAction(this);

  private AbstractAction homeAction = new HomeAction(this);

  private AbstractAction endAction = new EndAction(this);

  private AbstractAction previousAction = new PreviousAction(this);

  /**
   * Selects the component after the last selected one. Example with five children and elements at
   * 1 and 3 selected: the highest index is 3, so child 4 becomes the only selection, or is added
   * to it with Shift. With nothing selected the index starts at -1 and child 0 is chosen; when the
   * last child is selected the selection is emptied. Exceptions are dropped by the empty catch,
   * leaving the selection as it was.
   */
  private AbstractAction nextAction = new AbstractAction(){
    public void actionPerformed(ActionEvent e)
    {
      requestFocus();
      try
      {
        XForm top = getTopForm();
        Component[] components = top.getComponents();
        int maxComponent = -1;
        
        for (int j = 0; j < selectedComponents.size(); j++)
        {
          Element ce = (Element)selectedComponents.elementAt(j);
          for (int i = 0; i < components.length; i++)
          {
            if (components[i] instanceof XComponent)
            {
              XComponent xc = (XComponent)components[i];
              if (xc.getComponentElement() == ce)
              {
                maxComponent = Math.max(maxComponent, i);
              }
            }
          }
        }

        maxComponent = maxComponent + 1;
        if (maxComponent < components.length)
        {
          XComponent xc = (XComponent)components[maxComponent];
          if ( (e.getModifiers() & Event.SHIFT_MASK) == 0 )
            selectedComponents.removeAllElements();

          selectedComponents.addElement(xc.getComponentElement());
        }
        else
        {
          selectedComponents.removeAllElements();
        }

        top.repaint();
        zoomer.repaint();
      }
      catch (Exception ex){}
    }
  };


  public void clear()
  {
  }

  /**
   * Rebuilds the base form from the current root by rerunning addDataNode; does nothing before a
   * root exists.
   */
  public void refreshFromDataNodes()
  {
    if (rootFormElement != null)
      addDataNode(rootFormElement);
  }

  public void addDataNode(Node rootForm)
  {
    // The node is cast to Element, so only element nodes can be passed.
    rootFormElement = (Element)rootForm;
    document = rootFormElement.getOwnerDocument();

    baseForm = new EditableForm(this, rootFormElement);

    baseForm.addMouseListener(clickHandler);
    zoomer.setBaseLayer(getProcessName(), new JScrollPane(baseForm));

    // Removing before adding keeps the handler from being registered twice when the same header
    // object survives a rebuild.
    if (zoomer.getTopLayer().getHeader() != null)
    {
      zoomer.getTopLayer().getHeader().removeMouseListener(clickHandler);
      zoomer.getTopLayer().getHeader().addMouseListener(clickHandler);
    }
    
    selectedComponents.removeAllElements();

    // Listeners hear of an edit only when XMLUtil.isAttached reports false for the node.
    if (!XMLUtil.isAttached(rootForm))
      fireEditedEvent(this, rootForm);
  }
  
  /**
   * Records the action for setEnabled and binds the key stroke for while the panel is focused.
   */
  private void addAction(int keyCode, int modifiers, Action action)
  {
    actions.addElement(action);
    registerKeyboardAction(action,
                           KeyStroke.getKeyStroke(keyCode, modifiers),
                           WHEN_FOCUSED);
  }


  /**
   * The top view may be the form itself or a JScrollPane holding it, as set up for the base layer;
   * any other view yields null, which the actions that call this do not check.
   */
  final XForm getTopForm()
  {
    JComponent component = zoomer.getTopLayer().getView();
    if (component instanceof XForm)
    {
      return (XForm)component;
    }
    else if (component instanceof JScrollPane)
    {
      Component inner = ((JScrollPane)component).getViewport().getView();
      if (inner instanceof XForm)
        return (XForm)inner;
    }
    return null;
  }

  private void editComponent(XComponent xc)
  {
    editComponent(xc.getComponentElement(), xc.getCaptionXForm());
  }

  /**
   * Builds a separate form for the element with XForm.forElement; a null result means no editor
   * and nothing happens. Before the dialog it deep-clones what the dialog may change: the matching
   * bind, the appearance attribute of select tags, and the roots of the three language documents.
   * These backups go back in only when the dialog is not accepted.
   */
  private void editComponent(Element ce, String caption)
  {
    String tagName = ce.getTagName();
      XForm otherForm = XForm.forElement(ce,
        getLangDocument1(),
        getLangDocument2(),
        getLangDocument3(),
        getLangName1(),
        getLangName2(),
        getLangName3(),
        getProcessName());

      if (otherForm != null)
      {

        Node bindClone = null;

        Node bind = null; //backup
        String oldStyleValue = null;  //backup
        Node model = null;

        Document langDocument1 = getLangDocument1();
        Document langDocument2 = getLangDocument2();
        Document langDocument3 = getLangDocument3();

        Document xformDoc = ce.getOwnerDocument();

        if (tagName.indexOf("select")>-1 && ce.hasAttribute("appearance"))
          oldStyleValue = ce.getAttribute("appearance");
        
        // html, xf:submit and xf:trigger elements skip the bind backup, so bindClone stays null
        // and nothing is restored for them.
        if ( !tagName.equals("html") && !tagName.equals("xf:submit") && !tagName.equals("xf:trigger") ) //these usually do not have @bind
          {
            // Indexing [0] requires an xf:model under /html/head and a bind whose id equals the
            // element's bind attribute; for bind="b1" the query is *[name()='xf:bind' and
            // @id='b1']. A missing match throws here before any dialog opens.
            model = 
              XMLUtil.select(ce, "/html/head/*[name()='xf:model']")[0];

            bind = 
              XMLUtil.select(model, "*[name()='xf:bind' and @id='"+ce.getAttribute("bind")+"']")[0];
            bindClone = bind.cloneNode(true);
          }

        Node lang1 = langDocument1.getDocumentElement();
        Node lang1Clone = lang1.cloneNode(true);
        Node lang2 = langDocument2.getDocumentElement();
        Node lang2Clone = lang2.cloneNode(true);
        Node lang3 = langDocument3.getDocumentElement();
        Node lang3Clone = lang3.cloneNode(true);

	      // When the form is zoomable it gets its own ZoomMaster; that local variable exists only
	      // inside the block, so the later zoomer calls reach the panel's field.
	      JComponent cont = new JScrollPane(otherForm);
        if (otherForm.isZoomable())
        {
          ZoomMaster zoomer = new ZoomMaster();
          zoomer.setBaseLayer(getProcessName(), cont);
          cont = zoomer;
        }

        // Default dialog is 300 by 300. A select tag whose form is not dynamic gets 330 by 510,
        // for example xf:select1; submit gets height 160 and html height 230. Select is tested
        // first, so it wins over the later checks.
        int w = 300;
        int h = 300;
        if (tagName.indexOf("select") > -1 && !otherForm.getDynamicBool())
        {
          h = 510;
          w = 330;
        }
        else if (tagName.indexOf("submit") > -1)
        {
          h = 160;
        }
        else if (tagName.indexOf("html") > -1)
        {
          h = 230;
        }
    
        // Clearing first makes the dialog form show only this element.
        otherForm.clear();
        otherForm.addDataNode(ce);

        // A true result from run counts as acceptance: the top form is rebuilt, the layer
        // relabelled and an edit reported; any other result rolls back.
        if (new DialogPanel(caption, cont).run(w, h))
        {
          getTopForm().reconfigure();
          zoomer.getTopLayer().setLabel(getProcessName());
          zoomer.repaint();
          fireEditedEvent(rootFormElement);
        }
        else
        {
          //restore...
          if (bindClone != null) model.replaceChild(bindClone, bind);
          //restore special treat...
          if (oldStyleValue != null) ce.setAttribute("appearance", oldStyleValue);

          //restore langs
          langDocument1.replaceChild(lang1Clone, lang1);
          // The clones replace the roots the dialog may have edited in place, so each language
          // document returns to its earlier content.
          langDocument2.replaceChild(lang2Clone, lang2);
          langDocument3.replaceChild(lang3Clone, lang3);
        }
      }
  }

  /**
   * Fixed caption, used when the form element itself is edited from an empty-area click and from
   * editElement.
   */
  private void editComponent(Element ce)
  {
    editComponent(ce, "Form Properties");
  }

  /**
   * True only when the window's focus owner is this panel itself, not a child; EditableForm.paint
   * uses it to pick the handle colour.
   */
  final boolean haveFocus()
  {
    Window wnd = SwingUtilities.windowForComponent(this);
    if (wnd != null && wnd.getFocusOwner() == this)
      return true;
    else
      return false;
  }

  /**
   * Lets focus traversal reach the panel so its WHEN_FOCUSED key bindings can fire.
   */
  public boolean isFocusTraversable() {
    return true;
  }

  /**
   * Appends four move buttons, two separators and three change buttons in that order; each call
   * appends again, so a second call duplicates them. An exception is printed and leaves the
   * toolbar partly built.
   */
  public void configure(Element xmlElement)
  {
    try
    {
      XMLUtil.select(xmlElement, "tool");

      addAction(moveToTopAction, toolbar, "top", "Move to top");
      addAction(moveUpAction, toolbar, "up", "Move up");
      addAction(moveDownAction, toolbar, "down", "Move down");
      addAction(moveToBottomAction, toolbar, "bottom", "Move to bottom");

      toolbar.addSeparator();
      toolbar.addSeparator();

      addAction(changeITSAction, toolbar, "changeits", "Change Input/Textarea to Secret");
      addAction(changeITTAction, toolbar, "changeitt", "Change Input/Secret to TextArea");
      addAction(changeS1TSAction, toolbar, "changes1ts", "Change Select or Multiple Select");
    }
    catch (Exception ex) { ex.printStackTrace(); }
  }

  /**
   * The icon name is resolved through Application.getIcon. The action joins the actions list only
   * when a toolbar is given, and the text becomes its tooltip.
   */
  private void addAction(Action a, JToolBar toolbar, String icon, String txt)
  {
    if (icon != null && icon.trim().length() > 0)
      a.putValue(Action.SMALL_ICON, Application.getIcon(icon));

    if (toolbar != null)
    {
      JButton button = new ToolBarButton(this);
      button.setAction(a);
      button.setRequestFocusEnabled(false);
      toolbar.add(button);
      actions.addElement(a);
    }

    if (txt != null)
      a.putValue(Action.SHORT_DESCRIPTION, txt);
  }

  /**
   * Scans upward, swapping each selected component with an unselected predecessor in the DOM and
   * in the form, then re-reads the children. A selected block moves as one: with 2 and 3 selected,
   * i=2 swaps with 1, then i=3 swaps with the now-unselected 2, leaving 1 and 2. A selected child
   * at 0 stays put. The DOM swap assumes both elements share a parent and match the component
   * order.
   */
  private AbstractAction moveUpAction = new AbstractAction()  {
    public void actionPerformed(ActionEvent e) {
      if (XFormEditPanel.this.document instanceof XMLDocument)
	  ((XMLDocument)XFormEditPanel.this.document).beginCompoundModification();
      try {
        requestFocus();
        XForm top = getTopForm();
        Component[] components = top.getComponents();
        for (int i = 1; i < components.length; i++)
        {
          if (components[i] instanceof XComponent &&
              components[i-1] instanceof XComponent)
          {
            XComponent xc = (XComponent)components[i];
            XComponent other = (XComponent)components[i-1];
            if (selectedComponents.contains(xc.getComponentElement())
                && !selectedComponents.contains(other.getComponentElement()))
            {
              Node e1 = xc.getComponentElement();
              Element e2 = other.getComponentElement();
              Node parent = e1.getParentNode();
              parent.removeChild(e1);
              parent.insertBefore(e1, e2);
              top.remove(components[i]);
              top.add(components[i], i-1);
              components = top.getComponents();
            }
          }
        }
        top.reconfigure();
        top.repaint();
        zoomer.repaint();
        fireEditedEvent(rootFormElement);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
	  // Runs in finally so the compound modification is closed even when a step throws.
	  if (XFormEditPanel.this.document instanceof XMLDocument)
	      ((XMLDocument)XFormEditPanel.this.document).endCompoundModification();
      }
    }
  };

  /**
   * Mirror of moveUpAction scanning from the second-last child downward; moving the unselected
   * successor before the selected element shifts the selected one down. With 3 and 4 of six
   * selected, i=4 swaps with 5, then i=3 swaps with the now-unselected 4.
   */
  private AbstractAction moveDownAction = new AbstractAction()  {
    public void actionPerformed(ActionEvent e) {
      if (XFormEditPanel.this.document instanceof XMLDocument)
	  ((XMLDocument)XFormEditPanel.this.document).beginCompoundModification();
      try {
        requestFocus();
        XForm top = getTopForm();
        Component[] components = top.getComponents();
        for (int i = components.length-2; i >= 0; i--)
        {
          if (components[i] instanceof XComponent &&
              components[i+1] instanceof XComponent)
          {
            XComponent xc = (XComponent)components[i];
            XComponent other = (XComponent)components[i+1];
            if (selectedComponents.contains(xc.getComponentElement())
                && !selectedComponents.contains(other.getComponentElement()))
            {
              Node e1 = xc.getComponentElement();
              Element e2 = other.getComponentElement();
              Node parent = e1.getParentNode();
              parent.removeChild(e2);
              parent.insertBefore(e2, e1);
              top.remove(components[i]);
              top.add(components[i], i+1);
              components = top.getComponents();
            }
          }
        }
        top.reconfigure();
        top.repaint();
        zoomer.repaint();
        fireEditedEvent(rootFormElement);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      finally
      {
	  // Closes the compound modification on every path, as in moveUpAction.
	  if (XFormEditPanel.this.document instanceof XMLDocument)
	      ((XMLDocument)XFormEditPanel.this.document).endCompoundModification();
      }
    }
  };

  public AbstractAction moveToTopAction = new MoveToTopAction(this);

  public AbstractAction moveToBottomAction = new MoveToBottomAction(this);
  
  private AbstractAction changeITTAction = new ChangeITTAction(this);

  private AbstractAction changeITSAction = new ChangeITSAction(this);

  private AbstractAction changeS1TSAction = new ChangeS1TSAction(this);


  private AbstractAction addTriggerAction = new AddTriggerAction(this);


  // Entry point for the separately compiled edit actions
  static void editElement(XFormEditPanel panel, Element element)
  {
    // Goes through the fixed-caption overload.
    panel.editComponent(element);
  }


  /**
   * Form drawn in editing mode; it keeps the panel to read the selection, the enabled flag and
   * focus state.
   */
  static class EditableForm extends XForm
  {
      private MouseAdapter formClickHandler;
      final XFormEditPanel editPanel;
  
      public EditableForm(XFormEditPanel panel)
      {
          super();
          this.editPanel = panel;
          this.formClickHandler = null;
      }

      public EditableForm(XFormEditPanel panel, Element rootFormElement)
      {
          super(rootFormElement);
          this.editPanel = panel;
          this.formClickHandler = null;
      }
  
      /**
       * A null root returns before the superclass configures anything. The click handler is
       * created once and reused.
       */
      public void configure(Element rootForm)
      {
        if (rootForm == null)
          return;

        super.configure(rootForm);

        if (this.formClickHandler == null)
        {
          this.formClickHandler = new FormClickHandler(this);
        }

        // Each XComponent is disabled so its controls take no input, and clicks on it, its
        // children and their children reach the form handler. For a JScrollPane child the listener
        // goes on the viewport view rather than on the pane.
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++)
          if (comps[i] instanceof XComponent)
          {
            ((XComponent)comps[i]).setEnabled(false);
            comps[i].addMouseListener(this.formClickHandler);

            Component[] comps2 = ((XComponent)comps[i]).getComponents();
            for (int j = 0; j < comps2.length; j++)
            {
              Component comp = comps2[j];
              if (comp instanceof JScrollPane)
                comp = ((JScrollPane)comps2[j]).getViewport().getView();
              else if (comp instanceof Container)
              {
                Component[] comps3 = ((Container)comp).getComponents();
                for (int k = 0; k < comps3.length; k++)
                  comps3[k].addMouseListener(this.formClickHandler);
              }

              comp.addMouseListener(this.formClickHandler);
            }
          }
      }

      /**
       * After normal painting, draws eight 4-pixel squares at the corners and side midpoints of
       * each selected component, bluish when the panel has focus and grey otherwise. For bounds
       * x=10, y=20, width 100, height 30, the top-left square starts at (8,18) and the
       * bottom-right at (107,47); the -1 centres squares on the last pixel column and row.
       */
      public void paint(Graphics g)
      {
        super.paint(g);

        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++)
        {
          if (comps[i] instanceof XComponent)
          {
            XComponent xc = (XComponent)comps[i];
            if (editPanel.selectedComponents.contains(xc.getComponentElement()) && editPanel.enabled)
            {
              final int diam = 4;
              final int shift = diam/2;
              Rectangle bounds = comps[i].getBounds();
              g.setColor(editPanel.haveFocus() ? new Color(110,110,185):Color.gray);
              //four corners
              g.fillRect(bounds.x - shift, bounds.y - shift, diam, diam);
              g.fillRect(bounds.x - shift, bounds.y + bounds.height - shift - 1, diam, diam);
              g.fillRect(bounds.x + bounds.width - shift - 1, bounds.y - shift, diam, diam);
              g.fillRect(bounds.x + bounds.width - shift - 1, bounds.y + bounds.height - shift - 1, diam, diam);
              //four mid sides
              g.fillRect(bounds.x + bounds.width/2 - shift, bounds.y - shift, diam, diam);
              g.fillRect(bounds.x + bounds.width/2 - shift, bounds.y + bounds.height - shift - 1, diam, diam);
              g.fillRect(bounds.x - shift, bounds.y + bounds.height/2 - shift, diam, diam);
              g.fillRect(bounds.x + bounds.width - shift - 1, bounds.y + bounds.height/2 - shift, diam, diam);
            }
          }
        }
      }
  }

  /**
   * Finds the deepest component under the point in the event's source, then walks up to the
   * nearest XComponent or the top form. A plain click replaces the selection; Shift or Ctrl
   * toggles the element. A double click or meta-click opens the editor for that element. A click
   * outside any component clears the selection, and a double click there edits the top form's own
   * element.
   */
  final void select(MouseEvent e)
  {
      if (enabled == false)
          return;

      requestFocus();
      Component comp = e.getComponent();
      XForm top = getTopForm();

      Container cont = (Container) comp;
      Point pt = e.getPoint();
      comp = SwingUtilities.getDeepestComponentAt(cont, pt.x, pt.y);

      if (comp == null)
          return;

      boolean command =
          (e.getModifiers() & InputEvent.META_MASK) != 0;
      boolean shift = e.isShiftDown();
      boolean ctrl = e.isControlDown();

      while (!(comp instanceof XComponent) && comp != top)
          comp = comp.getParent();

      if ((comp instanceof XComponent) &&
          comp != top && comp != this)
      {
          XComponent xc = (XComponent)comp;
          if ((shift || ctrl) == false)
          {
              selectedComponents.removeAllElements();
              selectedComponents.addElement(xc.getComponentElement());
          }
          else
          {
              if (selectedComponents.contains(xc.getComponentElement()))
                  selectedComponents.removeElement(xc.getComponentElement());
              else
                  selectedComponents.addElement(xc.getComponentElement());
          }

          // Repaints are requested and the toolkit synced before the modal editor blocks, so the
          // new selection can be drawn first.
          if (e.getClickCount() == 2 || command) 
          {
              top.repaint();
              zoomer.repaint();
              Toolkit.getDefaultToolkit().sync();
              editComponent(xc);
          }
      }
      else
      {
          if (selectedComponents.size() > 0)
          {
              selectedComponents.removeAllElements();
              top.repaint();
              zoomer.repaint();
              Toolkit.getDefaultToolkit().sync();
          }

          if (e.getClickCount() == 2 || command)
              editComponent(top.getComponentElement());
      }

      top.repaint();
      zoomer.repaint();
  }

  private JSplitPane splitter;
  private JTree sampleDocTree;
  private JScrollPane sampleDocTreeScroller;

  private String processName;

  /**
   * Modal dialog asking for an id and one of two actions; its OK and Cancel buttons are handled by
   * listener classes that receive the dialog.
   */
  static class AddTriggerDialog extends JDialog {
      JComboBox comboBox;
      JTextField textField;
      final XFormEditPanel editPanel;

      public AddTriggerDialog(XFormEditPanel panel) {
	  // A null frame means the dialog has no owner frame.
	  this(panel, null, "Creation of a new trigger control.", true);
      }

      public AddTriggerDialog(XFormEditPanel panel, JFrame frame, String title, boolean modal) {
	  super(frame, title, modal);
	  this.editPanel = panel;

	  this.textField = new JTextField(10);
	  String[] strings = {"Refresh","Reset"};
	  this.comboBox = new JComboBox(strings);

	  // The window close button does nothing, so only the two button listeners end the dialog.
	  this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

	  this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), 
				  BoxLayout.Y_AXIS));	  

	  JPanel jPanel1 = new JPanel();
	  jPanel1.setLayout(new FlowLayout());

	  jPanel1.add(new JLabel("id:"));
	  jPanel1.add(textField);

	  JPanel jPanel2 = new JPanel();
	  jPanel2.setLayout(new FlowLayout());

	  jPanel2.add(new JLabel("Action:"));
	  jPanel2.add(this.comboBox);

	  JPanel jPanel3 = new JPanel();
	  jPanel3.setLayout(new FlowLayout());
	  JButton jButton1 = new JButton();
	  jButton1.setText("OK");
	  jButton1.addActionListener(new AddTriggerOkListener(this));

	  JButton jButton2 = new JButton();
	  jButton2.setText("Cancel");
	  jButton2.addActionListener(new AddTriggerCancelListener(this));

	  jPanel3.add(jButton1);
	  jPanel3.add(jButton2);

	  this.getContentPane().add(new JLabel("Give an id and select an action for this trigger."));
          this.getContentPane().add(jPanel1);
          this.getContentPane().add(jPanel2);
          this.getContentPane().add(jPanel3);

          this.setSize(350,200);
          Dimension screenSize = 
	      Toolkit.getDefaultToolkit().getScreenSize();
          Dimension thisSize = this.getSize();
          // Centres the window on screen: on a 1920 by 1080 screen the 350 by 200 dialog is placed
          // at (785, 440).
          Point center = new Point(screenSize.width/2 - thisSize.width/2,
		   screenSize.height/2 - thisSize.height/2);
          this.setLocation(center);
      }
      
  }
}
