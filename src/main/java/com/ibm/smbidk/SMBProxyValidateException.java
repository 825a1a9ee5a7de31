/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.ibm.smbidk;

public class SMBProxyValidateException extends Exception{
	
	public SMBProxyValidateException() {
		super();
	}
	
	public SMBProxyValidateException(String msg) {
		super(msg);
	}
}
