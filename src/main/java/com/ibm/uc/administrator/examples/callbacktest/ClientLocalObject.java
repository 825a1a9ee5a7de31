package com.ibm.uc.administrator.examples.callbacktest;

/**
 * Client example implementation of Callback.
 * 
 * Illustrates callback on the client.
 *
 */
public class ClientLocalObject implements Callback {

	/**
	 * Implementation of the callback method.
	 * 
	 * This method is called from the administration server.
	 * 
	 * @param msg the message to print
	 */		
	public void callback(String msg) {
		System.out.println("*************************************************");
		System.out.println("*  "+msg);
		System.out.println("*************************************************");
	}

}
