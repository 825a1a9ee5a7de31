package com.ibm.uc.mfd.ftp;

import com.ibm.net.ftp.FTPException;
import com.ibm.surfin.Update;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDCancelException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wrapper class to add the "cancel" functionality over the method fetchXXXXFiles of the
 * com.ibm.surfin.Update class (this way the underline ftp code will not need to include the cancel functionality)
 * <p>
 * 
 * The fetchXXXXFiles method of the Update class is run in a separate thread. Meanwhile the calling
 * thread waits until the fetching is done or a cancelFlag is set. If the latter happens then the
 * download thread will be stopped.
 * 
 */
public class CancelableUpdateDownloader {

	private static final Logger logger = UCLog.logger;

	//The reference to the update to allow running its methods.
	Update update = null;

	/**
	 * Volatile because the cancelling thread sets it while the polling loop reads it from another
	 * thread.
	 */
	private volatile boolean cancelFlag = false;

	public CancelableUpdateDownloader(Update update) {
		this.update = update;
	}

	public void cancelCurrentDownload() {
		logger.log(Level.WARNING, "Cancel operation requested");
		this.cancelFlag = true;
	}

	public void fetchDocFiles() throws IOException, MFDCancelException {

		DownloadWorker process = new DownloadWorker() {
			public void runDownloadProcess()
				throws IOException, FTPException {
				update.fetchDocFiles();
			}
		};

		processDownload(process);
	}

	public void fetchBaseFiles() throws IOException, MFDCancelException {

		DownloadWorker process = new DownloadWorker() {
			public void runDownloadProcess()
				throws IOException, FTPException {
				update.fetchBaseFiles();
			}
		};

		this.processDownload(process);
	}

	public void fetchRecoFiles() throws IOException, MFDCancelException {
		DownloadWorker process = new DownloadWorker() {
			public void runDownloadProcess()
				throws IOException, FTPException {
				update.fetchRecoFiles();
			}
		};

		processDownload(process);
	}

	private void processDownload(DownloadWorker dwProcess)
		throws IOException, MFDCancelException {

		Thread processDownloadThread = new Thread(dwProcess);
		processDownloadThread.start();
		// The loop polls once a second, so both a cancel and a completed download are noticed up
		// to about a second late.
		while (processDownloadThread.isAlive() && !cancelFlag) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.log(Level.SEVERE, "Unexpected exception", e);
			}
		}

		// here only when the download process finished or the
		// user canceled

		if (cancelFlag) {
			// The flag is reset before throwing so this downloader can run later fetches. A cancel
			// issued while nothing runs makes the next fetch stop right after it starts.
			cancelFlag = false;
			try {
				// stop raises ThreadDeath in the worker at whatever point it has reached. A
				// failure of stop itself is only logged.
				processDownloadThread.stop();
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Unexpected exception", t);
			}
			throw new MFDCancelException("Operation canceled");
		} else if (dwProcess.getIOException() != null) {
			// The worker's exception becomes the cause of a new IOException thrown on this thread.
			IOException e = new IOException();
			e.initCause(dwProcess.getIOException());
			throw e;
		}

	}

	/**
	 * Run the ftp task in a separate thread
	 */

	private abstract class DownloadWorker implements Runnable {

		DownloadWorker() {
			super();
		}
		private IOException exception = null;
		/**
		 * FTPException is wrapped as IOException, so processDownload only has to check one stored
		 * exception.
		 */
		public final void run() {
			try {
				runDownloadProcess();
			} catch (IOException e) {
				exception = e;
			} catch (FTPException e) {
				IOException ioe = new IOException();
				ioe.initCause(e);
				exception = ioe;
			}
		}
		public abstract void runDownloadProcess()
			throws IOException, FTPException;
		public IOException getIOException() {
			return exception;
		}
	}
}
