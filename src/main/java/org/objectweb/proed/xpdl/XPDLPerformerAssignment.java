/*
 * Converts a PerformerAssignment to the PerformerAssign extended attribute and back. The
 * assignment's type becomes the attribute's Value. The assignment's value goes into a child
 * element named after the type, Property or Callback, and any other type gets no child. toModel
 * reverses this: it reads the type from Value and the text from whichever of these children is
 * present.
 */
package org.objectweb.proed.xpdl;

import org.jdom.Attribute;
import org.jdom.Element;
import org.objectweb.proed.graphModel.PerformerAssignment;

/**
 * Cette classe permet la transformation du champs étendu dédié à l'affectation d'un participant à une activité
 * en objet XPDL. Elle permet la transformation XPDL modèle et inversement.
 */
public class XPDLPerformerAssignment extends ExtendedAttribute{

	private static final long serialVersionUID = -6293876060164437898L;

	/**
	 * Constante correspondant
	 *  au champs étendu pour l'affectation d'un
	 * participant à une activité.
	 */
	public static final String XPDL_PERFORMERASSIGN 		= "PerformerAssign";
	
	
	/**
	 * Both children are created on every construction, but only the one that matches the type is
	 * added.
	 */
	private XMLSimpleElement xpdlProperty;
	private XMLSimpleElement xpdlCallback;

	/**
	 * Constructeur.
	 * @param performerAssignment Objet PerformerAssignment du graphModel.
	 */
	public XPDLPerformerAssignment(PerformerAssignment performerAssignment){
		super();
		xpdlProperty= new XMLSimpleElement("Property");
		xpdlCallback= new XMLSimpleElement("Callback");
		super.setName(XPDL_PERFORMERASSIGN);
		// With a null type, Value is not set and neither branch matches, so only the name is
		// written.
		if(performerAssignment.getType() != null){
			super.setValue(performerAssignment.getType());
		}
		// Calling equals on the literal avoids a NullPointerException when the type is null.
		if("Property".equals(performerAssignment.getType())){
			this.xpdlProperty.setValue(performerAssignment.getValue());
			super.addElement(this.xpdlProperty);
		}else if("Callback".equals(performerAssignment.getType())){
			this.xpdlCallback.setValue(performerAssignment.getValue());
			super.addElement(this.xpdlCallback);
		}
	}
       /**
	 * Transformation (statique) de l'XMLPerformerAssignment en PerformerAssignment.
	 * @param PerformerAssignment    Element XML courant représentant un PerformerAssignment.
	 * @return PerformerAssignment retourne le PerformerAssignment XML en PerformerAssignment graphModel.
	 */
	public static PerformerAssignment toModel(Element currentElement){
		// Par défaut
		PerformerAssignment pa = new PerformerAssignment();
		Attribute attrValue = currentElement.getAttribute("Value");
 		// Without a Value attribute, the default PerformerAssignment is returned unchanged.
 		if(attrValue !=null){
 			pa.setType(attrValue.getValue());

			Element xpdlPropertyElement = XPDLUtil.getContent(currentElement, "Property");
			if(xpdlPropertyElement!=null){
				pa.setValue(xpdlPropertyElement.getText());
			}
			// If both children are present, Callback is read last and its text wins.
			Element xpdlCallbackElement = XPDLUtil.getContent(currentElement, "Callback");
			if(xpdlCallbackElement!=null){
				pa.setValue(xpdlCallbackElement.getText());
			}
 		}
 		
		 return pa;
	}
}
