/*
 * Sends a machine event to each listener in the handler's set, starting one new thread per
 * listener that calls machineRegistered or machineRemoved according to the event's action code.
 * The firing thread only starts the workers and returns. A RemoteException from a listener gets it
 * logged and handed to the inherited removeListener from inside its worker thread.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MachineEventHandler extends EventHandler {

	static Logger logger = UCLog.logger;

	public void fireMachineEvent(MachineEvent e) {
		Set listenerSet = getListenerSetCopy();
		logger.log(Level.FINE, "Firing machine event: " + e + " "
				+ listenerSet.size()
				+ " listeners will be notified");
		Iterator i = listenerSet.iterator();
		while (i.hasNext()) {
			try {
				// A ClassCastException here skips only this element after a SEVERE log, and the
				// remaining listeners are still notified.
				MachineListener machineListener = (MachineListener) i.next();
				processMachineListener(machineListener, e);
			} catch (ClassCastException exc) {
				logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
			}
		}
	}

	private void processMachineListener(final MachineListener machineListener,
			final MachineEvent e) {
		logger.log(Level.FINE, "Handling machineListener() " + e);
		Thread eventExecutorThread = new Thread() {
			public void run() {
				try {
					// There is no default branch, so an action code other than the two handled
					// starts a thread that calls nothing and ends.
					switch (e.getAction()) {

					case MachineEvent.MACHINE_REGISTERED:
						machineListener.machineRegistered(e);
						break;

					case MachineEvent.MACHINE_REMOVED:
						machineListener.machineRemoved(e);
						break;
					}
				} catch (RemoteException re) {
					logger
							.log(
									Level.WARNING,
									"Machine listener not responding. It will be removed. ",
									re);
					removeListener(machineListener);
				}
			}
		};
		eventExecutorThread.setName("processMachineListener thread");
		eventExecutorThread.start();
	}
}
