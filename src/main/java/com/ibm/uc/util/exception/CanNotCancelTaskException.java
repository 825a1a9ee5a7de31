package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>cancelTask</code> method
 * and task can not be cancelled.
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class CanNotCancelTaskException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public CanNotCancelTaskException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public CanNotCancelTaskException(String string) 
	{
		// The message is the only detail carried; no task ID is stored, so put it in the text.
		super(string);
	}
}
