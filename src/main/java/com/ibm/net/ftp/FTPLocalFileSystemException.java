package com.ibm.net.ftp;

/**
 * This is an FTP-Exception, which will be thrown if there are problems
 * caused by the local file system.
 */
public class FTPLocalFileSystemException extends FTPException {

	/**
	 * Package-private constructor; the text is passed unchanged to Exception.
	 */
	FTPLocalFileSystemException(String serverResponse) {
		super(serverResponse);
	}

}
