/*
 * Writes a process datafield as an XPDL DataField and reads one back. The constructor builds the
 * DataType from the enumeration values when there are any, and otherwise as a STRING BasicType. It
 * stores the model's own type in a DataFieldType extended attribute. toModel reverses this: the
 * type comes from that extended attribute and the values from the EnumerationValue names.
 */
package org.objectweb.proed.xpdl;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * XPDL <b>DataField</b> of a process. An enumeration keeps its values in an
 * EnumerationType, any other datafield is of the basic type STRING; the
 * extended attribute <code>DataFieldType</code> gives the type of the model.
 */
public class XPDLDataField extends XMLComplexElement {

	private static final long serialVersionUID = 3050950398436049779L;

	public static final String XPDL_LIB_DATAFIELD = "DataField";

	public static final String XPDL_LIB_ENUMERATION_VALUE = "EnumerationValue";

	public static final String XPDL_DATAFIELD_TYPE = "DataFieldType";

	public XPDLDataField(Datafield datafield) {
		super(XPDL_LIB_DATAFIELD);
		addAttribute("Id", datafield.getId());
		addAttribute("Name", datafield.getName());
		XMLComplexElement dataType = new XMLComplexElement("DataType");
		String[] values = datafield.getEnumerationValues();
		// Only a null array selects BasicType. An empty array writes an EnumerationType with no
		// values, which toModel reads back as an empty array.
		if (values == null) {
			XMLComplexElement basicType = new XMLComplexElement("BasicType");
			basicType.addAttribute("Type", "STRING");
			dataType.addElement(basicType);
		} else {
			XMLComplexElement enumeration = new XMLComplexElement(
					"EnumerationType");
			for (int i = 0; i < values.length; i++) {
				XMLComplexElement value = new XMLComplexElement(
						XPDL_LIB_ENUMERATION_VALUE);
				value.addAttribute("Name", values[i]);
				enumeration.addElement(value);
			}
			dataType.addElement(enumeration);
		}
		addElement(dataType);
		// InitialValue and Description are left out when null, and toModel then reads null back
		// through XPDLUtil.getText.
		addSimpleElement("InitialValue", datafield.getInitialValue());
		addSimpleElement("Description", datafield.getDescription());
		ExtendedAttributes extendedAttributes = new ExtendedAttributes();
		extendedAttributes.addElement(new ExtendedAttribute(XPDL_DATAFIELD_TYPE,
				datafield.getType()));
		addElement(extendedAttributes);
	}

	/**
	 * Reads the datafield, which adds itself to the process.
	 */
	public static Datafield toModel(Element currentElement, WorkflowProcess process) {
		// The constructor takes the name before the Id. A missing attribute gives null.
		Datafield datafield = new Datafield(currentElement
				.getAttributeValue("Name"), currentElement.getAttributeValue("Id"),
				process);
		List types = XPDLUtil.getExtendedAttributes(currentElement,
				XPDL_DATAFIELD_TYPE);
		// Only the first DataFieldType attribute counts. Without one, the type stays as the
		// constructor set it.
		if (!types.isEmpty()) {
			datafield.setType(((Element) types.get(0)).getAttributeValue("Value"));
		}
		Element dataType = XPDLUtil.getContent(currentElement, "DataType");
		// The enumeration is looked for only under DataType, so a BasicType, or no DataType at
		// all, leaves the enumeration values unset.
		Element enumeration = dataType == null ? null : XPDLUtil.getContent(
				dataType, "EnumerationType");
		if (enumeration != null) {
			List xpdlValues = enumeration.getContent(new ElementFilter(
					XPDL_LIB_ENUMERATION_VALUE));
			// The array is sized from the list, so each EnumerationValue fills one slot in file
			// order. A value without a Name attribute leaves null in its slot.
			String[] values = new String[xpdlValues.size()];
			int i = 0;
			for (Iterator iter = xpdlValues.iterator(); iter.hasNext();) {
				values[i++] = ((Element) iter.next()).getAttributeValue("Name");
			}
			datafield.setEnumerationValues(values);
		}
		datafield.setInitialValue(XPDLUtil.getText(currentElement, "InitialValue"));
		datafield.setDescription(XPDLUtil.getText(currentElement, "Description"));
		return datafield;
	}
}
