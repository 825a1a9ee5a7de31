package com.ibm.uc.util.exception;

/**
 * This exception is thrown when calling <code>getLocalSettings</code> method
 * and the machine is running UTS.
 */
public class MachineRunningException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public MachineRunningException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public MachineRunningException(String string) 
	{
		// Only the message is stored; the running machine is not identified separately on the
		// exception.
		super(string);
	}
}
