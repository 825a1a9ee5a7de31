package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>checkTaskPaused</code> method on the server
 * and task has been resumed meanwhile.
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class TaskNotResumedException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public TaskNotResumedException() 
	{
		// This form leaves the message null, so the receiver gets no detail on which task was
		// resumed.
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public TaskNotResumedException(String string) 
	{
		super(string);
	}
}
