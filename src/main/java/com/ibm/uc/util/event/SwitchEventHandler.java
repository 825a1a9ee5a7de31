/*
 * Calls modeChanged on each listener in the handler's set, one after another on the calling
 * thread, so fireSwitchEvent blocks until all have returned. No listener is ever removed here. An
 * exception other than ClassCastException thrown by a listener stops the loop, and that exception
 * leaves fireSwitchEvent.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fire the Switch Event to all the registered listeners
 */
public class SwitchEventHandler extends EventHandler {
    private static Logger logger = UCLog.logger;

    public void fireSwitchEvent(SwitchEvent e) {
        Set listenerSet = getListenerSetCopy();
        logger.log(Level.FINE, "Firing switch event: " + e + " "
                               + listenerSet.size()
                               + " listeners will be notified");
        Iterator i = listenerSet.iterator();
        while (i.hasNext()) {
            try {
                SwitchListener switchListener = (SwitchListener) i.next();
                // The catch also covers this call, so a ClassCastException thrown inside
                // modeChanged is logged, and the loop goes on.
                processSwitchListener(switchListener, e);
            } catch (ClassCastException exc) {
                logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
            }
        }
    }

    private void processSwitchListener(final SwitchListener switchListener, final SwitchEvent e) {
        logger.log(Level.FINE, "Handling SwitchListener " + e);
        // This call is made directly, without a thread or a catch.
        switchListener.modeChanged(e);

    }
}
