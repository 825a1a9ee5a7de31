/*
 * Downloads a batch of updates through CancelableUpdateDownloader. For each update it fetches the
 * docs, reco and base files in that order and reports weighted progress to a listener after each
 * part. The download methods are synchronized, so only one batch or readme fetch runs at a time.
 * cancelCurrentOperation is not synchronized and can run on another thread: it reads the volatile
 * downloader field and sets that downloader's cancel flag. An IOException marks one update as
 * FAILED and the batch goes on, while a cancel ends the whole batch.
 */
package com.ibm.uc.mfd.ftp;

import com.ibm.net.ftp.FTPException;
import com.ibm.surfin.Update;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.MFDCancelException;
import com.ibm.uc.mfd.MFDDownloadInterface;
import com.ibm.uc.mfd.MFDDownloadRequest;
import com.ibm.uc.mfd.MFDDownloadResults;
import com.ibm.uc.mfd.event.MFDProgressEvent;
import com.ibm.uc.mfd.event.MFDProgressListener;
import com.ibm.uc.util.NUpdate;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FtpDownloadInterface implements MFDDownloadInterface {
	private static final Logger logger = UCLog.logger;

	private File directoryToDownload = null;
	private MFDProgressListener listener = null;
	private NUpdate[] updatesToDownload = null;
	/**
	 * Both counters are reset on each batch and are only changed inside the synchronized download.
	 */
	private int numberOfSteps = 0;
	private int currentStep = 0;

	/**
	 * The field is volatile so that cancelCurrentOperation sees the downloader of the update now
	 * in progress. It is null between updates and outside a batch.
	 */
	private volatile CancelableUpdateDownloader updateDownloader = null;

	//Number of steps to consider in the calculation of the download progress
	private static final int BASE_FILES_STEPS = 10;
	/**
	 * Each update counts as 10 + 3 + 2 = 15 steps, with base files weighted most.
	 */
	private static final int RECO_FILES_STEPS = 3;
	private static final int DOCS_FILES_STEPS = 2;

	/**
	 * Download the updatesToDownload to the specified directoryToDownload. The method will wait until download
	 * finishes.
	 * @param downloadRequest object that describes the download
	 */
	public MFDDownloadResults[] downloadUpdates(
		MFDDownloadRequest downloadRequest,
		MFDProgressListener listener)
		throws IOException, MFDCancelException {
		// A null downloadRequest fails here with a NullPointerException.
		return downloadUpdates(
			downloadRequest.getUpdatesToDownload(),
			downloadRequest.getDirectoryToDownload(),
			listener);

	}

	private synchronized MFDDownloadResults[] downloadUpdates(
		NUpdate[] updatesToDownload,
		File directoryToDownload,
		MFDProgressListener listener)
		throws IOException, MFDCancelException {

		validateDirectoryToDownload(directoryToDownload);
		// The canonical directory is stored once and used as the target for every update in the
		// batch.
		this.directoryToDownload = directoryToDownload.getCanonicalFile();

		validateUpdatesToDownload(updatesToDownload);
		// Duplicates are judged by NUpdate's equals and hashCode. A HashSet keeps no order, so the
		// results may not follow the input order.
		this.updatesToDownload = removeDuplicates(updatesToDownload);

		// Steps are counted from the deduplicated array. Example: 4 updates give 60 steps, and
		// after the first update's docs progress is 2*100/60 = 3 percent, since integer division
		// rounds down.
		numberOfSteps =
			this.updatesToDownload.length
				* (BASE_FILES_STEPS
					+ RECO_FILES_STEPS
					+ DOCS_FILES_STEPS);
		currentStep = 0;

		// A null listener is replaced by a no-op so that fireProgressEvent never needs a null
		// check.
		if (listener == null) {
			this.listener = new MFDProgressListener() {
				public void queryProgressUpdated(MFDProgressEvent e) {
				}
			};
		} else {
			this.listener = listener;
		}

		// An empty batch returns here, before any division by numberOfSteps, which would be 0.
		if (updatesToDownload.length == 0) {
			return new MFDDownloadResults[0];
		}
		return downloadUpdates(this.updatesToDownload);
	}

	private void validateDirectoryToDownload(File directoryToDownload) {
		if (directoryToDownload == null)
			throw new NullPointerException(
				"directoryToDownload cannot be null");
		if (directoryToDownload.exists()
			&& !directoryToDownload.isDirectory()) {
			throw new IllegalArgumentException(
				"argument directoryToDownload is not a directory: "
					+ directoryToDownload.toString());
		}
	}

	private void validateUpdatesToDownload(NUpdate[] updates) {
		if (updates == null) {
			throw new NullPointerException(
				"updatesToDownload cannot be null");
		}

	}

	private NUpdate[] removeDuplicates(NUpdate[] updates) {
		Set<NUpdate> updateSet = new HashSet<NUpdate>();
		for (int i = 0; i < updates.length; i++) {
			updateSet.add(updates[i]);
		}
		return updateSet.toArray(new NUpdate[0]);
	}

	/**
	 * A cancel exception leaves this loop at once, so results already gathered are not returned.
	 */
	private MFDDownloadResults[] downloadUpdates(NUpdate[] updates)
		throws MFDCancelException {
		MFDDownloadResults[] results = new MFDDownloadResults[updates.length];

		for (int i = 0; i < updates.length; i++) {
			results[i] = downloadUpdate(updates[i]);
		}
		return results;
	}

	private MFDDownloadResults downloadUpdate(NUpdate updateToDownload)
		throws MFDCancelException {

		// Stays SUCCESSFUL unless an IOException occurs, then becomes FAILED; the value is passed
		// to MFDDownloadResults as is.
		int status = MFDDownloadResults.SUCCESSFUL;

		Update update = updateToDownload.getOldUpdate();

		// For example "/tmp/dl" becomes "/tmp/dl/". All updates in the batch share this one
		// directory.
		String path = directoryToDownload.getPath();
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}

		update.setDBdir(path);

		// A fresh downloader starts with its cancel flag clear. It is published before fetching
		// starts so that a cancel can reach it.
		updateDownloader = new CancelableUpdateDownloader(update);
		try {

			// If reco fails after docs succeed, only the docs steps are counted, so the batch's
			// progress stays below 100.
			updateDownloader.fetchDocFiles();

			currentStep += DOCS_FILES_STEPS;
			fireProgressEvent();

			updateDownloader.fetchRecoFiles();

			currentStep += RECO_FILES_STEPS;
			fireProgressEvent();

			updateDownloader.fetchBaseFiles();

			currentStep += BASE_FILES_STEPS;
			fireProgressEvent();

		} catch (IOException ioe) {
			// One failed update is recorded and the loop moves on to the next.
			status = MFDDownloadResults.FAILED;
		} catch (MFDCancelException ce) {
			throw ce;
		} finally {
			// Clearing the field makes a cancel between updates only log, instead of reaching a
			// downloader that has finished.
			updateDownloader = null;
		}

		return new MFDDownloadResults(updateToDownload, status);
	}

	private void fireProgressEvent() {
		// Integer percent: after one full update of four, 15 * 100 / 60 = 25.
		listener.queryProgressUpdated(
			new MFDProgressEvent(currentStep * 100 / numberOfSteps));

	}

	/**
	 * Blocking method
	 */
	public synchronized File fetchReadmeFile(
		NUpdate updateToDownload,
		File directoryToDownload)
		throws IOException {

		validateDirectoryToDownload(directoryToDownload);
		this.directoryToDownload = directoryToDownload;

		Update update = updateToDownload.getOldUpdate();

		// Each update will be stored in a separated directory
		// inside the directoryToDownload

		File dBdir =
			new File(
				this.directoryToDownload,
				updateToDownload.getUpdateID());

		// Unlike a batch, the readme goes into a subdirectory named by the update ID. It is
		// fetched directly, not through CancelableUpdateDownloader, so cancelCurrentOperation
		// cannot stop it.
		update.setDBdir(dBdir.getPath());

		try {
			update.fetchDocFiles();
		} catch (FTPException e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		}

		// The first regular file ending in ".txt" in the listing is taken as the readme.
		File readme = getReadmeFile(dBdir);
		if (readme == null) {
			throw new IOException("Readme file not found");
		}

		return readme;
	}

	private File getReadmeFile(File directoryToSearch) {
		File file = null;
		File[] files = directoryToSearch.listFiles();

		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String name = files[i].getName();
				if (name.endsWith(".txt")) {
					file = files[i];
					break;
				}
			}
		}
		return file;
	}

	public void cancelCurrentOperation() {
		// The volatile field is read once, so the null check and the call use the same downloader.
		CancelableUpdateDownloader downloader = updateDownloader;
		if (downloader == null) {
			logger.log(Level.SEVERE, "Cancel requested. However there is no current download process");
		} else {
			downloader.cancelCurrentDownload();
		}
	}

}
