package com.ibm.uc.util.exception;

/**
 * This exception is thrown when an error ocurrs while trying to 
 * do an action over a switch.
 */
public class SwitchException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public SwitchException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public SwitchException(String string) 
	{
		// Checked; carries a message only, with no record of which switch or action failed.
		super(string);
	}
}
