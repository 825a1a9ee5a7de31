package com.ibm.net.ftp;

/**
 * FTPCancelException
 *
 * Exception to raise whem a caller is to be rejected, due to timeout etc..
 *
 * It is derived from the FTPFailingException class and may be considered sort of an alias
 *
 */
public class FTPCancelException extends FTPFailingException {

	/**
	 * Public, unlike its parent's constructor, so code outside this package can raise it.
	 */
	public FTPCancelException(String sResponse) {
		super(sResponse);
	}
}
