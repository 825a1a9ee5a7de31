package com.ibm.net.ftp;

/** This exception want be raised, if the line belong a connection is dropped.
 *  This means that there a routing problems in the socket infrastructure of the os
 *  and no connection retrieve is possible ...
 */
public class FTPLineDropException extends FTPFatalException {
	/**
	 * Public constructor, so code outside this package can raise it.
	 */
	public FTPLineDropException(String sResponse) {
		super(sResponse);
	}
}
