/*
 * FTPException subtype with no extra state; its constructor is package-private.
 */
package com.ibm.net.ftp;

public class FTPFailingException extends FTPException {
	FTPFailingException(String serverResponse) {
		super(serverResponse);
	}
}
