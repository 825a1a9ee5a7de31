package com.ibm.uc.administrator;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class MethodCall implements Serializable {

	/**
	 * Random generator for the IDs used to associate method call requests with responses in concurrent request environments.
	 */
	private static Random m_random;

	/**
	 * Method invocation ID.
	 */
	private final long m_callID;

	/**
	 * Name of the remote method to invoke.
	 */
	private final String m_methodName;
	/**
	 * List of the remote method parameters.
	 */
	private final List m_argumentList;
	/**
	 * Timeout for method synchronous method invocation.
	 */
	private final long m_timeout;

	public MethodCall(String methodName, List argumentList, long timeout) {
		m_callID = getNextCallID();
		m_methodName = methodName;
		m_argumentList = argumentList;
		m_timeout = timeout;
	}

	/**
	 * Returns the ID of this method call.
	 * @return Method call ID.
	 */
	public long getCallID() {
		return m_callID;
	}

	/**
	 * Returns the name of the remote method to invoke.
	 * @return Method name.
	 */
	public String getMethodName() {
		return m_methodName;
	}
	/**
	 * Returns the list of the remote synchronous method parameters.
	 * @return list of the remote method parameters.
	 */
	public List getArgumentList() {
		return m_argumentList;
	}
	/**
	 * Returns the timeout for the remote method method call.
	 * @return timeout for the remote method method call.
	 */
	public long getTimeout() {
		return m_timeout;
	}

	/**
	 * Returns next method invocation ID.
	 * @return  Next method invocation ID.
	 */
	protected synchronized static long getNextCallID() {
		if (m_random == null) {
			m_random = new Random();
		}
		
		return m_random.nextLong();
	}
}
