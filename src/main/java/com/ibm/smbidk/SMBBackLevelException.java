/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBBackLevelException extends Exception{
	
	public SMBBackLevelException() {
		super();
	}
	
	public SMBBackLevelException(String msg) {
		super(msg);
	}
}
