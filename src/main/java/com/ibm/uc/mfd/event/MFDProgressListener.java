package com.ibm.uc.mfd.event;

/**
 * Listener for changes in the progress of a query or download.
 */
public interface MFDProgressListener {

	/**
	 * Invoked when the progress changes.
	 */
	void queryProgressUpdated(MFDProgressEvent e);
}
