/*
 * Toggles each selected choice control between single and multiple selection: an xf:select1
 * becomes xf:select and an xf:select becomes xf:select1, while other selected elements stay as
 * they are. A swap creates the new element, copies the old one's attributes and children into it,
 * and replaces the old one in its parent. All swaps share one compound modification of an
 * XMLDocument, and the top form is then reconfigured, repainted and reported as edited.
 */
package org.elrobex.gui.xform;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.elrobex.xml.XMLDocument;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ChangeS1TSAction extends AbstractAction
{
	private final XFormEditPanel editPanel;

	ChangeS1TSAction(XFormEditPanel panel)
	{
		editPanel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
	    if (editPanel.document instanceof XMLDocument)
		    ((XMLDocument) editPanel.document).beginCompoundModification();
		try
		{
		    editPanel.requestFocus();
		    XForm topForm = editPanel.getTopForm();
		    Component components[] = topForm.getComponents();
		    // Components are visited from last to first, and names are matched ignoring case.
		    for (int i = components.length - 1; i >= 0; i--)
			    if (components[i] instanceof XComponent)
			    {
				    XComponent component = (XComponent) components[i];
				    if (editPanel.selectedComponents.contains(component.getComponentElement()))
				    {
					    Node componentElement = component.getComponentElement();
					    Node parent = componentElement.getParentNode();
					    String nodeName = componentElement.getNodeName();
					    NamedNodeMap attributes = componentElement.getAttributes();
					    NodeList childNodes = componentElement.getChildNodes();
					    if (nodeName.equalsIgnoreCase("xf:select1"))
					    {
						    Element newNode = editPanel.document.createElement("xf:select");
						    int attributeCount = attributes.getLength();
						    // Attributes are cloned because an Attr still attached to the old
						    // element cannot be set on another one, and children are deep-cloned,
						    // so <xf:select1 ref="c"><xf:item/></xf:select1> becomes <xf:select
						    // ref="c"><xf:item/></xf:select>.
						    for (int k = 0; k < attributeCount; k++)
							    newNode.setAttributeNode((Attr) attributes.
									    item(k).cloneNode(true));

						    int childCount = childNodes.getLength();
						    for (int i1 = 0; i1 < childCount; i1++)
							    newNode.appendChild(childNodes.item(i1).cloneNode(true));

						    parent.replaceChild(newNode, componentElement);
						    // The component array is read again after the swap, and the index
						    // keeps counting down from its current value.
						    components = topForm.getComponents();
					    }
					    else if (nodeName.equalsIgnoreCase("xf:select"))
					    {
						    Element newNode = editPanel.document.createElement("xf:select1");
						    int attributeCount = attributes.getLength();
						    for (int k = 0; k < attributeCount; k++)
							    newNode.setAttributeNode((Attr) attributes.
									    item(k).cloneNode(true));

						    int childCount = childNodes.getLength();
						    for (int i1 = 0; i1 < childCount; i1++)
							    newNode.appendChild(childNodes.item(i1).cloneNode(true));

						    parent.replaceChild(newNode, componentElement);
						    components = topForm.getComponents();
					    }
				    }
			    }

		    topForm.reconfigure();
		    topForm.repaint();
			editPanel.zoomer.repaint();
			editPanel.fireEditedEvent(editPanel.rootFormElement);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
		    // Runs in finally, so the compound modification is closed even when an exception was
		    // caught.
		    if (editPanel.document instanceof XMLDocument)
			    ((XMLDocument) editPanel.document).endCompoundModification();
		}
	}
}
