/*
 * The instance document of the form of a process, or of one of its activities, that the XForms
 * editor opens and the forms manager keeps. The editor reads it by position: the process's name,
 * its version and its datafields, then, for an activity, the activity's name and its properties.
 * Each field carries its id (the datafield's name), its value (the initial value), the widget type
 * of the datafield's type and the values of an enumeration.
 */
package org.objectweb.proed.xform;

import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.WorkflowProcess;

public class XFormProcess {

	/** The activity of the form, or null for the form of the process */
	private ProcessActivity activity;

	private WorkflowProcess process;

	public XFormProcess(WorkflowProcess process) {
		this(null, process);
	}

	public XFormProcess(ProcessActivity activity, WorkflowProcess process) {
		this.activity = activity;
		this.process = process;
	}

	/**
	 * Gives the empty document its root. The datafields that the activity holds as properties are
	 * among the activity's fields only, so that no field is twice in its form.
	 */
	public void toXML(Document document) {
		Element root = new Element("process");
		root.addContent(new Element("name").setText(process.getName()));
		root.addContent(new Element("version").setText(process.getVersion().toString()));
		List datafields = process.getDatafieldsOfProject();
		Element activityFields = new Element("activityProperties");
		if (activity != null) {
			for (Iterator iter = activity.getProperties().iterator(); iter.hasNext();) {
				Datafield datafield = ((Property) iter.next()).getDatafield();
				datafields.remove(datafield);
				activityFields.addContent(getField(datafield));
			}
		}
		Element processFields = new Element("properties");
		for (Iterator iter = datafields.iterator(); iter.hasNext();)
			processFields.addContent(getField((Datafield) iter.next()));
		root.addContent(processFields);
		if (activity != null) {
			root.addContent(new Element("activity").setText(activity.getName()));
			root.addContent(activityFields);
		}
		document.setRootElement(root);
	}

	/**
	 * @return the field of a datafield: its value, its widget type (select for a static
	 *         enumeration, selectd for a dynamic one, content for a document, input for a string)
	 *         and the values of an enumeration
	 */
	private static Element getField(Datafield datafield) {
		Element field = new Element("property");
		field.setAttribute("id", datafield.getName());
		field.addContent(new Element("value").setText(datafield.getInitialValue()));
		String type = datafield.getType();
		field.addContent(new Element("type").setText(type == "StatEnum" ? "select"
				: type == "DynEnum" ? "selectd" : type == "Document" ? "content" : "input"));
		Element values = new Element("possible-values");
		String[] enumeration = datafield.getEnumerationValues();
		for (int i = 0; enumeration != null && i < enumeration.length; i++)
			values.addContent(new Element("possible").setText(enumeration[i]));
		field.addContent(values);
		return field;
	}
}
