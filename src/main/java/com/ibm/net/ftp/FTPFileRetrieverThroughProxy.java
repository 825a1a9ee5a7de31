/*
 * Copies an input stream of unknown length into a local file one byte at a time, then sets the
 * file's last-modified time and returns the number of bytes written. If the file cannot be opened,
 * an FTPLocalFileSystemException is thrown. If a read or write fails, the file is closed and an
 * FTPFileRetrieveException is thrown. A failed timestamp also throws FTPFileRetrieveException,
 * though the data has already been saved.
 */
package com.ibm.net.ftp;

import com.ibm.uc.log.UCLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FTPFileRetrieverThroughProxy {

	private final static Logger logger = UCLog.logger;
	
	/**
	 * Returns the number of bytes retrieved.
	 */
	public int retrieveWithoutContentLength(File localFile, InputStream inputStream, Date originalDate) 
		throws FTPFileRetrieveException, FTPLocalFileSystemException {
		
		logger.log(Level.SEVERE, "Downloading to: " + localFile.toString() + " through proxy and the 'Content-length' header was not provided by the proxy ");
		
		int currentByte;
		RandomAccessFile randomLocalFile;
		// Overall throughput: set to 0.
		int totalBytes = 0;	
		try {
			randomLocalFile = new RandomAccessFile(localFile, "rw");
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Unable to create local copy ", e);
			throw new FTPLocalFileSystemException("Unable to create local file " + localFile);
		}
		try {
			currentByte = 0;
			// Buffering keeps each single-byte read from going straight to the underlying stream.
			inputStream = new BufferedInputStream(inputStream);
			long logInterval = 10000;
			while ((currentByte = inputStream.read()) != -1) {
				// Each byte is written at offset totalBytes, so the file is filled in order from
				// position 0.
				randomLocalFile.seek(totalBytes);
				randomLocalFile.writeByte(currentByte);
				// The check runs before the increment, so progress is logged at 0, 10000, 20000
				// and so on.
				if (totalBytes % logInterval == 0) {
					logger.log(Level.SEVERE, "FTPSession: getting file bytes saved: " + totalBytes + "/" + "Unknown");
				}
				++totalBytes;
			}
			// The "rw" mode does not shorten an existing file, so this cuts off any leftover bytes
			// beyond what was downloaded.
			randomLocalFile.setLength(totalBytes);
		} catch (Exception e) {
			// The file is closed before the exception is thrown so its handle is released.
			try {
				randomLocalFile.close();
			} catch (IOException ioe) {
				logger.log(Level.SEVERE, "Unable to close file " + localFile);
			}
			throw new FTPFileRetrieveException("Error retrieving file " + localFile
					+ ", possible line drop " + e);
		}
		try {
			randomLocalFile.close();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Unable to close downloaded file " + localFile, e);
		}
		if (localFile.setLastModified(originalDate.getTime()) == false) {
			throw new FTPFileRetrieveException("Unable to set the date " + originalDate.toString() + " for file " + localFile);
		}
		logger.log(Level.SEVERE, "FTPSession: finished!!! bytes saved: " + totalBytes + "/" + "Unknown");
		return totalBytes;
	}
}
