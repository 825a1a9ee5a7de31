/*
 * Turns download progress events into a ProgressWindow. START opens it with the event's total,
 * INCREMENT advances it and plays a tick, and END completes and closes it. In multiple mode END is
 * ignored, so one window can span several downloads, and the caller finishes it with endEvent.
 */
package com.ibm.ucgui;

import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressListener;
import com.ibm.surfin.Surfin;
import com.ibm.util.Log;

import ibm.upgrader.awt.ProgressWindow;

/**
 * A generic way to handle progress events during downloads.
 */
public class DownloadProgressAdapter implements ProgressListener {

	private String m_title;
	private String m_caption1;
	private String m_caption2;
	private ProgressWindow m_progress = null;
	private boolean bMultiple = false;

	public DownloadProgressAdapter(String title, String caption1, String caption2) {
		m_title = title;
		m_caption1 = caption1;
		m_caption2 = caption2;
		bMultiple = false;
	}
	
	public DownloadProgressAdapter(String title, String caption1, String caption2, boolean bMultiple) {
			m_title = title;
			m_caption1 = caption1;
			m_caption2 = caption2;
			this.bMultiple = bMultiple;
	}

	public void progressChange(ProgressEvent evt) {
		Log.put(evt.toString());

		int id = evt.getID();

		if (id == ProgressEvent.START) {
			// create progress bar.
			if (m_progress == null) {
				m_progress =
					new ProgressWindow(
						m_title,
						evt.getTotal());
				m_progress.setStatus(
					m_caption1,
					m_caption2);
				m_progress.show();
			}
		} else if (id == ProgressEvent.INCREMENT) {
			// Needs a prior START, because m_progress is null until one arrives.
			m_progress.increment(evt.getValue());
			Surfin.MAIN_FRAME.playSound("tock",false);
		} else if (id == ProgressEvent.END) {
			if (!bMultiple) {
				m_progress.complete();
				Surfin.MAIN_FRAME.playSound("tockding",true);
				close();
			}
		}
	}

	public void endEvent() {
        try {
        	if (m_progress != null) {
        		m_progress.complete();
				Surfin.MAIN_FRAME.playSound("tockding",true);
				close();
        	}
        } catch (Exception e) {;}
	}
	
	public void close() {
		if (m_progress != null) {
			m_progress.dispose();
		}
	}

}
