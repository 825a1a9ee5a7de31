package com.ibm.uc.mfd.event;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.util.event.EventHandler;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to manage MFDTaskListeners and fire events.
 * 
 * <p>The events are fired using separated threads to avoid problems if a
 * client doesn't return control to the caller. Each listener is notified of
 * each event in its own thread.
 */
public class MFDTaskEventHandler extends EventHandler {

	static Logger logger = UCLog.logger;

	public void fireMFDTaskEvent(MFDTaskEvent e) {

		// Notification iterates this returned set, while removeListener calls from notifier
		// threads act on the handler itself.
		Set listenerSet = getListenerSetCopy();

		logger.log(
			Level.FINE,
			"Firing MFDTask event: "
				+ e
				+ " "
				+ listenerSet.size()
				+ " listeners will be notified");

		Iterator i = listenerSet.iterator();
		while (i.hasNext()) {
			try {
				// An entry that is not an MFDTaskListener is logged and skipped; the remaining
				// listeners are still notified.
				MFDTaskListener mfdTaskListener =
					(MFDTaskListener) i.next();

				processMFDTaskListener(mfdTaskListener, e);
			} catch (ClassCastException exc) {
				logger.log(
					Level.SEVERE,
					"Bug: this should not happen ",
					exc);
			}
		}

	}

	private void processMFDTaskListener(
		final MFDTaskListener mfdTaskListener,
		final MFDTaskEvent e) {

		logger.log(
			Level.FINE,
			"Handling MFDTaskListener " + e);

		// Each listener gets a new thread for each event, so a blocking listener stalls only
		// itself. Delivery order across listeners or events is not fixed.
		Thread eventExecutorThread = new Thread() {
			public void run() {
				try {

					// Any action other than these two constants is ignored.
					switch (e.getAction()) {

						case MFDTaskEvent.TASK_PROGRESS_UPDATED :
							mfdTaskListener.taskProgressUpdated(e);
							break;

						case MFDTaskEvent.TASK_STATUS_CHANGED :
							mfdTaskListener.taskStatusChanged(e);
							break;
					}

				} catch (RemoteException re) {

					logger.log(
						Level.WARNING,
						"MFDTask listener not responding. It will be removed. ",
						re);
					// After a RemoteException the listener receives no further events. Other
					// exceptions are not caught here.
					removeListener(mfdTaskListener);
				}
			}
		};

		eventExecutorThread.setName("processMFDTaskListener thread");

		eventExecutorThread.start();

	}
}
