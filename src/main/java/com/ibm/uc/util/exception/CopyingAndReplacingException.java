package com.ibm.uc.util.exception;

/**
 * This exception is thrown when an error ocurrs while copying and replacing
 * a directory in the located in the machine running the master controller.
 */
public class CopyingAndReplacingException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public CopyingAndReplacingException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public CopyingAndReplacingException(String string) 
	{
		// Checked exception; only a message string is carried, so no underlying cause is chained
		// to it.
		super(string);
	}
}
