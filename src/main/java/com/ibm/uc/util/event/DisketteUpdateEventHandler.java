/*
 * Notifies each listener in the handler's listener set of a diskette update request, giving each
 * listener its own new thread, so fireDisketteUpdateEvent returns without waiting for any listener
 * to finish. A listener whose call throws RemoteException is logged and passed to the inherited
 * removeListener.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DisketteUpdateEventHandler extends EventHandler {

	static Logger logger = UCLog.logger;

	public void fireDisketteUpdateEvent(DisketteUpdateEvent e) {
		Set listenerSet = getListenerSetCopy();
		logger.log(Level.FINE, "Firing DisketteUpdate event: " + e + " "
				+ listenerSet.size()
				+ " listeners will be notified");
		Iterator i = listenerSet.iterator();
		while (i.hasNext()) {
			try {
				// An element that is not a DisketteUpdateListener is logged as SEVERE and skipped,
				// and the loop goes on to the rest of the set.
				DisketteUpdateListener disketteUpdateListener = (DisketteUpdateListener) i.next();
				processDisketteUpdateListener(disketteUpdateListener, e);
			} catch (ClassCastException exc) {
				logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
			}
		}
	}

	private void processDisketteUpdateListener(final DisketteUpdateListener disketteUpdateListener, final DisketteUpdateEvent e) {
		logger
				.log(Level.FINE, "Handling DisketteUpdateListener " + e);
		// The thread is started but never joined, so the listener runs alongside the caller and
		// the other listeners in no fixed order.
		Thread eventExecutorThread = new Thread() {
			public void run() {
				try {
					disketteUpdateListener.disketteUpdateCreationRequested(e);
				} catch (RemoteException re) {
					logger
							.log(
									Level.WARNING,
									"Diskette Update listener not responding. It will be removed. ",
									re);
					removeListener(disketteUpdateListener);
				}
			}
		};
		eventExecutorThread.setName("processDisketteUpdateListener thread");
		eventExecutorThread.start();
	}

}
