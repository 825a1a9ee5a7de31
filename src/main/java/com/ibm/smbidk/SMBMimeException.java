/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBMimeException extends Exception{
	
	public SMBMimeException() {
		super();
	}
	
	public SMBMimeException(String msg) {
		super(msg);
	}
}
