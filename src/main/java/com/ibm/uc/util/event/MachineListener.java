package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;

import java.io.Serializable;

/**
 * Listener that handles addition and removal of Machine
 * events
 */
public interface MachineListener extends Serializable {

	/**
	 * Fired when a Machine is removed.
	 *
	 * @param event An event based on MachineEvent (Contains Machine).
	 * @throws RemoteException Cannot access remote component.
	 **/
	public void machineRemoved(MachineEvent event) throws RemoteException;

	/**
	 * Fired when a Machine is registered.
	 *
	 * @param event An event based on MachineEvent (Contains Machine).
	 * @throws RemoteException Cannot access remote component.
	 **/
	public void machineRegistered(MachineEvent event) throws RemoteException;
} // End of MachineListener interface
