package com.ibm.uc.util.exception;

/**
 * This exception is thrown when an error ocurrs while trying to 
 * find a directory in the file system.
 */
public class DirectoryNotFoundException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public DirectoryNotFoundException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public DirectoryNotFoundException(String string) 
	{
		// Only a message is kept; put the missing directory path in it, as none is stored.
		super(string);
	}
}
