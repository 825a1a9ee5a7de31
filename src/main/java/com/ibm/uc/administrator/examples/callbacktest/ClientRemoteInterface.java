/*
 * Forwards Callback calls to a remote object through an administrator client, and is serializable
 * so it can travel as a remote call argument.
 */
package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientRemoteInterface implements Callback, Serializable {

    private AdministratorClient ac = null;

    public ClientRemoteInterface(AdministratorClient ac) {
        this.ac = ac;
    }

	/**
	 * Invokes the remote "callback" method with the message as its only argument. The response's
	 * exception is read but not thrown.
	 */
	public void callback(String message) throws RemoteException {
		
		String methodName = "callback";
		List arguments = new ArrayList();
		
		arguments.add(message);
		
		MethodCallResponse response = ac.invokeMethod(methodName,
				arguments, 2000);

		response.getException();
		
	}
	
}
