package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>doTask</code> method
 * on UTS and no valid Task is received.
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class InvalidTaskException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public InvalidTaskException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public InvalidTaskException(String string) 
	{
		// Carries only a message; the rejected task is not kept, so name it in the text.
		super(string);
	}
}
