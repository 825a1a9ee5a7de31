/*
 * Checked exception with an optional message and no state of its own.
 */
package com.ibm.uc.util.exception;

public class UpdateNotFoundException extends Exception
{
	public UpdateNotFoundException()
	{
		super();
	}
	/**
	 * Passes msg to Exception, so getMessage returns it.
	 */
	public UpdateNotFoundException(String msg)
	{
		super(msg);
	}
}
