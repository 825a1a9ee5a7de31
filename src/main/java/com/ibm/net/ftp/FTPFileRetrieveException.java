/*
 * FTPException subtype that also carries a received-byte count fixed at construction.
 */
package com.ibm.net.ftp;

public class FTPFileRetrieveException extends FTPException {
	private int m_bytesReceived;

	FTPFileRetrieveException(String serverResponse) {
		super(serverResponse);
		// The one-argument form has no count, so bytesReceived() reports 0.
		m_bytesReceived = 0;
	}

	FTPFileRetrieveException(int bytesReceived,
		String serverResponse) {
		super(serverResponse);
		m_bytesReceived = bytesReceived;
	}

	int bytesReceived() {
		return m_bytesReceived;
	}
}
