package com.ibm.uc.administrator;

/**
 * The remote method call timed out.
 */
public class TimeOutException extends Exception {

	/**
	 * Create new timeout exception with a given time of the timeout.
	 * 
	 * @param time timeout time
	 */
	public TimeOutException(long time) {
		super("Time exceded: "+time+" milliseconds");
	}

}
