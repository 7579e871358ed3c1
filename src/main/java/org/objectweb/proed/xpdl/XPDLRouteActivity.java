package org.objectweb.proed.xpdl;

import java.util.Iterator;

import org.jdom.Element;
import org.objectweb.proed.Trace;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.RouteActivity;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.graphModel.exception.IterationException;

/**
 * Conversion between an XPDL Route Activity and a ProEd route activity.
 */
public class XPDLRouteActivity extends XPDLProcessActivity {

	private static final long serialVersionUID = 7218157680740750161L;

	/**
	 * The <code>Route</code> element is an element with a
	 * XMLComplexElement object.
	 * 
	 * @category RouteActivity
	 */
	public static final String XPDL_LIB_ROUTE = "Route";

	/**
	 * The XPDL Route element of the activity
	 */
	private XMLComplexElement xpdlRoute;

	/**
	 * Constructor for XPDLRouteActivity
	 * 
	 * @param activity
	 *            the model Route Activity
	 */
	public XPDLRouteActivity(ProcessActivity activity) {
			super(activity);
			xpdlRoute = new XMLComplexElement(XPDL_LIB_ROUTE);
		try {
			addElement(xpdlRoute);
			initStartMode();
			addDeadlines();
			super.addTransitionRestrictions();
			super.addExtendedAttributes();
		} catch (Exception e) {
			Trace.error(this.getClass(),"XPDLRouteActivity(activity)",e.getMessage());
		}
	}

	/**
	 * Conversion from XPDL route activity in a model Route Activity
	 * 
	 * @param currentElement
	 *            the XPDL route activity
	 * @param workflowConcerned
	 *            the model process where the activity belongs
	 * @return the model activity
	 */
	public static ProcessActivity toModel(Element currentElement,
			WorkflowProcess workflowConcerned) {
		RouteActivity route = null;
		try {
			// the activity param
			route = RouteActivity
					.constructRouteActivity(XPDLProcessActivity.toModel(
							currentElement, workflowConcerned));
			if (route != null) {
				Iterator iter = route.getIterations().iterator();
				while (iter.hasNext()) {
					Iteration iteration = (Iteration) iter.next();
					try {
						iteration.setSourceActivity(route);
					} catch (IterationException e1) {
						Trace.error(XPDLRouteActivity.class,"toModel(currentElement,workflowConcerned)", e1.getMessage());
					}
				}
			}
		} catch (RuntimeException e) {
			Trace.error(XPDLRouteActivity.class,"toModel(Element currentElement,WorkflowProcess workflowConcerned)", e.getMessage());
		}
		return route;
	}
}
