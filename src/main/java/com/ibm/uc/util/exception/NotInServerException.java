package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>pauseTask</code> method
 * and task is not in the server or it is in the server, but not yet
 * in the client machine (collector).
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class NotInServerException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public NotInServerException() 
	{
		// Covers two cases, task absent from the server or not yet on the collector; only the
		// message can tell them apart.
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public NotInServerException(String string) 
	{
		super(string);
	}
}
