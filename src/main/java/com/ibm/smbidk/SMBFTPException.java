/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBFTPException extends Exception{
	
	public SMBFTPException() {
		super();
	}
	
	public SMBFTPException(String msg) {
		super(msg);
	}
}
