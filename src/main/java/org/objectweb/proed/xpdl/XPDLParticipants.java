/*
 * Converts between a set of graph-model participants and the XPDL Participants element. The
 * constructor wraps each Participant in the set as an XPDLParticipant child. The static toModel
 * finds the Participants child of the given element, converts each Participant child through
 * XPDLParticipant.toModel and collects the results in a HashSet.
 */
package org.objectweb.proed.xpdl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.Participant;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
* Cette classe permet la transformation d'un ensemble de participants en élément XPDL.
* Elle permet ainsi la traduction d'un modèle graphModel et inversement.
*/
public class XPDLParticipants extends XMLComplexElement{

    private static final long serialVersionUID = -8165890084354508846L;
    public static final String PARTICIPANTS = "Participants";

    /**
     * Constructeur par défaut.
     */
    public XPDLParticipants(){
	// Produces an empty Participants element with no children.
	super(PARTICIPANTS);
    }

    /**
     * Constructeur à partir d'un ensemble de participants.
     * @param participants ensemble des participants
     *
     * Chaque participant donne lieu à un objet XPDLParticipant.
     */
    public XPDLParticipants(Set participants){
	super(PARTICIPANTS);
	Iterator iter = participants.iterator();
	while(iter.hasNext()){
	    Object o = iter.next();
	    // Non-Participant members of the raw Set are skipped silently; the children appear in
	    // whatever order the Set's iterator yields.
	    if(o instanceof Participant){
		Participant participant = (Participant)o;
		super.addElement(new XPDLParticipant(participant));
	    }
	}
    }


    /**
    * Transformation (statique) de l'XMLParticipants en Set de participants.
    * @param Element    Element XML courant représentant le Set de participant XML.
    * @return Set retourne l'ensemble des participants XML en Set de Participant graphModel.
    */
    public static Set toModel(Element currentElement, WorkflowProcess processParent) {
        // Returned even on failure, so a missing Participants element or an error gives an empty
        // or partial set.
        Set participants = new HashSet();

        try{
            Element xpdlParticipantsElement = XPDLUtil.getContent(currentElement, PARTICIPANTS);
	    if(xpdlParticipantsElement!=null){
		    List xpdlParticipants = xpdlParticipantsElement.getContent(new ElementFilter(XPDLParticipant.XPDL_LIB_PARTICIPANT));
		    if(xpdlParticipants!=null){
            Iterator iter = xpdlParticipants.iterator();
		    while(iter.hasNext()){
			Element elt = (Element)iter.next();
				// A null result from XPDLParticipant.toModel is added as well, and participants
				// that are equal collapse into one entry.
				participants.add(XPDLParticipant.toModel(elt,processParent));
		    }
		}
	    }
        } catch (Exception e){
            // Any exception, checked or unchecked, is logged, and the set built up to that point
            // is returned.
            Trace.error(XPDLParticipants.class, "toModel()", e.getMessage());
        }

        return participants;
    }


}
