/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBNoConnectionException extends Exception{
	
	public SMBNoConnectionException() {
		super();
	}
	
	public SMBNoConnectionException(String msg) {
		super(msg);
	}
}
