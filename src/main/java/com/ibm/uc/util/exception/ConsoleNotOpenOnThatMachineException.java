package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>startGraphicalTask</code> method
 * On <code>MasterController</code> and <code>machineName</code> specified does
 * not have a <code>Console</code> open.
 * @see com.ibm.uc.util.exception.ConsoleAlreadyOpenException
 */
public class ConsoleNotOpenOnThatMachineException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public ConsoleNotOpenOnThatMachineException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public ConsoleNotOpenOnThatMachineException(String string) 
	{
		// The machine name lives only in the message text; no getter exposes it, unlike
		// ConsoleAlreadyOpenException.
		super(string);
	}
}
