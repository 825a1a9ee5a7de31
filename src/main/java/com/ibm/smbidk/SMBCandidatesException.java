/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBCandidatesException extends Exception{
	
	public SMBCandidatesException() {
		super();
	}
	
	public SMBCandidatesException(String msg) {
		super(msg);
	}
}
