package com.ibm.uc.client;

import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;

import java.util.logging.Logger;

/**
 * The purpose of this class is to receive messages about the server status and use them
 * to activate or deactivate the ClientStatusRegisterer.
 *
 */
public class ClientStatusMonitor implements ServerListener {

    private static final Logger logger = UCLog.logger;
    
    private ClientStatusRegisterer clientStatusRegisterer = null;

    public ClientStatusMonitor() {
        logger.info("Creating the ClientStatusRegisterer");
        clientStatusRegisterer = new ClientStatusRegisterer();
        UcSdk.getInstance().addServerListener(this);
    }

    /**
     * 
     * @see ServerListener
     */
    public void serverStatusChanged(ServerEvent e) {
        if (e.isOnline()) {
            logger.warning("the server has come from offline to online, "
                    + "Starting the clientStatusRegisterer");
            clientStatusRegisterer.start();
        } else {
            logger.warning("the server has come offline, "
                    + "stopping the clientStatusRegisterer");
            clientStatusRegisterer.stop();
        }
    }

}
