package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>doTask</code> method
 * on UTS and no valid <code>Settings</code> object was received.
 * @see com.ibm.uc.util.exception.TaskAlreadyExistsException
 */
public class InvalidSettingsException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public InvalidSettingsException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public InvalidSettingsException(String string) 
	{
		// Checked exception carrying only a message; the rejected Settings object is not stored on
		// it.
		super(string);
	}
}
