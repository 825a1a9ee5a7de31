/*
 * Waits half a second on its own thread, then has the parent's ServerServices start UTS for the
 * target machine on ServerServices.szHost. SystemRecognizerThread starts it after a back-level
 * exception.
 */
package com.ibm.uc.server;

import com.ibm.uc.util.remote.ClientServicesRemoteInterface;

import java.util.logging.Level;

final class SystemRecognizerRetryThread extends Thread
    {
        final SystemRecognizerThread parent;
        private final String szTarget;
        private final ClientServicesRemoteInterface client;
        
        SystemRecognizerRetryThread(SystemRecognizerThread _parent, String _target, ClientServicesRemoteInterface _client)
        {
            parent         = _parent;
            szTarget       = _target;
            client         = _client;
        }
        
        public void run()
        {            
            try {
            // If the sleep is interrupted, the error is only logged and startUTS still runs.
            sleep(500);
            } catch (Exception ex) {
                ServerServices.logger.log(Level.SEVERE,"trying to make slpeep a while a thread ", ex);
            }
            parent.services.startUTS( ServerServices.szHost, szTarget, client);
        }
    }
