/*
 * Checked exception that sampleMethod rethrows when the remote response reports it.
 */
package com.ibm.uc.administrator.examples.callbacktest;

public class IntegerTooSmallException extends Exception {

	public IntegerTooSmallException(){}
	
	public IntegerTooSmallException(String msg) {
		super(msg);
	}
	
}
