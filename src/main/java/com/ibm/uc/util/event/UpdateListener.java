package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;

/**
 * Defines an interface for receiving notification of <code>update</code> events at a master
 * controller or client device.
 *
 * @see com.ibm.uc.util.event.UpdateCreationListener
 */
public interface UpdateListener
{
	/**
	 * The <code>updateRegistered</code> is sent when a <code>update</code> is 
         * added to the server (receive through <code>SurFin</code> and
         * <code>SUCC</code>).
         *
	 * @param e an <code>UpdateEvent</code> object.
	 *
	 * @exception RemoteException this exception ise sent when a RMI call can't
	 *                            be done to a remote machine.
	 */

	public void updateRegistered(UpdateEvent e)
		throws RemoteException;

	/**
	 * The <code>updatedRemoved</code> is sent when a <code>update</code> is 
         * removed from the server.
         *
	 * @param e an <code>UpdateEvent</code> object.
	 *
	 * @exception RemoteException this exception ise sent when a RMI call can't
	 *                            be done to a remote machine.
	 */
	public void updateRemoved(UpdateEvent e) 
		throws RemoteException;

}
