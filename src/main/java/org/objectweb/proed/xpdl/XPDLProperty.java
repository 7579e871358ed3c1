package org.objectweb.proed.xpdl;

import org.objectweb.proed.graphModel.Property;

/**
 * Conversion between a ProEd property and an XPDL extended attribute.
 */
	
public class XPDLProperty
    extends ExtendedAttribute
    {
	private static final long serialVersionUID = 603711390483015281L;

	/**
     * This String object gives the value of the <code>Name</code> attribute
     * of the extended attribute for a property.
     */
    public static final String XPDL_LIB_PROPERTY = "property";
    
    /**
     * This boolean value indicates that the property is propaged in sub-flows. 
     */
    public static final String YES = "Yes";
    
    /**
     * This boolean value indicates that the property is not propaged in sub-flows. 
     */
    public static final String NO = "No";
    
    public static final String PROPAGATED = "Propagated";
    
    public static final String XPDL_ENCODING = "UTF-8";
    
  public XPDLProperty(){
  }
    
  /**
      * Constructs an XPDL property in function of a property of the ProEd model. 
      * 
      * @param property The property which must be converted in a XPDL format.
      */
    public XPDLProperty(Property property)
        {
        super(XPDL_LIB_PROPERTY,property.getDatafield().getId());
        // Create propaged
        XMLComplexElement xmlPropagated = new XMLComplexElement(PROPAGATED); 
        xmlPropagated.setValue(property.isPropaged() ? YES : NO);
        // Adding to the extended attribute
        addElement(xmlPropagated);
        }

 
    }
