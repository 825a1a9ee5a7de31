package com.ibm.uc.mfd.event;

import com.ibm.uc.util.event.UCEvent;

/**
 * Event fired to MFDProgressListeners when the progress of a query or download changes.
 */
public class MFDProgressEvent extends UCEvent {

	private int progress;

	/**
	 * @param progress the progress reached, in percent
	 */
	public MFDProgressEvent(int progress) {
		super(null);
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

}
