package com.ibm.uc.util.exception;

/**
 * Checked exception with no stored task ID; the message is the only detail.
 */
public class TaskNotFoundException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public TaskNotFoundException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public TaskNotFoundException(String string) 
	{
		super(string);
	}
}
