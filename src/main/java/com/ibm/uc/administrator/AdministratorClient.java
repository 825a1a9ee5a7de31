package com.ibm.uc.administrator;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * A client requests method invocation on a remote administration server. The
 * object providing the administration method implementations is local to the server.
 * Access to the administration server and exchange of method calls and responses
 * through a concrete connection mechanism is defined by concrete implementations
 * of this class.
 * <p>
 * Method calls are sent to the server, which returns a method response upon
 * invocation of the method implementation. If the method could not be found or
 * invoked a remote exception is thrown on the client side; an exception thrown by
 * the method itself is passed back within the method call response.
 */
public abstract class AdministratorClient extends Administrator {

	private static final long DEFAULT_TIMEOUT = 10 * 60 * 1000;   // 10 minutes

	/**
	 * Create a new administrator client with a given name.
	 * 
	 * @param administratorName server name
	 */
	public AdministratorClient(final String administratorName) {
	    super(administratorName);
	}

	
	/**
	 * Call an administration method with method name and arguments. A default timeout
	 * of 10 minutes is used.
	 * 
	 * @param methodName the method to be called
	 * @param arguments list of arguments of the method call
	 * @return method call response
	 * @throws RemoteException error during remote method execution
	 */
	public final MethodCallResponse invokeMethod(String methodName, List arguments) throws RemoteException {
	    return invokeMethod(methodName, arguments, DEFAULT_TIMEOUT);
	}


	/**
	 * Call an administration method with method name and arguments. A funciton specific timeout
	 * is used.
	 * 
	 * @param methodName the method to be called
	 * @param arguments list of arguments of the method call
	 * @param timeout maximum time in milliseconds to wait for the response
	 * @return method call response
	 * @throws RemoteException error during remote method execution
	 */
	public final MethodCallResponse invokeMethod(String methodName, List arguments, long timeout) throws RemoteException {
		MethodCall methodCall = new MethodCall(methodName, arguments, timeout);
		MethodCallResponse response = invokeMethod(methodCall);
		Throwable error = response.getException();
		Throwable exception = null;
		if (error != null) {
			if (error instanceof java.lang.reflect.InvocationTargetException) {
				exception = ((java.lang.reflect.InvocationTargetException) error).getTargetException();
			} else if (error instanceof NoSuchMethodException) {
				throw new RemoteException(new NoSuchMethodError(error.getMessage()));
			} else if (error instanceof SecurityException) {
				throw new RemoteException(new NoSuchMethodError(error.getMessage()));
			} else if (error instanceof IllegalAccessException) {
				throw new RemoteException(new NoSuchMethodError(error.getMessage()));
			} else if (error instanceof IllegalArgumentException) {
				throw new RemoteException(new NoSuchMethodError(error.getMessage()));
			} 
		}
		return new MethodCallResponse(response.getCallID(), methodName, response.getReturnValue(), exception);		
	}
	
	
	/**
	 * Invoke a method call on a remote administration server. The call arguments specify the
	 * method to be invoked and the arguments to be passed along. The timeout of a method
	 * call defines the maximum time to wait for the method execution result. 
	 * <p>
	 * Upon method execution the method call response contains
	 * the call id, return value and an optional exception, which ocured during method execution
	 * on the server side. The response call id is the same as the call id of the method call. A
	 * timeout occurs if a response with same call id does not arrive within the timeout time.
	 * 
	 * @param methodCall the method call send to the administration server
	 * @return response of the administration server execution of method call method
	 * @throws RemoteException error during remote method execution
	 */
	protected abstract MethodCallResponse invokeMethod(MethodCall methodCall) throws RemoteException;
	
}
