package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>doTask</code> method
 * and task already exists.
 */
public class TaskAlreadyExistsException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public TaskAlreadyExistsException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public TaskAlreadyExistsException(String string) 
	{
		// Carries only a message; the clashing task is not kept on the exception object.
		super(string);
	}
}
