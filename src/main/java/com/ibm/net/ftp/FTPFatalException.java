/*
 * FTPException subtype with no extra state, a sibling of FTPFailingException rather than a subtype
 * of it.
 */
package com.ibm.net.ftp;

public class FTPFatalException extends FTPException {
	FTPFatalException(String serverResponse) {
		super(serverResponse);
	}
}
