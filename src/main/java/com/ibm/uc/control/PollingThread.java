package com.ibm.uc.control;

import com.ibm.tspaces.SuperTuple;
import com.ibm.tspaces.Tuple;
import com.ibm.tspaces.TupleSpace;
import com.ibm.tspaces.TupleSpaceException;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.util.UcSdk;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>PollingThread</code> polls the TupleSpace server on the
 * specified host, either until it comes online or, in verifier
 * mode, until it goes down.
 */
public class PollingThread extends Thread {

    private static final Logger logger = UCLog.logger;

    private String szHost;
    private boolean lookForTSS = true;

    /**
     * Looks for TSS coming up, and calls serverIsUp when it does.
     */
    public PollingThread(String szServerMachine) {
        super("PollingThread");
        
        lookForTSS = true;
        szHost = szServerMachine;
    }
    
    /**
     * Any call of this constructor selects verifier mode, whatever isTSStatusVerifier holds.
     */
    public PollingThread(String szServerMachine, boolean isTSStatusVerifier){
		super("PollingThread");
		logger.log(Level.INFO, "Starting Polling Thread to verify TSStatus......");
		lookForTSS = false;
        szHost = szServerMachine;
	}

    /**
     * Polls the server every 10 seconds until it is up in SMB server
     * mode, then informs the ControlEngine of the status change.
     * In verifier mode polls every 20 seconds until the server goes
     * down; if the ControlEngine had it as up, starts a new poller
     * looking for it to come up again and then ends.
     */
    public void run() {
        if (lookForTSS){
			Tuple tupleStatus = null;
	        while (true) {
	            logger.log(Level.INFO, "waiting for TSS on :" + szHost);
	            try {
                    // Cleanup runs before every status query. Both use port 8200.
                    TupleSpace.cleanup(szHost, 8200);
	                tupleStatus = TupleSpace.status(szHost, 8200);
	                // Running means a status tuple exists and its first field is not "NotRunning".
	                if (tupleStatus != null &&
	                    !((SuperTuple)tupleStatus).getField(0).getValue().equals("NotRunning")) {
	                    logger.log(Level.INFO, "TSS is running on " + szHost);
	                    // server has come up. Check if it is running in smb mode.
	                    String serverName = UcSdk.getInstance().getServerName();
	                    boolean isServerAvailable = false;
	                    // mode stays at 1 unless getMode returns. A RemoteException keeps the loop
	                    // polling.
	                    int mode = UcSdk.SELF_MANAGED;
	                    try {
	                        mode = UcSdk.getInstance().getMode(serverName);
	                        isServerAvailable = true;
	                    } catch (RemoteException e) {
	                        isServerAvailable = false;
	                    }

	                    if (isServerAvailable) {

	                        // 2: SMB server mode
	                        if (mode == UcSdk.SMB_SERVER) {
	                        	logger.log(Level.INFO,"Connected to SMB server " + serverName);

                                    // Leaves the loop only when the server answers and reports
                                    // mode 2; serverIsUp is then called after the loop.
                                    break; // server is up. Get out from here. 
	                        } else {
	                        	logger.log(Level.INFO,serverName + 
	                                                " is not running on SMB server mode");
	                        }
	                    }
	                }
	                try {
                           // Interrupts during the sleep are ignored, so an interrupt does not end
                           // polling.
                           Thread.sleep(10000); // sleep 10 sec 
                        } catch (InterruptedException ie) {
                        }
	                tupleStatus = null;
	            } catch (TupleSpaceException tpe) {
	                logger.log(Level.SEVERE, "SMBPollingThread.run(): " + tpe);
	            }
	            Thread.yield();
	        }
	
	        // done. server is up. notify control engine
	        ControlEngine.getInstance().serverIsUp();
		}
		else{
			//comprabar estado del servidor.
			logger.log(Level.FINE,"SMBPollingThread.run: Running TSServerStatus....");
			
			while(true){
				try {
					Tuple tupleStatus = TupleSpace.status(szHost, 8200);
					// A null tuple or "NotRunning" both count as down.
					if(tupleStatus == null || ((SuperTuple)tupleStatus).getField(0).getValue().equals("NotRunning")){
						logger.log(Level.FINE,"PollingThread.run: TSS is down. Checking if server is down....");


						// false means this thread made the up-to-down transition, so it starts a
						// poller that waits for the server to come back. In both branches this
						// thread ends.
						if (!ControlEngine.getInstance().serverIsDown()){ 
							//Server has fell down, run recovery thread
							logger.log(Level.FINE,"PollingThread.run: Server set as down, launching recovery thread....");
							
							Thread recoveryThread = new PollingThread(szHost);
							recoveryThread.start();
							logger.log(Level.FINE,"PollingThread.run: Ending this thread....");
							break;
						}
						else{
							//Server was already down, end this thread
							logger.log(Level.FINE,"PollingThread.run: Server is down. Ending this thread....");
							break; 
						}
					}
					tupleStatus = null;
					
					try {
                   	    Thread.sleep(20000); // sleep for 20 sec 
                    } catch (InterruptedException ie) {
                    }
				} catch (TupleSpaceException tse) {
					logger.log(Level.SEVERE,"PollingThread.run: exception caught: " + tse);
				}
				System.gc();
				Thread.yield();
			}
		}	
    }

    
    
    public static void main(String[] args) {
        // Blocks until TSS is up on the host. The poller also runs serverIsUp on the ControlEngine
        // singleton before this exits.
        PollingThread pt = new PollingThread("tsserver.example");
        pt.start();
        try {
            pt.join();
        } catch (InterruptedException ie) {
        }
        logger.log(Level.FINE, "TSpaces is online");
        System.exit(0);
    }
}
