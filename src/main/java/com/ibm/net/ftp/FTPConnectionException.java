/*
 * Checked FTPException subtype with no extra state; only classes in this package can construct it.
 */
package com.ibm.net.ftp;

public class FTPConnectionException extends FTPException {

	FTPConnectionException(String serverResponse) {
		super(serverResponse);
	}

}
