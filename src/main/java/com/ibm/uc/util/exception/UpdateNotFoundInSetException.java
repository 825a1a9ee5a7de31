package com.ibm.uc.util.exception;

/**
 * Separate from UpdateNotFoundException; catching either one does not catch the other.
 */
public class UpdateNotFoundInSetException extends Exception 
{
	/**
	 * Default superconstructor.
	 * @see Exception#Exception()
	 */
	public UpdateNotFoundInSetException() 
	{
		super();
	}

	/**
	 * Alternative superconstructor.
	 * @see Exception#Exception(java.lang.String)
	 * @param string	the message
	 */
	public UpdateNotFoundInSetException(String string) 
	{
		super(string);
	}
}
