/*
 * Builds and reads the extended attributes that hold a graphical position as separate XOffset and
 * YOffset entries, each with the coordinate as a string value. The create methods pick a name
 * suffix from the view constant: ParticipantView for PARTICIPANT_VIEW and XPDL_ACTIVITY_VIEW for
 * any other value. Each toModel reader matches one exact name, parses its Value as an int and
 * otherwise returns 0. Callers pass each child of an ExtendedAttributes element to the readers one
 * at a time.
 */
package org.objectweb.proed.xpdl;

import java.awt.Point;

import org.jdom.Element;

/**
 * Cette classe permet la transformation du champs étendu d'une position sur l'interface graphique
 * en objet XPDL. Elle permet la transformation XPDL modèle et inversement.
 */
public class XPDLPoint{

    public static final String XPDL_PARTICIPANT_VIEW = "ParticipantView";
    public static final String XPDL_ACTIVITY_VIEW = "";
    /**
     * View selectors for createXOffset and createYOffset; only PARTICIPANT_VIEW changes the
     * generated name.
     */
    public static final int PARTICIPANT_VIEW = 1;
    public static final int ACTIVITY_VIEW = 2;
    public static final int NO_VIEW = 3;

	/** Constante correspondant à l'élément XPDL XOffset. */
	public static final String XPDL_LIB_XOFFSET= "XOffset";
	/** Constante correspondant à l'élément XPDL YOffset. */
	public static final String XPDL_LIB_YOFFSET= "YOffset";
	/** Constante correspondant à l'attribut XPDL Name. */
	public static final String XPDL_LIB_NAME= "Name";

    
    
    public static ExtendedAttribute createXOffset(Point p, int view) {
    // Both inner branches pick XPDL_ACTIVITY_VIEW, so ACTIVITY_VIEW, NO_VIEW and any unknown int
    // produce the same name. For example, Point(120, 45) with PARTICIPANT_VIEW gives the name
    // XOffsetParticipantView and the value "120".
    return new ExtendedAttribute(XPDL_LIB_XOFFSET+""+((view==PARTICIPANT_VIEW)?XPDL_PARTICIPANT_VIEW:((view==ACTIVITY_VIEW)?XPDL_ACTIVITY_VIEW:XPDL_ACTIVITY_VIEW)),p.x+"");
    }
    public static ExtendedAttribute createYOffset(Point p, int view) {
    return new ExtendedAttribute(XPDL_LIB_YOFFSET+""+((view==PARTICIPANT_VIEW)?XPDL_PARTICIPANT_VIEW:((view==ACTIVITY_VIEW)?XPDL_ACTIVITY_VIEW:XPDL_ACTIVITY_VIEW)),p.y+"");
    }
    
	/**
	 * Performs the same test as toModelXOffset: it matches the name XOffset exactly.
	 */
	public static int toModelXOffsetActivityView(Element elt){
		int x = 0;
		String offsetAttr = elt.getAttributeValue(XPDL_LIB_NAME);
		// A missing or empty Name returns 0; a matching name with a missing or non-numeric Value
		// makes Integer.parseInt throw NumberFormatException to the caller.
		if(offsetAttr!=null && !offsetAttr.equals("")){
	    if(offsetAttr.equals(XPDL_LIB_XOFFSET))
		  x = Integer.parseInt(elt.getAttributeValue("Value"));
		}
		return x;
	}
    
	public static int toModelXOffset(Element elt){
		int x = 0;
		String offsetAttr = elt.getAttributeValue(XPDL_LIB_NAME);
		if(offsetAttr!=null && !offsetAttr.equals("")){
	    if(offsetAttr.equals(XPDL_LIB_XOFFSET))
		  x = Integer.parseInt(elt.getAttributeValue("Value"));
		}
		return x;
	}
	public static int toModelXOffsetParticipantView(Element elt){
		int x = 0;
		String offsetAttr = elt.getAttributeValue(XPDL_LIB_NAME);
		if(offsetAttr!=null && !offsetAttr.equals("")){
	    // Matches only the suffixed name, so a plain XOffset entry yields 0 here; a name of
	    // XOffsetParticipantView with the value "120" gives 120.
	    if(offsetAttr.equals(XPDL_LIB_XOFFSET+XPDL_PARTICIPANT_VIEW))
		  x = Integer.parseInt(elt.getAttributeValue("Value"));
		}
		return x;
	}

	public static int toModelYOffsetActivityView(Element elt){
		int y = 0;
		String offsetAttr = elt.getAttributeValue(XPDL_LIB_NAME);
		if(offsetAttr!=null && !offsetAttr.equals("")){
	    if(offsetAttr.equals(XPDL_LIB_YOFFSET))
		  y = Integer.parseInt(elt.getAttributeValue("Value"));
		}
		return y;
	}
	

	public static int toModelYOffset(Element elt){
		int y = 0;
		String offsetAttr = elt.getAttributeValue(XPDL_LIB_NAME);
		if(offsetAttr!=null && !offsetAttr.equals("")){
	    if(offsetAttr.equals(XPDL_LIB_YOFFSET))
		  y = Integer.parseInt(elt.getAttributeValue("Value"));
		}
		return y;
	}
	
	/**
	 * Mirrors toModelXOffsetParticipantView, using the YOffsetParticipantView name.
	 */
	public static int toModelYOffsetParticipantView(Element elt){
		int y = 0;
		String offsetAttr = elt.getAttributeValue(XPDL_LIB_NAME);
		if(offsetAttr!=null && !offsetAttr.equals("")){
		  if(offsetAttr.equals(XPDL_LIB_YOFFSET+XPDL_PARTICIPANT_VIEW))
			y = Integer.parseInt(elt.getAttributeValue("Value"));
		}
		return y;
	}
	
}
