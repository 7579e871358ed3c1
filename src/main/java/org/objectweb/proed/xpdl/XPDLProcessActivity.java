package org.objectweb.proed.xpdl;

import java.awt.Point;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.IProEdFile;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.DeadLine;
import org.objectweb.proed.graphModel.Hook;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Version;
import org.objectweb.proed.graphModel.WorkflowProcess;

/**
 * * Conversion between an XPDL Activity Process and a ProEd activity.
 * 
 */

public class XPDLProcessActivity extends XMLComplexElement implements Cloneable, Serializable {

	private static final long serialVersionUID = -1626260832780197965L;

	/**
	 * The <code>Id</code> attribute is a mandatory <code>String</code> type
	 * attribute which gives the activity identifier. The field corresponding to
	 * this attribute in the <b>Activity </b> element is represented as a
	 * XMLAttribute object.
	 */
	public static final String XPDL_LIB_ID = "Id";

	/**
	 * The <code>Name</code> attribute is a mandatory <code>String</code> type
	 * attribute which gives the activity name. The field corresponding to this
	 * attribute in the <b>Activity</b> element is represented as a
	 * XMLAttribute object.
	 */
	public static final String XPDL_LIB_NAME = "Name";

	/**
	 * The <code>Description</code> element is an optional <code>String</code>
	 * type element which gives the activity description. The field
	 * corresponding to this element in the <b>Activity</b> element is
	 * represented as a XMLSimpleElement object.
	 */
	public static final String XPDL_LIB_DESCRIPTION = "Description";

	/**
	 * The <code>Activity</code> element is the base element of an activity.
	 */
	public static final String XPDL_LIB_ACTIVITY = "Activity";

	/**
	 * The <code>StartMode</code> element gives the start mode of the
	 * activity. The field corresponding to this element in the
	 * <b>Activity</b> element is represented as a XMLComplexElement object.
	 */
	public static final String XPDL_LIB_STARTMODE = "StartMode";

	/**
	 * The <code>CellWidth</code> extended attribute is an optional integer
	 * which gives the width of the activity cell.
	 */
	public static final String XPDL_LIB_CELLWIDTH = "CellWidth";

	/**
	 * The <code>CellHeight</code> extended attribute is an optional integer
	 * which gives the height of the activity cell.
	 */
	public static final String XPDL_LIB_CELLHEIGHT = "CellHeight";

	/**
	 * The <code>xpdlId</code> field is the &lt;xpdl:Activity&gt; element
	 * identifier. Its value is the identifier of the activity.
	 */
	private XMLAttribute xpdlId = new XMLAttribute(XPDL_LIB_ID);

	/**
	 * The <code>xpdlName</code> field is the &lt;xpdl:Activity&gt; element
	 * name. Its value is the name of the activity.
	 */
	private XMLAttribute xpdlName = new XMLAttribute(XPDL_LIB_NAME);

	/**
	 * The <code>xpdlDescription</code> field is the &lt;xpdl:Activity&gt;
	 * element description. Its value is the description of the activity.
	 */
	private XMLSimpleElement xpdlDescription = new XMLSimpleElement(
			XPDL_LIB_DESCRIPTION);

	/**
	 * XPDL extended attributes
	 */
	protected ExtendedAttributes extendedAttributesActivity;

	/**
	 * XPDL start mode for a task
	 */
	private XMLComplexElement xpdlStartMode = new XMLComplexElement(
			XPDL_LIB_STARTMODE);

	/**
	 * The current activity concerned from the model view
	 */
	private ProcessActivity activityConcerned;

	/**
	 * The XPDL transition restrictions
	 */
	private XPDLTransitionRestrictions xpdlTransitionRestrictions = null;

	/**
	 * Deadlines of the activity
	 */
	private Object deadlines[] = null;

	public XPDLProcessActivity(ProcessActivity activity) {
		this(activity, null);
	}

	public XPDLProcessActivity(ProcessActivity activity, MainFrame owner) {
		super(XPDL_LIB_ACTIVITY);
		try {
			activityConcerned = activity;
			// Id of the activity
			xpdlId.setValue(activity.getId());
			addAttributes(xpdlId);
			// Name of the activity
			xpdlName.setValue(activity.getName());
			addAttributes(xpdlName);
			// Description of the activity
			if (activity.getDescription() != null) {
				xpdlDescription.setValue(activity.getDescription());
				addElement(xpdlDescription);
			}
			if (activity.getDeadLines() != null) {
				deadlines = activity.getDeadLines().toArray();
			}
			if (activity.getJoin() != null) {
				xpdlTransitionRestrictions = new XPDLTransitionRestrictions(
						activity);
			}
			extendedAttributesActivity = new ExtendedAttributes();

			// Offset of ProcessActivity for the participant view
			initOffset(activity.getPositionInParticipantView(), XPDLPoint.PARTICIPANT_VIEW);
			// Offset of ProcessActivity for the activity view
			initOffset(activity.getPositionInActivityView(), XPDLPoint.ACTIVITY_VIEW);
			if (activity.isCellHeightSet()) {
				extendedAttributesActivity.addElement(new ExtendedAttribute(XPDL_LIB_CELLHEIGHT,
						"" + activity.getCellHeight()));
			}
			if (activity.isCellWidthSet()) {
				extendedAttributesActivity.addElement(new ExtendedAttribute(XPDL_LIB_CELLWIDTH,
						""+activity.getCellWidth()));
			}
			if (activity.getProperties() != null) {
				List prop = activity.getProperties();
				if (prop != null) {
					Object[] properties = prop.toArray();

					for (int i = 0; i < properties.length; i++) {
						extendedAttributesActivity.addElement(new XPDLProperty(
								(Property) properties[i]));
					}
				}
			}
			if (activity.getHooks() != null) {
				Object[] hooks = activity.getHooks().toArray();

				for (int i = 0; i < hooks.length; i++) {
					extendedAttributesActivity
							.addElement(((Hook) hooks[i]).getXPDLElement());
				}
			}
			if (activity.getIterations() != null) {
				if (!activity.getIterations().isEmpty()) {
					Object[] iterations = activity.getIterations().toArray();

					for (int i = 0; i < iterations.length; i++) {
						extendedAttributesActivity
								.addElement(new XPDLIteration(
										(Iteration) iterations[i]));
					}
				}
			}

			if (activity instanceof Subflow) { // if activity is a subflow
				File file = ((Subflow) activity).getFile();
				if (file != null) {
					String filepath = ((IProEdFile)file).getXpdlPath();
					extendedAttributesActivity.addElement(new ExtendedAttribute(
							XPDLSubflow.XPDL_LIB_FILE, filepath));
					String workspace = owner.getSubflowWorkspaceEAString((Subflow)activity);
					if (workspace!=null){
						extendedAttributesActivity.addElement(new ExtendedAttribute(XPDLSubflow.XPDL_LIB_WORKSPACE,workspace));
					}
					String subflowVersion = "";
					String subflowName = "";
					if (((Subflow) activity)
							.isWorkflowCreated()) {
						subflowVersion = ((Subflow) activity)
								.getWorkflow().getVersion().toString();
						subflowName = ((Subflow) activity)
								.getWorkflow().getName();
					} else {
						WorkflowProcess workflow = ((Subflow) activity)
								.getSubflowWorkflowFromXPDL(owner);
						if (workflow != null) {
							Version vers = workflow.getVersion();
							if (vers != null) {
								subflowVersion = vers.toString();
							}
							subflowName = workflow.getName();
						}
					}
					if (subflowVersion.length() > 0) {
						extendedAttributesActivity.addElement(new ExtendedAttribute(
								XPDLSubflow.XPDL_LIB_SUBFLOWVERSION, subflowVersion));
					}
					if (subflowName.length() > 0) {
						extendedAttributesActivity.addElement(new ExtendedAttribute(
								XPDLSubflow.XPDL_LIB_SUBFLOWNAME, subflowName));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Trace.error(this.getClass(), "XPDLProcessActivity(ProcessActivity)",e.getMessage());
		}

	}

	public void addExtendedAttributes() {
		addElement(extendedAttributesActivity);
	}

	public void addTransitionRestrictions() {
		if (xpdlTransitionRestrictions != null) {
			addElement(xpdlTransitionRestrictions);
		}
	}

	public void addDeadlines() {
		if (deadlines != null) {
			for (int i = 0; i < deadlines.length; i++) {
				addElement(new XPDLDeadline(
						(DeadLine) deadlines[i]));
			}
		}
	}

	/**
	 * Offset of the activity for the given view
	 * 
	 * @param p
	 *            the Point of Activity node
	 * @param view
	 *            XPDLPoint.PARTICIPANT_VIEW or XPDLPoint.ACTIVITY_VIEW
	 */
	private void initOffset(Point p, int view) {
		try {
			if (view == XPDLPoint.PARTICIPANT_VIEW
					|| view == XPDLPoint.ACTIVITY_VIEW) {
				extendedAttributesActivity.addElement(XPDLPoint.createXOffset(p,
						view));
				extendedAttributesActivity.addElement(XPDLPoint.createYOffset(p,
						view));
			}
		} catch (RuntimeException e) {
			Trace.error(this.getClass(), "initOffset(Point p)",e.getMessage());
		}
	}

	/**
	 * Creates the StartMode and adds it to this activity
	 * 
	 */
	public void initStartMode() {
		try {
			xpdlStartMode.addElement(new XMLComplexElement(activityConcerned
					.getStartMode()));
			addElement(xpdlStartMode);
		} catch (RuntimeException e) {
			Trace.error(this.getClass(), "initStartMode()",e.getMessage());
		}
	}

	/**
	 * Converts an <b>Activity</b> of XPDL in a ProcessActivity.
	 * 
	 * @param currentElement
	 *            The XPDL Activity element
	 * @param workflowConcerned
	 *            the model process where the activity belongs
	 * @return the model activity, or null if it could not be built
	 */
	public static ProcessActivity toModel(Element currentElement, WorkflowProcess workflowConcerned) {

		ProcessActivity activity = null;
		try {
			Attribute name = currentElement.getAttribute(XPDL_LIB_NAME);
			Attribute id = currentElement.getAttribute(XPDL_LIB_ID);
			// Id is the mandatory attribute of the activity element
			if (id != null && name == null) {
				Trace.error(XPDLProcessActivity.class,"toModel(elt)", "No activity name found.");
			}

			// Fill the properties
			if (id != null) {
				Element descriptionElt = XPDLUtil.getContent(currentElement,
						XPDL_LIB_DESCRIPTION);
				String desc = "";
				if (descriptionElt != null) {
					desc = descriptionElt.getText();
				}
				Element extendedAttributes = XPDLUtil.getContent(currentElement,
						"ExtendedAttributes");
				int xoffsetActivityView = 0;
				int yoffsetActivityView = 0;
				int xoffsetParticipantView = 0;
				int yoffsetParticipantView = 0;
				List properties = new ArrayList();
				Set hooks = new HashSet();
				Set iterations = new HashSet();
				// Constructs the activity
				activity = new ProcessActivity(name.getValue(),
						workflowConcerned, id.getValue());
				activity.setDescription(desc);
				if (extendedAttributes != null) {
					List listOfExtendedAttr = extendedAttributes.getChildren();
					Iterator iter = listOfExtendedAttr.iterator();
					while (iter.hasNext()) {
						Element elt = (Element) iter.next();
						if (xoffsetActivityView == 0) {
							xoffsetActivityView = XPDLPoint
									.toModelXOffsetActivityView(elt);
						}
						if (yoffsetActivityView == 0) {
							yoffsetActivityView = XPDLPoint
									.toModelYOffsetActivityView(elt);
						}
						if (xoffsetParticipantView == 0) {
							xoffsetParticipantView = XPDLPoint
									.toModelXOffsetParticipantView(elt);
						}
						if (yoffsetParticipantView == 0) {
							yoffsetParticipantView = XPDLPoint
									.toModelYOffsetParticipantView(elt);
						}
						String property = elt
								.getAttributeValue(XPDLProcessActivity.XPDL_LIB_NAME);
						if (property.equals(XPDLProperty.XPDL_LIB_PROPERTY)) {
							boolean propagated = true;
							Element eltPropagated = XPDLUtil.getContent(elt,
									XPDLProperty.PROPAGATED);
							if (eltPropagated != null) {
								String isPropagated = eltPropagated.getValue();
								propagated = isPropagated
										.equals(XPDLProperty.YES);
							}
							if (workflowConcerned != null) {
								Datafield datafield = workflowConcerned
										.getDatafieldById(elt
												.getAttributeValue("Value"));
								if (datafield != null) {
									Property prop = new Property(datafield,
											propagated);
									properties.add(prop);
								}
							}
						}
						String hookLib = elt
								.getAttributeValue(XPDLProcessActivity.XPDL_LIB_NAME);
						if (hookLib.equals("hook")) {
							Hook hook = XPDLHook.toModel(elt);
							if (hook != null) {
								hooks.add(hook);
							}
						}
						String iterationLib = elt
								.getAttributeValue(XPDLProcessActivity.XPDL_LIB_NAME);
						if (iterationLib
								.equals("Iteration")) {
							Iteration iteration = XPDLIteration.toModel(elt);
							if (iteration != null) {
								iterations.add(iteration);
							}
						}
						String attributeName = elt
								.getAttributeValue(XPDLProcessActivity.XPDL_LIB_NAME);
						if (attributeName.equals(XPDL_LIB_CELLWIDTH)) {
							int x = Integer.parseInt(elt
									.getAttributeValue("Value"));
							activity.setCellWidth(x);
						} else if (attributeName.equals(XPDL_LIB_CELLHEIGHT)) {
							int x = Integer.parseInt(elt
									.getAttributeValue("Value"));
							activity.setCellHeight(x);
						}
					}
				}
				Set deadlines = new HashSet();
				List xpdlDeadlines = null;
				if (currentElement != null) {
					xpdlDeadlines = currentElement
							.getContent(new ElementFilter(
									"Deadline"));
				}
				if (xpdlDeadlines != null) {
					Iterator iter = xpdlDeadlines.iterator();
					while (iter.hasNext()) {
						Element elt = (Element) iter.next();

						deadlines.add(XPDLDeadline.toModel(elt));
					}
				}
				activity.setDeadLines(deadlines);
				activity.setProperties(properties);
				activity.setHooks(hooks);
				activity.setIterations(iterations);
				activity
						.setPositionInActivityView(new Point(
								xoffsetActivityView, yoffsetActivityView));
				activity.setPositionInParticipantView(new Point(
						xoffsetParticipantView, yoffsetParticipantView));
				Element typeStartMode = null;
				Element startMode = XPDLUtil.getContent(currentElement,
						XPDLProcessActivity.XPDL_LIB_STARTMODE);
				if (startMode != null) {
					typeStartMode = XPDLUtil.getContent(startMode,
							"Automatic");
					if (typeStartMode == null) {
						activity.setStartMode("Manual");
					} else {
						activity.setStartMode("Automatic");
					}
				}
				Element transitionRestrictions = XPDLUtil.getContent(
						currentElement,
						"TransitionRestrictions");
				List listOfTransitionRestrictions = null;
				if (transitionRestrictions != null) {
					listOfTransitionRestrictions = transitionRestrictions
							.getChildren();
					Iterator iter = listOfTransitionRestrictions.iterator();
					while (iter.hasNext()) {
						Element elt = (Element) iter.next();
						List listJoin = elt
								.getContent(new ElementFilter(
										"Join"));
						Iterator iter2 = listJoin.iterator();
						while (iter2.hasNext()) {
							Element elt2 = (Element) iter2.next();
							activity.setJoin(XPDLTransitionRestriction
									.toModel(elt2));
						}
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			Trace.error(XPDLProcessActivity.class, "toModel(currentElement)",e.getMessage());
		}
		return activity;
	}

	public static void main(String[] args) {
		WorkflowProcess wf = new WorkflowProcess();
		Document document = new Document();
		Format format = Format
				.getPrettyFormat();
		format.setEncoding("UTF-8");
		XMLOutputter sortie = new XMLOutputter(format);
		ProcessActivity a = new ProcessActivity("act1", wf);
		a.setDescription("description");
		XPDLProcessActivity xpdlProcessActivity = new XPDLProcessActivity(a);
		Element elt = new Element("Element");
		xpdlProcessActivity.toXML(elt);
		document.addContent(elt);
		try {
			String print = sortie.outputString(document);
			System.out.print(XPDLUtil.changeNameSpace(print));
		} catch (Exception ioe) {
			System.err.println(ioe.getMessage());
		}
		document.removeContent();
	}
}
