/*
 * Checked exception that sampleMethod rethrows when the remote response reports it.
 */
package com.ibm.uc.administrator.examples.callbacktest;

public class IntegerTooBigException extends Exception {
	
	public IntegerTooBigException(){}
	
	public IntegerTooBigException(String msg) {
		super(msg);
	}
	
}
