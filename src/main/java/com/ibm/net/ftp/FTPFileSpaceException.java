package com.ibm.net.ftp;

/** This type of FTP-Exeption want be thrown, when
 *  retrieving a file and found out, that it will not
 *  fits to the current file system space.
 *  Further operation want be interrupted then ...
 */
public class FTPFileSpaceException extends FTPFatalException {
	/**
	 * Package-private constructor; a catch of FTPFatalException also catches this.
	 */
	FTPFileSpaceException(String serverResponse) {
		super(serverResponse);
	}
}
