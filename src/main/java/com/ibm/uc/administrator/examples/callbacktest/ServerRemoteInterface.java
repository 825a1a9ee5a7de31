/*
 * Client-side proxy for the server space. Each method packs its arguments, in order, into a list
 * and invokes the same-named remote method through the administrator client.
 */
package com.ibm.uc.administrator.examples.callbacktest;

import com.ibm.uc.administrator.AdministratorClient;
import com.ibm.uc.administrator.MethodCallResponse;
import com.ibm.uc.administrator.RemoteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerRemoteInterface implements Serializable {

    private AdministratorClient ac;

    public ServerRemoteInterface(AdministratorClient ac) {
        this.ac = ac;
    }

    /**
     * Sends the callback proxy and the message as the two arguments of the remote "call" method.
     * The response's exception is read but not rethrown.
     */
    public void call(Callback callback, String message) throws RemoteException {
		String methodName = "call";
		List arguments = new ArrayList();
		
		arguments.add(callback);
		arguments.add(message);
		
		MethodCallResponse response = ac.invokeMethod(methodName,
				arguments, 2000);

		response.getException();
    }

	public String sampleMethod(String arg1, Integer arg2, Integer arg3) throws IntegerTooSmallException, IntegerTooBigException, RemoteException {

		String methodName = "sampleMethod";
		List arguments = new ArrayList();
		
		arguments.add(arg1);
		arguments.add(arg2);
		arguments.add(arg3);
		
		MethodCallResponse response = ac.invokeMethod(methodName,
				arguments, 2000);

		// Only the two declared exception types are rethrown. Any other reported exception falls
		// through to the String cast of the return value.
		Throwable t =  response.getException();
		
		if(t != null) {
			if(t instanceof IntegerTooBigException) {
				throw (IntegerTooBigException)t;
			} else if(t instanceof IntegerTooSmallException) {
				throw (IntegerTooSmallException)t;
			}
		}
		
		return (String)response.getReturnValue();
		
    }

}
