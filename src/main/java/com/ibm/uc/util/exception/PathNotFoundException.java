package com.ibm.uc.util.exception;

/**
 * This exception is thrown when trying to set the path of a task on a client machine and the
 * specified path do not exists.
 *
 * @see com.ibm.uc.util.exception.FileNotFoundException
 */
public class PathNotFoundException extends Exception
{

	/**
	 * Default constructor.
	 * @see Exception#Exception()
	 */
	public PathNotFoundException()
	{
		super();
	}

	/**
	 * Alternative constructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public PathNotFoundException(String string)
	{
		// Not a subclass of FileNotFoundException despite the see-reference; catching one does not
		// catch the other.
		super(string);
	}

}
