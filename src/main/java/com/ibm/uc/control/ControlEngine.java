/*
 * Runs one background thread that brings up either the server side or the client side of the
 * system, then idles until shut down. From properties it decides whether this machine is the
 * server. If it is, it resets stale database records, launches the TSpaces server and calls
 * serverIsUp. If not, it blocks on a PollingThread, which calls serverIsUp once the server answers
 * in SMB server mode. serverIsUp and serverIsDown flip the shared m_isServerDown flag and fire
 * ServerEvents to registered listeners. shutdown interrupts the idle loop, and run then tears
 * every service down.
 */
package com.ibm.uc.control;

import com.ibm.net.Network;
import com.ibm.smbcontrol.SMBMessengerServer;
import com.ibm.surfin.UCProperties;
import com.ibm.uc.administrator.AdministratorServer;
import com.ibm.uc.administrator.AdministratorServerException;
import com.ibm.uc.client.ClientServices;
import com.ibm.uc.client.ClientStatusMonitor;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.server.MachineManager;
import com.ibm.uc.server.Server;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.database.DatabaseServices;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerEventHandler;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.exception.ConsoleNotOpenException;
import com.ibm.uc.util.remote.RemoteInterfaces;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ControlEngine extends Thread {

    final static Logger logger = UCLog.logger;

    public final static String DEFAULT_REPO = "smbRepository";
    /**
     * The singleton; the constructor also stores itself here, so an instance built directly by
     * main is the one getInstance returns.
     */
    private static ControlEngine m_ControlEngine;
    /**
     * The poller most recently started by waitForTSS; each call replaces it, and only this one is
     * stopped at shutdown.
     */
    private PollingThread waitingThread;

    private boolean m_blnExit;
    private boolean m_isServer;
    private SMBMessengerServer m_msgrServer;

    private String m_smbRepository;
    private String m_szThisMachineName;
    private String m_szServerName;
    /**
     * The thread executing run(); shutdown interrupts and joins it, so it must be set before
     * shutdown is called.
     */
    private Thread m_currentControlEngine;
	
	
    private ServerEventHandler m_serverEventHandler;
    /**
     * Starts true, so the first serverIsUp call on a server sees a down-to-up transition and
     * launches the server services.
     */
    public boolean m_isServerDown; // Control use only

    AdministratorServer databaseAdministratorServer;

    //database SERVER
    private DatabaseServices databaseServices;

    AdministratorServer clientAdministratorServer;

    //client SERVER
    private ClientServices clientServices;
    private Server server;
    private MachineManager machineManager;

    private ControlEngine() {
        m_serverEventHandler = new ServerEventHandler();
        m_szThisMachineName = UcSdk.getInstance().getThisMachineName();
        m_szServerName = UcSdk.getInstance().getServerName();
        m_ControlEngine = this;
        m_isServerDown = true;
        m_blnExit = false;
    }

    public static ControlEngine getInstance() {
        if (m_ControlEngine == null)
            m_ControlEngine = new ControlEngine();
        return m_ControlEngine;
    }

    /**
     * Starts control server and check for tspace server
     */
    public void run() {

		m_currentControlEngine=Thread.currentThread();
		
        m_currentControlEngine.setName("ControlEngine");


        // Must run before the branch below, since it sets m_isServer.
        getSMBConfiguration();
        logger.info("Launching the ClientStatusMonitor...");
        new ClientStatusMonitor();

        if (m_isServer == true) {
            // any object in the DataBase must be reset to its previous state
            resetHangedObjectsInDataBase();
            System.out.println("Old posible hanged Objects NOW RESET ");
            launchTSSthread();
            logger.log(Level.FINER, "TSpaces server is up");
            serverIsUp();
        } else {
            logger.log(Level.FINER, "ControlEngine.run(): check for TSS");
            // Returns once the poller ends; in its look-for-server mode the poller itself calls
            // serverIsUp before ending.
            waitForTSS(); // blocking call
        }

        // wait until interrupted, then shut everything down
        while (!m_blnExit) {
            try {
                // block forever
                Thread.sleep(1000000);
            } catch (InterruptedException ie) {
                logger.log(Level.INFO, "Interupted Exception " + ie);
                m_blnExit = true;
            }
        }

        killAllServices();
    }

    /**
     * Reads the properties and determine if this is a server.
     */
    private void getSMBConfiguration() {
        m_isServer = false;
        // Only smbMode=yes together with smbServer=no makes this a client; any other combination,
        // including both properties absent (both default to "no"), makes it a server.
        if (UCProperties.getProperty("smbMode", "no").equals("yes") &&
            UCProperties.getProperty("smbServer", "no").equals("no")
           )
            m_isServer = false;
        else
            m_isServer = true;
         
        m_smbRepository = Network.getProperty("smbRepository", DEFAULT_REPO);

    }

    /**
     * Runs TSpaces server on a separate thread
     */
    private void launchTSSthread() {
        System.out.println("SMBControlEngine:launching TSS");
        // Created only on the server path; killAllServices touches it only when m_isServer is
        // true.
        m_msgrServer = new SMBMessengerServer();
        m_msgrServer.launchTSS();
    }

    /**
     *  Launch the server
     */
    public void serverIsUp() {
        // Reads the flags through the singleton; a client, or a server already marked up, skips
        // service start and only updates status, fires the event and starts the client.
        if (m_ControlEngine.m_isServerDown && m_ControlEngine.m_isServer) {
            logger.log(Level.SEVERE,
                       "Server is up again. Launching Database Server, and client");
            databaseServices = DatabaseServices.getInstance();
            try {
                logger.log(Level.FINE, "Setting the console as closed");
                // Puts the console into a closed state at start; if it was not open the exception
                // is only logged.
                databaseServices.setConsoleClosed();
            } catch (ConsoleNotOpenException e) {
                logger.log(Level.FINE,
                           "The console was not open: " + e.getMessage());
            }

            databaseAdministratorServer = RemoteInterfaces.getDatabaseAdministratorServer(DatabaseServices.getInstance());

            // Started on its own thread, so serverIsUp carries on at once; the "Data base is up"
            // log below is written before start has finished.
            Thread process = new Thread() {
                public void run() {
                    try {
                        databaseAdministratorServer.start();
                    } catch (AdministratorServerException ase) {
                        logger.log(Level.SEVERE,
                                   "TSpaces server now is unreachable " +
                                   ase);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE,
                                   "Couldn't Start the DatabaseAdministratorServer " +
                                   ex);

                    }
                }
            };
            process.start();
            logger.log(Level.FINER, "Data base is up");


            server = new Server();
            server.startServices();
            // 2: SMB server mode
            if (UcSdk.getInstance().getMode() == UcSdk.SMB_SERVER) {
                machineManager = new MachineManager();
                machineManager.initiate();
            }
        }
        // clear server down flag
        logger.log(Level.FINER, "ControlEngine.serverIsUp(): updating status...");
        // Cleared on both paths, so isServerOnline turns true even on a client.
        m_ControlEngine.m_isServerDown = false;
        logger.log(Level.FINE, "firing event ---server is up");
        m_serverEventHandler.fireServerEvent(new ServerEvent(m_szServerName,
                true));
        // Called on every serverIsUp call, so each recovery creates and starts a new client
        // administrator server.
        clientIsUp();

    }

    /**
     *  Start A client
     */
    private void clientIsUp() {
        clientServices = ClientServices.getInstance();
        clientAdministratorServer =
                RemoteInterfaces.getClientServicesAdministratorServer(ClientServices.getInstance().getThisMachineName(),
                ClientServices.getInstance());

        // If start fails because TSpaces is unreachable, this thread drops ClientServices, marks
        // the server down and blocks in waitForTSS; the poller's later serverIsUp call restarts
        // the client.
        Thread process = new Thread() {
            public void run() {
                try {
                    clientAdministratorServer.start();
                } catch (AdministratorServerException ase) {
                    logger.log(Level.SEVERE,
                               "TSpaces server now is unreachable ", ase);
                    ClientServices.destroyInstance();
					// mark the server as down and wait for it to come back
					serverIsDown();
					waitForTSS();
					
                } catch (Exception ex) {
                    logger.log(Level.SEVERE,
                               "Couldn't Start the clientAdministratorServer ",
                               ex);

                }
            }
        };
        process.start();
        logger.log(Level.FINE, "The Client is up too!");

    }

    /**
     * Wait for TSS... start polling till tss is up.
     */
    final void waitForTSS() {
        waitingThread = new PollingThread(m_szServerName);
        waitingThread.start();
        try {
            // An interrupt during the join is only logged, and the method returns without the
            // poller having finished.
            waitingThread.join();
        } catch (InterruptedException ie) {
            logger.log(Level.SEVERE,
                       "ControlEngine.waitForTSS(): interrupted exception in join");
        }

    }

    /**
     *  server is down
     */
    public boolean serverIsDown() {
        try {
            DatabaseServices.getInstance().setConsoleClosed();
        } catch (ConsoleNotOpenException e) {
            logger.log(Level.INFO, "Console not open", e);
        }

        // Returns false only when it switched the state from up to down, firing a server-down
        // event. It returns true with no event if the state was already down. The PollingThread
        // verifier starts a recovery poller only on false.
        if (!m_ControlEngine.m_isServerDown) {
            m_ControlEngine.m_isServerDown = true;
            m_serverEventHandler.fireServerEvent(new ServerEvent(m_szServerName,
                    false));
            return false;
        } else
            return true;
    }

    public void shutdown() {

        // Set before the interrupt so the run loop exits instead of sleeping again; the join then
        // waits until killAllServices has finished on the run thread.
        m_blnExit = true;
        m_currentControlEngine.interrupt();
        try {
            m_currentControlEngine.join();
        } catch (InterruptedException e) {
			logger.log(Level.SEVERE, "Shoud not have been interrupted",e);
        } 
        m_blnExit = true;
        
    }

    private void killAllServices() {

        // Stops the last poller, if any, before the services are torn down.
        stopPollingThread();

        ClientServices.getInstance().logoutThisMachine();
        // A failure here, including a client server that was never created, is logged and teardown
        // goes on.
        try {
            clientAdministratorServer.shutdown();
        } catch (Exception ex) {
            logger.log(Level.SEVERE,
                       "Couldn't Shutdown the clientAdministratorServer " +
                       ex);
        }
        // Server-side pieces exist only when m_isServer was true at start.
        if (m_isServer) {

            server.stopServices();


            try {
                databaseAdministratorServer.shutdown();
            } catch (Exception ex) {
                logger.log(Level.SEVERE,
                           "Couldn't shutdown the databaseAdministratorServer " +
                           ex);
            }
            m_msgrServer.shutdownTSS();
        }
    }

    private void stopPollingThread() {
		logger.log(Level.FINE,"STOPING pooling.."+waitingThread);
        if (waitingThread == null)
            return;
        // Thread.stop ends the poller wherever it is, even mid-sleep.
        waitingThread.stop();
    }

    /**
     * Adds a ServerListener.
     */
    public void addServerListener(ServerListener serverListener) {
        m_serverEventHandler.addListener(serverListener);
    }

    /**
     * Removes a ServerListener.
     */
    public void removeServerListener(ServerListener serverListener) {
        m_serverEventHandler.removeListener(serverListener);
    }

    /**
     * Indicates if the server is online or offline.
     */
    public boolean isServerOnline() {
        return (!m_isServerDown);
    }

    public static void main(String[] args) {
        Tools.setToolsImpl(new ToolsForWindows());
        // Built directly rather than through getInstance; the constructor registers it as the
        // singleton.
        ControlEngine control = new ControlEngine();
        control.start();
    }

    public boolean isRunning() {

        // Any component not yet created means not running. A client needs only the client
        // administrator server; a server also needs the database administrator server and Server.
        if (clientAdministratorServer == null ||
            (m_isServer && (databaseAdministratorServer == null ||
            server == null)))
            return false;

        // ANDs each component's own status; one stopped component makes the whole false.
        boolean isRunning = true;
        isRunning &= clientAdministratorServer.isRunning();
        if (m_isServer) {
            isRunning &= databaseAdministratorServer.isRunning();
            isRunning &= server.isRunning();
        }
        return isRunning;
    }

    private void resetHangedObjectsInDataBase() {
		try {
			// One try covers the whole loop, so an exception on any machine skips the remaining
			// machines but not the task reset below.
			Machine machinesLeft[] = DatabaseServices.getInstance().getAllMachines();
			for (int i=0; i<machinesLeft.length;++i){
				Machine machine = machinesLeft[i];
                // 2: client down
                machine.setStatus(Machine.OFFLINE);
                DatabaseServices.getInstance().registerMachine(machine);
			}
		} catch (Exception ex) {
            logger.log(Level.SEVERE,
                       "Couldn't change the status of old clients...", ex);
		}

		try {
			Task tasksLeft[] = DatabaseServices.getInstance().getAllTasks();
			for (int i=0; i < tasksLeft.length; ++i) {
				Task task = tasksLeft[i];
				// Boxed once per task, then reused for each of its machine tasks.
				Long taskIDObject = new Long(task.getTaskID());
				MachineTask machineTasksLeft[] = task.getMachinesTasks();
				for (int j=0; j<machineTasksLeft.length; ++j) {
				 MachineTask machineTask = machineTasksLeft[j];
				 // tasks still in process (1) are marked past due (2)
				 if (machineTask.getStatus() == MachineTask.RUNNING) {
					 // Only machine tasks still marked RUNNING are changed, and each is written
					 // back individually.
					 machineTask.setStatus(MachineTask.FAILED);
					 DatabaseServices.getInstance().modifyMachineTask(taskIDObject, machineTask);
				 }
                }
			}
		} catch (Exception ex) {
            logger.log(Level.SEVERE,
                       "Couldn't change the status of old tasks...", ex);
		}
    }
}
