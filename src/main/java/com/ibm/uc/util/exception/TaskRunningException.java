package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>checkTaskPaused</code> method and task
 * is still running.
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class TaskRunningException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public TaskRunningException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public TaskRunningException(String string) 
	{
		// Signals that the task is still running; only the message string identifies which task.
		super(string);
	}
}
