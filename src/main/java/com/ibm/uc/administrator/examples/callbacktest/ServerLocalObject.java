package com.ibm.uc.administrator.examples.callbacktest;

/**
 * A client can manipulate an object on the server by invoking its remote method
 * on the server and by the server executing the method locally and sending
 * back the results.
 * <p>
 * In order to keep an object at the server private the server must ensure that
 * only authorized clients have access to the server object. No further
 * protection is part of this implementation.
 * <p>
 * This class implements a local object. The object exports two methods
 * that can be called remotely.
 * <p>
 * The local object implementation is plain java and only visible within
 * the administration server.	 
 * 
 *
 */
public class ServerLocalObject {

	public void call(Callback callback, String msg) {
		try {
			callback.callback(msg);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}


	/**
	 * Sample method invoked from a client to a server through
	 * an established connection.
	 * <p>
	 * The two number arguments are added. If the addition result
	 * is greater than 10000 or less than 10 an exception is thrown.
	 * The exception should be handled in the user interface.    
	 * <p>
	 * Such a method has no purpose inside an administration server and 
	 * is implemented as an example. 
	 * 
	 * @param arg1 text argument
	 * @param arg2 first number argument
	 * @param arg3 second number argument 
	 * @return the three arguments separated by blanks
	 */
	public static String sampleMethod(String arg1, Integer arg2, Integer arg3) throws IntegerTooSmallException, IntegerTooBigException {
		// Add exception in order to demonstrate passing of exceptions properly
		if ((arg2.intValue() + arg3.intValue()) > 10000) {	
			throw new IntegerTooBigException("Number too big");
		} else if ((arg2.intValue() + arg3.intValue()) < 10) {	
			throw new IntegerTooSmallException("Number too small");
		}
		return arg1 + " " + arg2 + " " + arg3;
	}
}
