/*
 * Converts a graph-model Participant to an XPDL Participant element and back. The constructor
 * assembles Id and Name attributes, a ParticipantType child with a Type attribute and an optional
 * Description. It adds an ExtendedAttributes block holding the mapper, its class name, the
 * new-participant flag and the screen coordinates, and the inherited toXML serialises this tree.
 * The static toModel reads the same layout from a JDOM element and rebuilds the Participant,
 * linking a Mapper to it in both directions. Either direction logs any RuntimeException through
 * Trace and swallows it, so it may produce a partly filled result.
 */
package org.objectweb.proed.xpdl;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.Mapper;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.exception.ParticipantTypeException;

/**
 * Cette classe permet la transformation d'un acteur du graphModel en élément XPDL.
 * Elle permet la transformation XPDL modèle et inversement.
 */
public class XPDLParticipant extends XMLComplexElement{

	private static final long serialVersionUID = 3908881083081496365L;

	/** Constante correspondant à l'élément XPDL Id de Participant. */
	public static final String XPDL_LIB_ID	= "Id";

	/** Constante correspondant à l'élément XPDL Name de WorkflowParticipant. */
	public static final String XPDL_LIB_NAME ="Name";

	/** Constante correspondant à l'élément XPDL Description de WorkflowParticipant. */
	public static final String XPDL_LIB_DESCRIPTION = "Description";

	/** Constante correspondant à l'élément XPDL Participant. */
	public static final String XPDL_LIB_PARTICIPANT = "Participant";

	/** Constante correspondant à l'élément XPDL ParticipantType de WorkflowParticipant. */
	public static final String XPDL_LIB_PARTICIPANT_TYPE = "ParticipantType";

	/** Constante correspondant à l'élément XPDL Type de WorkflowParticipant. */
	public static final String XPDL_LIB_TYPE			= "Type";

    /**
     * Name of the extended attribute that carries the participant's isNewParticipant flag; toModel
     * compares each child's Name attribute against it.
     */
    public static final String XPDL_LIB_NEWPARTICIPANT ="NewParticipant";

	/** Identifiant du participant */
	private XMLAttribute xpdlId;

	/** Nom du participant */
	private XMLAttribute xpdlName;

	/** Description du participant */
	private XMLSimpleElement xpdlDescription;

	/**
	 * ParticipantType child element; it holds xpdlTypeAttribute and is always added, unlike the
	 * description.
	 */
	private XMLComplexElement xpdlType;

	private XMLAttribute xpdlTypeAttribute;

	/**
	 * Created on demand in the constructor; by the time the new-participant attribute is added it
	 * is always non-null, so the block is always emitted.
	 */
	private ExtendedAttributes extendedAttributes;



	/**
	 * Constructeur.
	 * @param participant Objet participant du graphModel.
	 */
	public XPDLParticipant(Participant participant){
		super(XPDL_LIB_PARTICIPANT);
		this.xpdlId  			= new XMLAttribute(XPDL_LIB_ID);
		this.xpdlName			= new XMLAttribute(XPDL_LIB_NAME);
		this.xpdlDescription 	= new XMLSimpleElement(XPDL_LIB_DESCRIPTION);
		this.xpdlType 			= new XMLComplexElement(XPDL_LIB_PARTICIPANT_TYPE);
		this.xpdlTypeAttribute 	= new XMLAttribute(XPDL_LIB_TYPE);

		// The steps run in order; if one throws a RuntimeException, everything after it is left
		// out and the error is only logged.
		try{
			this.xpdlId.setValue(participant.getId());
			super.addAttributes(xpdlId);
			this.xpdlName.setValue(participant.getName());
			super.addAttributes(xpdlName);
			this.xpdlTypeAttribute.setValue(participant.getType());
			this.xpdlType.addAttributes(xpdlTypeAttribute);
			super.addElement(xpdlType);
			// The description is optional: a null description writes no Description child, and
			// toModel then leaves it unset.
			if (participant.getDescription() != null) {
				this.xpdlDescription.setValue(participant.getDescription());
				super.addElement(xpdlDescription);
			}
			if(participant.getMapper() != null){
			  if (extendedAttributes == null)
				extendedAttributes = new ExtendedAttributes();
			  extendedAttributes.addElement(new XPDLMapper(participant.getMapper()));
			  // The class-name attribute is written only when a mapper exists and its custom value
			  // is non-null, and always after the Mapper attribute.
			  if(participant.getMapper().getCustomValue() != null){
				extendedAttributes.addElement(new XPDLMapperClassName(participant.getMapper()));
			  }
			}
			if (extendedAttributes == null)
				extendedAttributes = new ExtendedAttributes();

            // Written for every participant, as a Boolean object built from isNewParticipant.
            extendedAttributes.addElement(new ExtendedAttribute(XPDL_LIB_NEWPARTICIPANT,new Boolean(participant.isNewParticipant())));

            // Ajout des coordonnees des participants
            if(participant.getPositionOnScreen()!=null) {
                //Coordonnees du participant
                extendedAttributes.addElement(XPDLPoint.createXOffset(participant.getPositionOnScreen(), XPDLPoint.NO_VIEW));
                // Both coordinates use NO_VIEW, which createXOffset and createYOffset name the
                // same way as ACTIVITY_VIEW rather than with the ParticipantView suffix.
                extendedAttributes.addElement(XPDLPoint.createYOffset(participant.getPositionOnScreen(), XPDLPoint.NO_VIEW));
            }

            if(extendedAttributes!=null){
                super.addElement(extendedAttributes);
            }


		} catch(RuntimeException e) {
			Trace.error(this.getClass(), "XPDLParticipant()", e.getMessage());
		}
	}



	/**
	 * Transformation (statique) de l'XMLParticipant en Participant.
	 * @param Element    Element XML courant représentant un Participant.
	 * @return Participant retourne le Participant XML en objet graphModel.
	 */
	public static Participant toModel(Element currentElement, WorkflowProcess processParent) {
		// Stays null if the Participant constructor throws ParticipantTypeException; the method
		// still returns normally.
		Participant participant = null;
		try {
			//récupération de l'élément name
			Attribute nameParticipant = currentElement.getAttribute(XPDL_LIB_NAME);
			// A missing Name or Id attribute defaults to an empty string rather than null.
			String name = ""; //par défaut
			if (nameParticipant != null)
				name = nameParticipant.getValue();

			//récupération de l'élément id
			Attribute idParticipant = currentElement.getAttribute(XPDL_LIB_ID);
			String id = "";//par défaut
			if (idParticipant != null)
				id = idParticipant.getValue();

			//récupération de l'élément type
			Element xpdlTypeElement = XPDLUtil.getContent(currentElement, XPDL_LIB_PARTICIPANT_TYPE);
			Attribute typeParticipant = xpdlTypeElement.getAttribute(XPDL_LIB_TYPE);

			String type = "";//par défaut
			if (typeParticipant != null)
				type = typeParticipant.getValue();

			try{
			  // When this throws, participant stays null and the next setter call throws a
			  // NullPointerException, which the outer handler logs; null is then returned.
			  participant = new Participant(name, type, processParent, id);
			}catch(ParticipantTypeException e1){
			  Trace.error(XPDLParticipant.class, "toModel()", e1.getMessage());
			}


			//récupération de l'élément description
			Element xpdldescriptionElement = XPDLUtil.getContent(currentElement, XPDL_LIB_DESCRIPTION);
			if (xpdldescriptionElement != null)
				participant.setDescription(xpdldescriptionElement.getText());


			// on récupère la lsite de tout les extendedAttributes
			Element extendedAttributesElt = XPDLUtil.getContent(currentElement,"ExtendedAttributes");

			// These defaults remain when there is no ExtendedAttributes block: no mapper and
			// position (0,0).
			Mapper mapper = null;
			int xoffset = 0;
			int yoffset = 0;

			if(extendedAttributesElt!=null){
				// Every child is tested against each known name in turn; a later child with the
				// same name overwrites the value taken from an earlier one.
				List listOfExtendedAttr = extendedAttributesElt.getChildren();
				Iterator iter = listOfExtendedAttr.iterator();
				while(iter.hasNext()) {
					Element elt = (Element)iter.next();
					String mapperLib = elt.getAttributeValue("Name");
					if(mapperLib.equals("Mapper")){
						mapper = XPDLMapper.toModel(elt);
					}
					String mapperClassNameLib = elt.getAttributeValue("Name");
					// The custom value goes onto the Mapper read earlier in the loop, so the
					// Mapper attribute must precede MapperClassName, which is the order the
					// constructor writes them in.
					if(mapperClassNameLib.equals(XPDLMapperClassName.XPDL_MAPPERCLASSNAME)){
						mapper.setCustomValue(XPDLMapperClassName.toModel(elt));
					}
					String newParticipantLib = elt.getAttributeValue("Name");
					if(newParticipantLib.equals(XPDLParticipant.XPDL_LIB_NEWPARTICIPANT)){
						// new Boolean(String) is true only for "true", ignoring case; any other
						// value, or a missing one, gives false.
						participant.setNewParticipant(new Boolean(elt.getAttributeValue("Value")));
					}
					// Each offset comes from the first matching child with a non-zero value,
					// because a stored 0 leaves the slot open. For example, XOffset children of 0
					// and then 40 give x = 40.
					if(xoffset==0){
						xoffset = XPDLPoint.toModelXOffset(elt);
					}
					if(yoffset==0){
						yoffset = XPDLPoint.toModelYOffset(elt);
					}
				}
			}
			// The position is always set, and is (0,0) when no offsets were found.
			participant.setPositionOnScreen(new Point(xoffset,yoffset));
			if(mapper != null){
				participant.setMapper(mapper);
				// Links the two objects both ways so that the Mapper refers back to its
				// Participant.
				mapper.setParticipant(participant);
			}
		} catch(RuntimeException e) {
			Trace.error(XPDLParticipant.class, "toModel()", e.getMessage());
		}
    	return participant;
	}

	/**
	 * Main pour test.
	 */
	public static void main(String args[]) {
		// Test driver: builds a ROLE participant with a Custom mapper, converts it, wraps it under
		// an "Element" root and prints the pretty UTF-8 XML after XPDLUtil.changeNameSpace.
		WorkflowProcess wf = new WorkflowProcess();
		Document document_XPDL = new Document();
		Format format = Format.getPrettyFormat();
		
		format.setEncoding("UTF-8");
		XMLOutputter sortie = new XMLOutputter(format);

		Participant p = null;
		try {
			p = new Participant("part1","ROLE","Participant truc",wf);
		} catch (ParticipantTypeException e) {
			e.printStackTrace();
		}
		Mapper mapper = new Mapper("Custom", "hero.map1");
		p.setMapper(mapper);
		XPDLParticipant xpdlPart = new XPDLParticipant(p);
		Element elt = new Element(
			"Element"
		);
		xpdlPart.toXML(elt);
		document_XPDL.addContent(elt);
		try {
			System.out.print(XPDLUtil.changeNameSpace(sortie.outputString(document_XPDL))); //dump complet des Participants
		}
		catch(Exception ioe) {
			System.err.println(ioe.getMessage());
		}
		document_XPDL.removeContent();

	}

}
