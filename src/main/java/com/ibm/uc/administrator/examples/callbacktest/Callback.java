/*
 * Single-method callback contract, implemented locally and by a remote-calling proxy.
 */
package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.RemoteException;

public interface Callback {

	public void callback(String message) throws RemoteException;
	
}
