/*
 * Starts and stops the server's administration service and sets up the task managers at
 * construction. The constructor must run first, since it obtains the administration server that
 * the other methods use; run delegates to startServices, which launches that server on a further
 * thread and returns without waiting.
 */
package com.ibm.uc.server;

import com.ibm.uc.administrator.AdministratorServer;
import com.ibm.uc.administrator.AdministratorServerException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.remote.RemoteInterfaces;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Server extends Thread {

    static final Logger logger = UCLog.logger;	

	private ServerServices serverServices;
	AdministratorServer serverAdministratorServer;
	private ServerScheduledTaskManager serverScheduledTaskManager;
	private ServerTaskManager serverTaskManager;

	public Server() { 

		serverServices = ServerServices.getInstance();
		serverAdministratorServer = RemoteInterfaces.getServerServicesAdministratorServer(ServerServices.getInstance());

		// Only SMB server mode gets a scheduled-task manager; the task manager below is created in
		// every mode.
		if (UcSdk.getInstance().getMode() == UcSdk.SMB_SERVER) {

			serverScheduledTaskManager = new ServerScheduledTaskManager();
			serverScheduledTaskManager.initialize();
		}

		serverTaskManager = new ServerTaskManager();
		serverTaskManager.initialize();
	}

	public void startServices() {

		// Starting on a separate thread keeps the caller unblocked; start failures are only
		// logged, never passed back.
		Thread process = new Thread() {
			public void run() {
				try {
					serverAdministratorServer.start();
				} catch (AdministratorServerException ase) {
                    logger.log(Level.SEVERE,"TSpaces server now is unreachable " + ase);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Couldn't start the serverAdministratorServer " + ex); 
				}
			}
		};
		process.start();
        // Logged right after the thread starts, before the administration server has necessarily
        // come up.
        logger.log(Level.FINE,"The server is up");

	}

	public void stopServices() {

		try {
			serverAdministratorServer.shutdown();
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Couldn't shutdown the serverAdministratorServer " + ex); 
		}
	}
	
	/**
	 * Check if the serverAdministratorServer is running.
	 * @return a flag that specifies if the serverAdministratorServer is running
	 */
	public boolean isRunning()
	{
		return serverAdministratorServer.isRunning();
	}

	/**
	 * Entry point to the execution thread.
	 */
	public void run() {
		startServices(); 
	}
		
}
