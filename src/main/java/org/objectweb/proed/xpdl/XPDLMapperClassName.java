/*
 * Builds the extended attribute named MapperClassName, whose value is the mapper's custom value,
 * and reads that value back from an element's Value attribute. XPDLParticipant writes it after the
 * Mapper attribute only when the custom value is non-null. When parsing, it copies the returned
 * string into the Mapper it has already read.
 */
package org.objectweb.proed.xpdl;

import org.jdom.Element;
import org.objectweb.proed.graphModel.Mapper;

/**
 * Cette classe permet la transformation d'un attribut du graphModel en attribut "étendu" XPDL.
 * L'attribut étendu correspond à la classe java à associer à un medium : les URL, les console...
 * Elle permet la transformation XPDL modèle et inversement.
 */
public class XPDLMapperClassName extends ExtendedAttribute {
	private static final long serialVersionUID = -1026193801606654478L;

	/** Constante correspondant à la valeur MapperClassName possible pour les, attribut étendus. On l'utilise pour savoir si l'attribut est la classe java associée à la communication d'un participant avec un medium.*/
	public static final String XPDL_MAPPERCLASSNAME = "MapperClassName";


	/**
	 * Constructeur.
	 * @param mapper Objet Mapper du graphModel.
	 */
	public XPDLMapperClassName( Mapper mapper ){
		super();
		setName(XPDL_MAPPERCLASSNAME);
		// The value is taken from the mapper once, when this object is built.
		setValue(mapper.getCustomValue());
	}
	
	/**
	 * Transformation (statique) de l'XPDLMapperClassName en Mapper.
	 * @param Element Element XML courant représentant le nom de la classe.
	 * @return String retourne le nom de la classe XML en objet graphModel.
	 */
	public static String toModel(Element currentElement) {
		// Yields null when the element has no Value attribute, which is how JDOM's
		// getAttributeValue behaves.
		return currentElement.getAttributeValue("Value");
	}
}
