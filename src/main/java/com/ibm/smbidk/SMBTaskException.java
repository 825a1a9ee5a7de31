/*
 * Checked exception that can only be created with a message string.
 */
package com.ibm.smbidk;

public class SMBTaskException extends Exception
{

	public SMBTaskException(String szMessage)
	{
		super(szMessage);
	}
}
