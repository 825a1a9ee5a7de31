/*
 * Root checked exception of the package, whose message is the string given to the constructor.
 */
package com.ibm.net.ftp;

public class FTPException extends Exception {

	FTPException(String serverResponse) {
		super(serverResponse);
	}

}
