/*
 * Delivers a scheduled-task event to every listener in the handler's set, each on a separate new
 * thread. The thread picks scheduledTaskCreated, scheduledTaskModified or scheduledTaskRemoved
 * from the event's action code. fireScheduledTaskEvent does not wait for the listeners. A
 * RemoteException from a listener leads to a warning and a call to the inherited removeListener.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduledTaskEventHandler extends EventHandler {

	static Logger logger = UCLog.logger;

	public void fireScheduledTaskEvent(ScheduledTaskEvent e) {
		Set listenerSet = getListenerSetCopy();
		logger.log(Level.FINE, "Firing ScheduledTask event: " + e + " "
				+ listenerSet.size() + " listeners will be notified");
		Iterator i = listenerSet.iterator();
		while (i.hasNext()) {
			try {
				// An element of another type is logged as SEVERE and skipped, and the loop carries
				// on.
				ScheduledTaskListener scheduledTaskListener = (ScheduledTaskListener) i.next();
				processScheduledTaskListener(scheduledTaskListener, e);
			} catch (ClassCastException exc) {
				logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
			}
		}
	}

	private void processScheduledTaskListener(
			final ScheduledTaskListener scheduledTaskListener,
			final ScheduledTaskEvent e) {
		logger.log(Level.FINE, "Handling ScheduledTaskListener " + e);
		// With one thread per listener, a slow or blocked listener holds up neither the caller nor
		// the other listeners.
		Thread eventExecutorThread = new Thread() {
			public void run() {
				try {
					// Any action value other than the three cases falls through the switch, and
					// the thread ends without calling the listener.
					switch (e.getAction()) {

					case ScheduledTaskEvent.SCHEDULED_TASK_CREATED:
						scheduledTaskListener.scheduledTaskCreated(e);
						break;

					case ScheduledTaskEvent.SCHEDULED_TASK_MODIFIED:
						scheduledTaskListener.scheduledTaskModified(e);
						break;

					case ScheduledTaskEvent.SCHEDULED_TASK_REMOVED:
						scheduledTaskListener.scheduledTaskRemoved(e);
						break;
					}
				} catch (RemoteException re) {
					logger
							.log(
									Level.WARNING,
									"ScheduledTask listener not responding. It will be removed. ",
									re);
					// Removal runs on the worker thread after the warning, so it can overlap with
					// later fire calls on other threads.
					removeListener(scheduledTaskListener);
				}
			}
		};
		eventExecutorThread.setName("processScheduledTaskListener thread");
		eventExecutorThread.start();
	}

}
