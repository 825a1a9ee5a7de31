/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBCancelTaskException extends Exception{
	
	public SMBCancelTaskException() {
		super();
	}
	
	public SMBCancelTaskException(String msg) {
		super(msg);
	}
}
