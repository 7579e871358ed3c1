package org.objectweb.proed.xpdl;

import java.util.Collections;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.WorkflowProcesses;

/**
 * Conversion between an XPDL Package and a ProEd project: its name,
 * description, author and publication status, and its workflow processes,
 * the main one first. The document is written in the XPDL 1.0 namespace.
 */
public class XPDLProEdProject extends XMLComplexElement {

	private static final long serialVersionUID = -2948419108262283409L;

	public static final String XPDL_LIB_PACKAGE = "Package";

	public static final String XPDL_LIB_PACKAGE_HEADER = "PackageHeader";

	public static final String XPDL_LIB_PUBLICATION_STATUS = "PublicationStatus";

	public XPDLProEdProject(ProEdProject project, MainFrame owner) {
		super(XPDL_LIB_PACKAGE);
		try {
			addAttribute("Id", project.getName());
			addAttribute("Name", project.getName());
			XMLComplexElement packageHeader = new XMLComplexElement(
					XPDL_LIB_PACKAGE_HEADER);
			packageHeader.addSimpleElement("XPDLVersion", "1.0");
			packageHeader.addSimpleElement("Description", project.getDescription());
			addElement(packageHeader);
			XMLComplexElement header = new XMLComplexElement(
					XPDLWorkflowProcess.XPDL_LIB_REDEFINABLE_HEADER);
			header.addAttribute(XPDL_LIB_PUBLICATION_STATUS, project
					.getPublicationStatus());
			header.addSimpleElement("Author", project.getAuthor());
			addElement(header);
			addElement(new XPDLWorkflowProcesses(project.getMyProcesses(), owner));
		} catch (RuntimeException e) {
			Trace.error(getClass(), "XPDLProEdProject()", e.getMessage());
		}
	}

	/**
	 * Makes the package the root of the empty document.
	 */
	public void toXML(Document document) {
		Element root = toElement();
		XPDLUtil.setNameSpace(root);
		document.setRootElement(root);
	}

	/**
	 * Reads a project from its XPDL document.
	 * 
	 * @return the project, or null if it could not be read
	 */
	public static ProEdProject toModel(Document document, MainFrame owner) {
		ProEdProject project = null;
		try {
			Element root = document.getRootElement();
			project = new ProEdProject(root.getAttributeValue("Name"), false);
			Element packageHeader = XPDLUtil.getContent(root,
					XPDL_LIB_PACKAGE_HEADER);
			if (packageHeader != null) {
				project.setDescription(XPDLUtil.getText(packageHeader,
						"Description"));
			}
			Element header = XPDLUtil.getContent(root,
					XPDLWorkflowProcess.XPDL_LIB_REDEFINABLE_HEADER);
			if (header != null) {
				project.setAuthor(XPDLUtil.getText(header, "Author"));
				project.setPublicationStatus(header
						.getAttributeValue(XPDL_LIB_PUBLICATION_STATUS));
			}
			WorkflowProcesses processes = new WorkflowProcesses();
			Element xpdlProcesses = XPDLUtil.getContent(root,
					XPDLWorkflowProcesses.XPDL_LIB_WORKFLOW_PROCESSES);
			if (xpdlProcesses != null) {
				List read = XPDLWorkflowProcesses.toModel(xpdlProcesses, project,
						owner);
				read.removeAll(Collections.singleton(null));
				processes.addAll(read);
			}
			project.setMyProcesses(processes);
			// the properties that follow the transitions
			project.propagateProperties();
		} catch (RuntimeException e) {
			Trace.error(XPDLProEdProject.class, "toModel(document)", e
					.getMessage());
		}
		return project;
	}
}
