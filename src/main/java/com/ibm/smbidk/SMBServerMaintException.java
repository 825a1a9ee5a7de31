/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBServerMaintException extends Exception{
	
	public SMBServerMaintException() {
		super();
	}
	
	public SMBServerMaintException(String msg) {
		super(msg);
	}
}
