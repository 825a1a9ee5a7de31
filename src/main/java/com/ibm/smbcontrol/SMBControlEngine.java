package com.ibm.smbcontrol;

import com.ibm.event.SMBTSSEventManager;
import com.ibm.net.Network;
import com.ibm.smbadmin.SMBDataBaseAdmin;
import com.ibm.smbdebug.SMBDebugListener;
import com.ibm.smbidk.SMBidkDB;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBidkTask;
import com.ibm.smbtasks.SMBConsoleStatusListener;
import com.ibm.smbtasks.SMBDownLoadListener;
import com.ibm.smbtasks.SMBInstallListener;
import com.ibm.smbtasks.SMBListUpdatesListener;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBPasswordDialogStatusListener;
import com.ibm.smbtasks.SMBSchedulerListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBUninstallListener;
import com.ibm.smbtasks.SMBWorkingOnListener;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.tools.Tools;
import ibm.upgrader.tools.windows.ToolsForWindows;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Main SMB class. It will decide if current UC should start as 
 * an SMB server or as an SMB client.
 */
public class SMBControlEngine extends Thread {
    //repository node variables
    public static final String DEFAULT_REPO = "smbRepository";
	
	// flag indicates if current UC is a SMB server    
	private boolean m_isServer;

	// reference to current messenger server
	private SMBMessengerServer m_msgrServer;

    //current server name
    private String      m_szServerName;
    /**
     * Each listener is created by its launch method; the server-only ones (main/current, debug,
     * scheduler control, database admin) stay null on a client.
     */
    private SMBListUpdatesListener     	listUpdatesListener;
    private SMBDownLoadListener      	DownLoadListener;
    private SMBInstallListener       	installListener;
    private SMBUninstallListener       	uninstallListener;
    private SMBSchedulerListener     	schedulerListener;
    private SMBWorkingOnListener     	workingOnListener;
	private SMButsListener      uts;
	private SMBConsoleStatusListener    consoleStatusListener;
  private SMBPasswordDialogStatusListener passwordDialogStatusListener;
    private SMBDataBaseAdmin 		smbDatabaseAdmin;
  private SMBMainCurrentListener     	MainCurrentListener;
  private SMBDebugListener     	debugListener;
  private SMBSchedulerControlListener  schedulerControlListener;
	
	    /**
     * Reads this machine name and the current server name.
     */
    public SMBControlEngine() {
        // Both names are read once here; the server name changes later only through
        // serverIsUpWhenChanged.
        m_szThisMachineName	= SMBidkGUI.getThisMachineName();
        m_szServerName		= SMBidkGUI.getCurrentServerModuleName();
        // Static methods such as serverIsUp and serverIsDown act on this reference, so an engine
        // must be built before they are called; the last one built wins.
        m_smbControlEngine = this;
        m_isServerDown = false;
    }

    /**
     * The server brings up the TSS, repository and its listeners itself; a client blocks in
     * waitForTSS until its polling thread ends.
     */
    public void run(){
       	    
        //get parameters from config from ucmain.cfg
        getSMBConfiguration();
        
        if(m_isServer){
            //launch the TSS
            launchTSSthread();
            checkRepository();

            // server listens sender, and DB requests
            launchServerListeners();
            // m_isServerDown is still false from the constructor here, so serverIsUp does not
            // relaunch the server listeners started just above.
            serverIsUp();  
        }
        else{

            System.out.println("SMBControlEngine.run(): check for TSS");

            waitForTSS();
         }
        
        // Keeps the engine thread alive; an interrupt is only logged and the loop carries on, so
        // run never returns.
        while(true){
            try{  Thread.sleep(1000000);
            }
            catch(InterruptedException ie){             		
            System.out.println("ControlEngine.run(): Interupted Exception " + ie);
            }
        }
    }
    
    /**
     * Gets SMB data from ucMain.cfg
     */
    private void getSMBConfiguration(){
        
        m_isServer	= false;
        // Only the exact lower-case value "yes" makes this machine a server; a missing key counts
        // as "no".
        String val = UCProperties.getProperty("smbServer", "no");
        if(val.equals("yes")){
            m_isServer = true;
        }
        
        // get repository dir
        m_smbRepository = Network.getProperty("smbRepository", DEFAULT_REPO);    
        
    }
    
    /**
     * Launch the TSS server
     */
    private void launchTSSthread(){
        System.out.println("SMBControlEngine:launching TSS");
        m_msgrServer = new SMBMessengerServer();
        m_msgrServer.launchTSS();
    }
    
    /**
     * Register own machine in Nodes space at server. 
     * Update available updates for this machine. 
     */
    private void selfRegister(){
        // set online button on File | Test connectivity manager
        SMBidkGUI.setThisNodeAsOnline();
        SMBidkTask.getClientLevel();
        String szIP = "";
        
        // gather this machine IP(to send it to server as a node own IP )
        try{
            // If the name cannot be resolved, registration still goes ahead without a resolved
            // address.
            InetAddress ip = InetAddress.getByName(m_szThisMachineName);
            szIP = ip.getHostAddress();
        }
        catch(UnknownHostException uhe){
         			System.out.println("can\u00b4t resolve this machine name " + uhe);
        }
        
        // get this machine updates from session database
        File db = new File(Tools.getSessionDir());
        // Stays empty when the session directory does not exist, so the node registers with no
        // updates.
        Vector updates = new Vector(0);
        if(db.exists()){
            UpdateDatabase updDb = new UpdateDatabase();
            updDb.load(db);
            updates = updDb.getAllUpdates();
        }
        
        // create node object for this machine
        SMBNode node = new SMBNode();             
        node.setName(m_szThisMachineName);
        node.setIP(szIP);
        node.setOnline();
        node.setUpdates(updates);
        
        new SMBSender();
        
        SMBSender toSendWorkingOn = new SMBSender();
  			// The node goes to the server's "NodesSpace" + server name space, wrapped twice in
  			// FieldPS.
  			try{
            			// send selfRegister to server
            			SMBSender.send(m_szServerName, "NodesSpace" + m_szServerName, "", m_szThisMachineName, m_szServerName, "selfRegister", new FieldPS(new FieldPS(node)), null, null);
                                }

			catch(TupleSpaceException tse){
					System.out.println("selfRegister(): TupleSpaceException " + tse);
			}
		       /*******************
           *   Get machines    *
           *******************/
        toSendWorkingOn.setTupleExpirationTime(60000);
        try{
            Boolean blnValue = new Boolean(true);
            // This request's space name carries this machine's name, while selfRegister's carries
            // the server name.
            SMBSender.send(m_szServerName, "WorkingOnSpaceNodeAnswer" + m_szThisMachineName, "", m_szThisMachineName, m_szServerName, "getMachines", new FieldPS(blnValue), null, null);
        }catch(TupleSpaceException tse){
            System.out.println("selfRegister():toSendWorkingOn:TupleSpaceException " +tse);
        }
       
        
    }
    
    /**
     * Set machine as Offline - for File | Test Connectivity
     */
    public void setMachineOffline(){
        SMBidkGUI.setThisNodeAsOnOffline();
        
        SMBNode node = new SMBNode();
        node.setName(m_szThisMachineName);
        node.setOffLine();
        
        new SMBSender();
        // send setMachineOffline to server
        try{
	        		SMBSender.send(m_szServerName, "NodesSpace" + m_szServerName, "", m_szThisMachineName, m_szServerName, "setMachineOffline", new FieldPS(new FieldPS(node)), null, null);
        }
        catch(TupleSpaceException tse){
            System.out.println("SMBControlEngine.setMachineOffline(): TupleSpaceException " + tse);
        }
    }
    
    /**
     * Cleanup for UC.
     */
    public void shutdown(){
        m_blnExit = true;
        
        // The offline message goes out and listeners are unregistered before a server saves its
        // node database and stops the TSS last.
        setMachineOffline();
        killListeners();
        
        if(m_isServer){
            SMBidkDB.saveNodeDB();
            m_msgrServer.shutdownTSS();
        }        
    }
    
    /**
     * Check availability of repository, if not there and current
     * machine is a SMB server create it.
     */
    private boolean checkRepository(){
        
        // If the repository directory cannot be created, the node database is not loaded.
        if(!Tools.createDir(m_smbRepository))
            return false;    
        
        // load existing node database
        File nodeDB = new File(Tools.getUCInstallDir() + "nodes.db");
        if(nodeDB.exists())
            SMBidkDB.loadNodeDB();
        
        return true;
    }
    
    /**
     * Server has changed, so set server name
     * and re-start client.
     */
    public static void serverIsUpWhenChanged(String m_szNewServerName){
        System.out.println("SMBControlEngine.serverIsUpWhenChanged(): >>>>");
        System.out.println("Changing Server name and updating status......");
        // Unlike serverIsUp, this never relaunches server listeners, even on a server.
        m_smbControlEngine.m_szServerName = m_szNewServerName;
        m_smbControlEngine.m_isServerDown = false;
        m_smbControlEngine.selfRegister();
        
        System.out.println("firing event ---server is up");
        
        SMBTSSEventManager.fireTSSEvent(m_smbControlEngine, true);
        
        // Each call builds a new set of agent listeners over the old fields; killListeners reaches
        // only the latest set.
        m_smbControlEngine .launchAgents();
    }
    
    /**
     * Server is up (again) so launch listeners and
     * re-start client.
     */
    public static void serverIsUp(){
        //if server was down and currnt machine is server
        //(and the server crashed and restarted) 
        if(m_smbControlEngine.m_isServerDown && m_smbControlEngine.m_isServer){
            // Runs only when this machine is the server and was marked down, i.e. after a restart;
            // on first start run launches these listeners.
            System.out.println("Server is up again. Launching Server listeners...");
            m_smbControlEngine.launchServerListeners();
            System.out.println("...listeners launched.");            
        }		
        
        System.out.println("SMBControlEngine.serverIsUp(): updating status...");
        
        // server is a now a machine so update node status
        m_smbControlEngine.m_isServerDown = false;
        // Clearing the flag first lets serverIsDown fire its event again on the next failure.
        m_smbControlEngine.selfRegister();
        
        System.out.println("firing event ---server is up");
        // fire event - UC is now ready to get nodes and updates from server
        SMBTSSEventManager.fireTSSEvent(m_smbControlEngine, true);
        
        m_smbControlEngine.launchAgents();
        
		Tools.writeString("SMBControlEngine.serverIsUp: Launching TSStatus thread.",1);
        // A new polling thread starts on every call; it is not kept in waitingThread, so
        // stopPollingThread does not stop it.
        SMBPollingThread tsStatusThread = new SMBPollingThread(SMBidkGUI.getCurrentServerModuleName(), true);
        tsStatusThread.start();
    }
    
    /**
     * Check if TSS can be reached by launching a polling thread
     * and waiting for it to finish.
     */
    private void waitForTSS(){
        
        // Kept in a field so stopPollingThread can stop it; an interrupt during join is only
        // logged and start-up continues.
        waitingThread = new SMBPollingThread(m_szServerName);
        waitingThread.start();
        try{
            waitingThread.join();
        }catch(InterruptedException ie){
            System.out.println("SMBControlEngine.waitForTSS(): interrupted exception in join");
        }
    }
    
    
    /**
     * Stop the polling thread that is at launch waiting for the 
     * TSS.
     */
    private void stopPollingThread(){
        System.out.println("STOPING pooling.." + waitingThread);
        // Null on a server, which never waits for the TSS.
        if(waitingThread == null)
            return;
        waitingThread.stop();
    }
    
    private String m_smbRepository;
    public boolean m_isServerDown;
    public SMBPollingThread waitingThread = null;
    private boolean m_blnExit;
    public static SMBControlEngine m_smbControlEngine;
    private String m_szThisMachineName;
    
    /**
     * Marks the server as down and fires an event the first time
     * it is found to be down. Returns true if it was already down.
     */
    public static boolean serverIsDown(){
        // Fires the event only on the change from up to down; the return value is the state before
        // this call.
        if(m_smbControlEngine.m_isServerDown){
            return true;
        }
        else{
            m_smbControlEngine.m_isServerDown = true;
            SMBTSSEventManager.fireTSSEvent(m_smbControlEngine, false);
            return false;
        }
    }
    
    /**
     * Launch server side PServer listener (through Control Engine)
     */
    private void launchServerListeners(){
        // The database admin is started first and, on shutdown, is shut down before the other
        // server listeners are unregistered.
        launchDatabaseListener();
        launchMainCurrentProcessListener();
        launchDebugListener();        
        launchSchedulerControlListener();
    }
    
    /**
     * Launch server side Debugging listener (through Control Engine)
     */
    private void launchDebugListener(){
        debugListener = new SMBDebugListener();
    }
    
    /**
     * Launch the listener for main and current process information at server.
     */
    private void launchMainCurrentProcessListener(){
        MainCurrentListener = new SMBMainCurrentListener();
    }
    
    /**
     * Launch all local machine listeners.
     */
    private void launchAgents(){
        launchListUpdatesListener();
        launchDownloadListener();
        launchInstallListener();
        launchUninstallListener();
        launchWorkingOnListener();
        launchConsoleStatusListener();
        launchUTSListener();
        launchSchedulerListener();
        launchPasswordDialogStatusListener();
    }
    
    /**
     * Launch local machine UTS listener
     */
    private void launchUTSListener(){
        uts = new SMButsListener(this);
    }
    
    /**
     * Launch server side Scheduler control. (through Control Engine)
     */
    private void launchSchedulerControlListener(){
        schedulerControlListener = new SMBSchedulerControlListener(m_szServerName);
    }
    
    /**
     * Launch local Scheduler listener
     */
    private void launchSchedulerListener(){
        schedulerListener = new SMBSchedulerListener(m_szServerName, m_szThisMachineName);
    }
    
    /**
     * Launch local ListUpdates listener
     */
    private void launchListUpdatesListener(){
        listUpdatesListener = new SMBListUpdatesListener();
    }
    
    /**
     * Launch local Download listener
     */
    private void launchDownloadListener(){
        DownLoadListener = new SMBDownLoadListener();
    }
    
    /**
     * Launch local Uninstall listener
     */
    private void launchUninstallListener(){
        uninstallListener = new SMBUninstallListener();
    }
    
    /**
     * Launch local Install listener
     */
    private void launchInstallListener(){
        installListener = new SMBInstallListener();
    }
    
    /**
     * Launch PServer DB administration thread
     */
    private void launchDatabaseListener(){
        smbDatabaseAdmin = new SMBDataBaseAdmin();
    }
    
    /**
     * Launch local Constole Status change listener
     */
    public void launchConsoleStatusListener(){
        consoleStatusListener = new SMBConsoleStatusListener();
    }
    
    /**
     * Launch local WorkingOn status change listener
     */
    private void launchWorkingOnListener(){
        workingOnListener = new SMBWorkingOnListener();
    }
    
    
    /**
     * Launch local password dialog status change listener
     */
    private void launchPasswordDialogStatusListener(){
        passwordDialogStatusListener = new SMBPasswordDialogStatusListener();
    }
    
    
    /**
     * Unregister all local SMB service and agents.
     */
    public void killListeners(){
        
        System.out.println("     SMBControlEngine.stopPollingThread() method is executing...");
        stopPollingThread();
        System.out.println("     SMBControlEngine.killListeners() method is executing...");
        if(listUpdatesListener != null){
        System.out.println("     SMBControlEngine : Is working ListUpds  " + ((SMBListener)listUpdatesListener).isWorkingOn());
        System.out.println("     SMBControlEngine : Is working Download  " + ((SMBListener)DownLoadListener).isWorkingOn());
        System.out.println("     SMBControlEngine : Is working Install   " + ((SMBListener)installListener).isWorkingOn()); 
        System.out.println("     SMBControlEngine : Is working Scheduler " + ((SMBListener)schedulerListener).isWorkingOn());
        System.out.println("     SMBControlEngine : Is working WorkingOn " + ((SMBListener)workingOnListener).isWorkingOn());
        System.out.println("     SMBControlEngine : Is working uts       " + ((SMBListener)uts).isWorkingOn());
        System.out.println("     SMBControlEngine : Is working consoleSts" + ((SMBListener)consoleStatusListener).isWorkingOn());
        }
        // The server-only listeners exist only when this machine is the server.
        if(m_isServer){
            System.out.println("     SMBControlEngine : Is working MainCurr  " + ((SMBListener)MainCurrentListener).isWorkingOn());
            System.out.println("     SMBControlEngine : Is working debug     " + ((SMBListener)debugListener).isWorkingOn());
            System.out.println("     SMBControlEngine : Is working schedulerControl " + ((SMBListener)schedulerControlListener).isWorkingOn());
            smbDatabaseAdmin.shutDown();
            System.out.println("     SMBControlEngine : killing MainCurrentListener");
            killListener(MainCurrentListener);
            System.out.println("     SMBControlEngine : killing debugListener");
            killListener(debugListener);
            System.out.println("     SMBControlEngine : killing schedulerControlListener");
            killListener(schedulerControlListener);
        }
        System.out.println("     SMBControlEngine : killing installListener");
        killListener(installListener);
        killListener((SMBListener)uninstallListener);
        killListener((SMBListener)uts);
        killListener((SMBListener)passwordDialogStatusListener);
        System.out.println("     SMBControlEngine : killing DownLoadListener");
        killListener(DownLoadListener);
        System.out.println("     SMBControlEngine : killing listUpdatesListener");
        killListener(listUpdatesListener);
        System.out.println("     SMBControlEngine : killing schedulerListener");
        killListener(schedulerListener);
        System.out.println("     SMBControlEngine : killing workingOnListener");
        killListener(workingOnListener);
        System.out.println("     SMBControlEngine : killing consoleStatusListener");
        killListener(consoleStatusListener);
        System.out.println("     SMBControlEngine.killListeners done!");
    }
    
    /**
     * Unregister the supplied listener.
     * @param SMBListener listener.
     */
    private void killListener(SMBListener listener){
        // Skips listeners that were never launched.
        if(listener == null)
            return;
        listener.unRegister();
        System.out.println("     SMBControlEngine.killListener : Try to kill listener. isWorking " + listener.isWorkingOn());
    }
    
    public static void main(String[] args){
        // The Windows Tools implementation must be set before the engine starts, since run and its
        // helpers call Tools.
        Tools.setToolsImpl(new ToolsForWindows());
	SMBControlEngine control = new SMBControlEngine();
	// it has to be called start that is the one that calls run
	control.start();
    }
}
