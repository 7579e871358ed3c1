package org.objectweb.proed.xpdl;

import org.jdom.Element;
import org.objectweb.proed.graphModel.Mapper;

/**
 * Extended attribute <code>Mapper</code> of a participant: its value is the
 * type of the mapper. The custom value is written apart, by
 * XPDLMapperClassName.
 */
public class XPDLMapper extends ExtendedAttribute {

	private static final long serialVersionUID = 5470937460624834311L;

	public static final String XPDL_MAPPER = "Mapper";

	public XPDLMapper(Mapper mapper) {
		super(XPDL_MAPPER, mapper.getType());
	}

	/**
	 * @return a mapper of the type read, without custom value
	 */
	public static Mapper toModel(Element currentElement) {
		return new Mapper(currentElement.getAttributeValue("Value"), null);
	}
}
