/*
 * Extends Exception directly, so a catch of FTPException does not catch it.
 */
package com.ibm.net.ftp;

public class FTPRecordException extends Exception {
	public FTPRecordException (String aString)
	{
		super(aString);
	}
}
