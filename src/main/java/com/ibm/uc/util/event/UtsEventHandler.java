/*
 * Calls utsExecutionRequested on each listener in the handler's set, in turn on the calling
 * thread, so fireUtsEvent returns only when every listener has returned. There is no removal on
 * failure. An exception other than ClassCastException thrown by a listener ends the loop and
 * leaves fireUtsEvent.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fire the Uts Event to all the registered listeners
 */
public class UtsEventHandler extends EventHandler {
    private static Logger logger = UCLog.logger;

    public void fireUtsEvent(UtsEvent e) {
        Set listenerSet = getListenerSetCopy();
        logger.log(Level.FINE, "Firing uts event: " + e + " "
                               + listenerSet.size()
                               + " listeners will be notified");
        Iterator i = listenerSet.iterator();
        while (i.hasNext()) {
            try {
                UtsListener utsListener = (UtsListener) i.next();
                // The try also covers this call, so a ClassCastException from inside the listener
                // is logged, and iteration continues.
                processUtsListener(utsListener, e);
            } catch (ClassCastException exc) {
                logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
            }
        }
    }

    private void processUtsListener(final UtsListener utsListener, final UtsEvent e) {
        logger.log(Level.FINE, "Handling UtsListener " + e);
        // This call runs directly, with no thread and no catch.
        utsListener.utsExecutionRequested(e);
    }
}
