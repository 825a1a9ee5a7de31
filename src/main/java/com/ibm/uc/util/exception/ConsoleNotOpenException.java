package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>startGraphicalTask</code> method
 * On <code>MachineController</code> and the specified <code>Console</code>
 * is not active.
 * @see com.ibm.uc.util.exception.ConsoleAlreadyOpenException
 */
public class ConsoleNotOpenException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public ConsoleNotOpenException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public ConsoleNotOpenException(String string) 
	{
		// Unlike ConsoleAlreadyOpenException, no machine name is stored; put any identifying
		// detail in the message string.
		super(string);
	}

}
