/*
 * Delivers an update event to each listener in the handler's set, starting a new thread per
 * listener that calls updateRegistered or updateRemoved according to the event's action code.
 * fireUpdateEvent returns once all threads are started. A RemoteException from a listener is
 * logged as a warning, and that listener goes to the inherited removeListener.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateEventHandler extends EventHandler {

	static Logger logger = UCLog.logger;

	public void fireUpdateEvent(UpdateEvent e) {
		Set listenerSet = getListenerSetCopy();
		logger.log(Level.FINE, "Firing Update event: " + e + " "
				+ listenerSet.size() + " listeners will be notified");
		Iterator i = listenerSet.iterator();
		while (i.hasNext()) {
			try {
				// A ClassCastException here drops only this element, with a SEVERE log entry.
				UpdateListener updateListener = (UpdateListener) i.next();
				processUpdateListener(updateListener, e);
			} catch (ClassCastException exc) {
				logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
			}
		}
	}

	private void processUpdateListener(final UpdateListener updateListener,
			final UpdateEvent e) {
		logger.log(Level.FINE, "Handling UpdateListener " + e);
		Thread eventExecutorThread = new Thread() {
			public void run() {
				try {
					// There is no default branch, so an action other than registered or removed
					// leads to no listener call.
					switch (e.getAction()) {

					case UpdateEvent.UPDATE_REGISTERED:
						updateListener.updateRegistered(e);
						break;

					case UpdateEvent.UPDATE_REMOVED:
						updateListener.updateRemoved(e);
						break;
					}
				} catch (RemoteException re) {
					logger
							.log(
									Level.WARNING,
									"Update listener not responding. It will be removed. ",
									re);
					// This runs on the worker thread, so it can happen while other listeners'
					// threads for the same event are still running.
					removeListener(updateListener);
				}
			}
		};
		eventExecutorThread.setName("processUpdateListener thread");
		eventExecutorThread.start();
	}

}
