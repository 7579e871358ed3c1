/*
 * Stand-in for the home of the forms manager EJB of the XForms server (bsoa.xform): it creates the
 * manager.
 */
package bsoa.xform;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface XformManagerHome {

	XformManager create() throws CreateException, RemoteException;
}
