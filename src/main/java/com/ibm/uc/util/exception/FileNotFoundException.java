package com.ibm.uc.util.exception;

/**
 * This exception is thrown when an error ocurrs while trying to 
 * find a file in the file system.
 */
public class FileNotFoundException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public FileNotFoundException() 
	{
		// Shares its simple name with java.io.FileNotFoundException; import by full name where
		// both are used.
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public FileNotFoundException(String string) 
	{
		super(string);
	}
}
