/*
 * Calls serverStatusChanged on each listener in the handler's set, in iteration order and on the
 * calling thread, so fireServerEvent returns only after every listener has run. No thread is
 * started and no listener is removed. An exception other than ClassCastException thrown by a
 * listener leaves fireServerEvent, and the listeners after it are not called.
 */
package com.ibm.uc.util.event;

import com.ibm.uc.log.UCLog;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fire the ServerEvent to all the registered listeners
 * 
 */
public class ServerEventHandler extends EventHandler {
    private static Logger logger = UCLog.logger;

    public void fireServerEvent(ServerEvent e) {
        Set listenerSet = getListenerSetCopy();
        logger.log(Level.FINE, "Firing Server event: " + e + " "
                               + listenerSet.size()
                               + " listeners will be notified");
        Iterator i = listenerSet.iterator();
        while (i.hasNext()) {
            try {
                ServerListener serverListener = (ServerListener) i.next();
                // The try also covers this call, so a ClassCastException raised inside the
                // listener is logged as SEVERE and the loop continues.
                processServerListener(serverListener, e);
            } catch (ClassCastException exc) {
                logger.log(Level.SEVERE, "Bug: this should not happen ", exc);
            }
        }
    }

    private void processServerListener(final ServerListener serverListener, final ServerEvent e) {
        logger.log(Level.FINE, "Handling serverListener() " + e);
        serverListener.serverStatusChanged(e);
    }
}
