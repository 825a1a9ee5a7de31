/*
 * Receives task progress and status events, and either method may throw RemoteException.
 */
package com.ibm.uc.mfd.event;

import com.ibm.uc.administrator.RemoteException;

public interface MFDTaskListener {
	
	public void taskProgressUpdated(MFDTaskEvent e) throws RemoteException;

	public void taskStatusChanged(MFDTaskEvent e) throws RemoteException;
	
}
