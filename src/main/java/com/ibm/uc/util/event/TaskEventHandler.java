/*
 * Sends a task event to every listener in the handler's set, each on its own new thread. The
 * thread picks taskCreated, taskCanceled, taskModified or taskRemoved from the event's action
 * code. The caller does not wait. A listener that throws RemoteException is logged as not
 * responding and passed to the inherited removeListener.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskEventHandler extends EventHandler {

	static Logger logger = UCLog.logger;

	public void fireTaskEvent(TaskEvent e) {
		Set listenerSet = getListenerSetCopy();
		logger.log(Level.FINE, "Firing Task event: " + e + " "
				+ listenerSet.size()
				+ " listeners will be notified");
		Iterator i = listenerSet.iterator();
		while (i.hasNext()) {
			try {
				// An element that is not a TaskListener is logged as SEVERE and skipped, without
				// stopping the loop.
				TaskListener taskListener = (TaskListener) i.next();
				processTaskListener(taskListener, e);
			} catch (ClassCastException exc) {
				logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
			}
		}
	}

	private void processTaskListener(final TaskListener taskListener,
			final TaskEvent e) {
		logger.log(Level.FINE, "Handling TaskListener " + e);
		Thread eventExecutorThread = new Thread() {
			public void run() {
				try {
					// There are four handled codes and no default, so an unknown action starts a
					// thread that ends without calling the listener.
					switch (e.getAction()) {

					case TaskEvent.TASK_CREATED:
						taskListener.taskCreated(e);
						break;

					case TaskEvent.TASK_CANCELED:
						taskListener.taskCanceled(e);
						break;

					case TaskEvent.TASK_MODIFIED:
						taskListener.taskModified(e);
						break;

					case TaskEvent.TASK_REMOVED:
						taskListener.taskRemoved(e);
						break;
					}
				} catch (RemoteException re) {
					logger
							.log(
									Level.WARNING,
									"Task listener not responding. It will be removed. ",
									re);
					// Removal runs on the worker thread, after fireTaskEvent may already have
					// returned.
					removeListener(taskListener);
				}
			}
		};
		eventExecutorThread.setName("processTaskListener thread");
		eventExecutorThread.start();
	}

}
