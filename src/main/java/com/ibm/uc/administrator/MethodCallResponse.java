package com.ibm.uc.administrator;

import java.io.Serializable;

/**
 * Class used to pack a synchronous method method reponse contained into a wrapped transport layer
 * message. The class is supposed to be serialized through the transport
 * layers.
 *
 */
public class MethodCallResponse implements Serializable {

    /**
     * Method call response ID matching the previous method call request.
     */
	private final long m_callID;
    
    /**
     * Name of the remote method invoked.
     */
	private final String m_methodName;

    /**
     * Value returned by the remote synchronous method method call on the remote
     * local object.
     */
	private final Object m_returnValue;

    /**
     * Exception thrown on the remote side while invoking the synchronous remote
     * method method call on the remote local object. The method and the
     * exception are disjoint (XOR exlusive), i.e. the exception and returnValue
     * are exclusively set.
     */
	private final Throwable m_exception;

	/**
	 * Constructs an wrapped synchronous method call response from a wrapped transport layer message. 
	 * @param methodCall Method call parsed from the wrapped transport layer method call request.
	 * @param returnValue Returned object from the local method method call.
	 * @param exception Exception thrown by the remote method call.
	 */
	public MethodCallResponse(MethodCall methodCall, Object returnValue, Throwable exception) {
		this(methodCall.getCallID(), methodCall.getMethodName(), returnValue, exception);
	}

	/**
	 * Constructs an wrapped synchronous method call response from the data
	 * required to filled the class internal state.
	 * @param callID ID of the method call request.
	 * @param methodName Name of the method invoked.
	 * @param returnValue Returned object from the local method method call.
	 * @param exception Exception thrown by the remote method call.
	 */
	public MethodCallResponse(long callID, String methodName, Object returnValue, Throwable exception) {
		m_callID = callID;
		m_methodName = methodName;
		m_returnValue = returnValue;
		m_exception = exception;
	}
	
    /**
     * Returns the method remote name equivalent to the method call request.
     * @return method method name.
     */
	public String getMethodName() {
		return m_methodName;
	}

    /**
     * Returns the method call id field.
     * @return method method id
     */
	public long getCallID() {
		return m_callID;
	}

    /**
     * Returns the value returned by the method call.
     * @return The value returned by the remote method method call
     */
	public Object getReturnValue() {
		return m_returnValue;
	}


    /**
     * Returns cause of remote exception thrown into the remote local object.
     * @return Exception thrown by the remote method method call..
     */
	public Throwable getException() {
		return m_exception;
	}

}
