/*
 * Stand-in for the XForms manager EJB of the XForms server (bsoa.xform), which can't be had. Only
 * its type is named by the code built so far; its members come with the XForms issue.
 */
package bsoa.xform;

public interface XformManager {
}
