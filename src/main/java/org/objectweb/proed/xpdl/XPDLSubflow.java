package org.objectweb.proed.xpdl;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdFileRepository;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.exception.IterationException;

/**
 * Conversion between a ProEd model subflow and a XPDL Activity Process.
 * 
 */

public class XPDLSubflow extends XPDLProcessActivity {
  
	private static final long serialVersionUID = -2473138939417924266L;

    /**
     * This String object gives the value of the <code>Implementation</code> element.
     */
	public static final String XPDL_LIB_IMPLEMENTATION = "Implementation";

    /**
     * This String object gives the value of the <code>SubFlow</code> element.
     */
    public static final String XPDL_LIB_IMPLEMENTATION_ALTERNATIVE = "SubFlow";
    
    /**
     * This String object gives the value of the attribute <code>Execution</code> which value is always "SYNCHR".
     */
    public static final String XPDL_LIB_EXECUTION = "Execution";
    
    /**
     * This String object gives the value of the attribute <code>Id</code>.
     */
    public static final String XPDL_LIB_ID = "Id";
    
    /**
     * This String object gives the value of the attribute <code>Id</code> in case where the sub-flow not has a workflow concerned.
     */
    public static final String NO_ID = "-1"; 

    
    /**
     * This String object gives the value of the attribute <code>File</code>.
     */
    public static final String XPDL_LIB_FILE = "File";
    
    /**
     * This String object gives the value of the attribute <code>Workspace</code>.
     */
    public static final String XPDL_LIB_WORKSPACE = "Workspace";
    
    /**
     * This String object gives the value of the attribute <code>SubFlowVersion</code>.
     */
    public static final String XPDL_LIB_SUBFLOWVERSION = "SubFlowVersion";
    
    /**
     * This String object gives the value of the attribute <code>SubFlowName</code>.
     */
    public static final String XPDL_LIB_SUBFLOWNAME = "SubFlowName";
    
    /**
     * The <code>xpdlImplAlternative</code> field is the &lt;xpdl:SubFlow&gt;
     * element of the Subflow XMLSubflow
     */
    private XMLComplexElement xpdlImplAlternative = new XMLComplexElement(
            XPDL_LIB_IMPLEMENTATION_ALTERNATIVE);
    
    /**
     * The <code>xpdlImplementation</code> field is a <code>XMLComplexElement</code>
     * element of the Subflow XMLSubflow
     */
    private XMLComplexElement xpdlImplementation = new XMLComplexElement(
        XPDL_LIB_IMPLEMENTATION);

    /**
     * The field corresponding to the attribute <code>Execution</code> which value is always "SYNCHR".
     */
    private XMLAttribute xmlExecutionAttribute = new XMLAttribute(XPDL_LIB_EXECUTION);

    /**
     * Constructs the Id field corresponding to the attribute <code>Id</code>
     */
    private XMLAttribute xmlIdAttribute = new XMLAttribute(XPDL_LIB_ID);

    public XPDLSubflow(ProcessActivity activity, MainFrame owner) {
        super(activity, owner);
        try {
            Subflow subproc = (Subflow) activity;
            if (subproc.getIdWorkflowConcerned() == null) {
                xmlIdAttribute.setValue(NO_ID);
            } else {
                xmlIdAttribute.setValue(subproc.getIdWorkflowConcerned());
            }
            xmlExecutionAttribute.setValue("SYNCHR");
            xpdlImplAlternative.addAttributes(xmlExecutionAttribute);
            xpdlImplAlternative.addAttributes(xmlIdAttribute);
            xpdlImplementation.addElement(xpdlImplAlternative);
            addElement(xpdlImplementation);
            initStartMode();
            addDeadlines();
            super.addTransitionRestrictions();
            super.addExtendedAttributes();
        } catch (Exception e) {
            Trace.error(this.getClass(),
                    "XPDLSubflow(ProcessActivity)", e.getMessage());
        }
    }

    /**
     * Converts a &lt;xpdl:Activity&gt; element to a ProEd model subflow.
     * 
     * @param currentElement
     *            The &lt;xpdl:Activity&gt; element
     * @param containerWorkflow
     *            the model process where the subflow belongs
     * @param owner
     *            the main frame used to resolve the subflow file
     * @return The corresponding ProEd Activity
     */
    public static ProcessActivity toModel(Element currentElement, WorkflowProcess containerWorkflow, MainFrame owner) {
        Subflow subprocess = null;
        try {
            subprocess = Subflow.constructSubflow(XPDLProcessActivity.toModel(currentElement, containerWorkflow));
            Element implementationElement = XPDLUtil.getContent(
                    currentElement, XPDL_LIB_IMPLEMENTATION);
            if (implementationElement != null) {
                Element subflowElement = XPDLUtil.getContent(
                        implementationElement, XPDL_LIB_IMPLEMENTATION_ALTERNATIVE);
                if (subflowElement != null) {
                    Attribute idWorkflow = subflowElement.getAttribute(XPDL_LIB_ID);
                    if (idWorkflow != null && !idWorkflow.getValue().equals(NO_ID)) {
                        subprocess.setIdWorkflowConcerned(idWorkflow.getValue());
                    }
                }
            }
            
            Iterator iter = subprocess.getIterations().iterator();
            while (iter.hasNext()) {
                Iteration iteration = (Iteration) iter.next();
                try {
                    iteration.setSourceActivity(subprocess);
                } catch (IterationException e1) {
                    Trace.error(XPDLSubflow.class,"toModel(currentElement)",e1.getMessage());
                }
            }
            Element extendedAttributes = XPDLUtil.getContent(currentElement,
                    "ExtendedAttributes");
            String file = "";
            String ws = null;
            if (extendedAttributes != null) {
                List listOfExtendedAttr = extendedAttributes.getChildren();
                Iterator iter1 = listOfExtendedAttr.iterator();
                while (iter1.hasNext()) {
                    Element elt = (Element) iter1.next();
                    if (elt.getAttributeValue(XPDL_LIB_NAME).equals(XPDLSubflow.XPDL_LIB_FILE)) {						
                    		file = elt.getAttributeValue("Value");
                    }
                    if (elt.getAttributeValue(XPDL_LIB_NAME).equals(XPDLSubflow.XPDL_LIB_WORKSPACE)) {
                    		ws = elt.getAttributeValue("Value");
                    }
                }
            }
            subprocess.setWorkspace(ws);
			if (!file.equals(""))
				// Files stored in the repository carry a prefix before their name
				if (file.startsWith("REPOSITORY:")) {
					subprocess.setFile(new ProEdFileRepository(file.substring("REPOSITORY:".length())));
				} else {
					subprocess.setFile(owner.getSubflowFile(file,ws));
				}
   		} catch (RuntimeException e) {
            Trace.error(XPDLSubflow.class,"toModel(currentElement)",e.getMessage());
        }
        return subprocess;
    }
    
    public static boolean isSubflow(Element currentElt){
    	Element implementationElement = XPDLUtil.getContent(
                currentElt, XPDLSubflow.XPDL_LIB_IMPLEMENTATION);
    	if (implementationElement != null) {
    		Element subflowElement = XPDLUtil.getContent(
               implementationElement, XPDLSubflow.XPDL_LIB_IMPLEMENTATION_ALTERNATIVE);
    		if (subflowElement != null) {
    			return true;
    		}
    	}
    	return false;
    }
}
