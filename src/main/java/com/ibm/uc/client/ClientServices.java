/*
 * Runs the client side of update work as a single shared instance: tasks go into a queue that a
 * TaskPerformer thread, started in the constructor, takes and runs. Server replies arrive through
 * receive methods, each of which works on a new thread. It unpacks the reply, moves the received
 * files out of the server's transfer space with SMBTSFileManager, and then reports to the
 * performer or wakes the waiting caller. getReadme and executeDisketteUpdate send a request
 * carrying a random ticket and sleep until the matching receive method interrupts them through
 * tableOfWaitingThreads. UTS requests shut down the performer and may replace the running client
 * through selfUpdate. The remaining listener methods pass server events on to
 * ClientListenerManager's handlers.
 */
package com.ibm.uc.client;

import com.ibm.event.SMBTSSEvent;
import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.net.ftp.FTPCancelException;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbgui.SMBsurfin;
import com.ibm.smbidk.SMBBackLevelException;
import com.ibm.smbidk.SMBFTPException;
import com.ibm.smbidk.SMBMimeException;
import com.ibm.smbidk.SMBNoConnectionException;
import com.ibm.smbidk.SMBProxyValidateException;
import com.ibm.smbidk.SMBServerMaintException;
import com.ibm.smbidk.SMBidkGUI;
import com.ibm.smbidk.SMBreceiver;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.SSClassLoader;
import com.ibm.surfin.UCProperties;
import com.ibm.surfin.Update;
import com.ibm.surfin.UpdateDatabase;
import com.ibm.surfin.UpdateStatus;
import com.ibm.uc.administrator.RemoteException;
import com.ibm.uc.log.UCLog;
import com.ibm.uc.mfd.event.MFDTaskEvent;
import com.ibm.uc.mfd.event.MFDTaskListener;
import com.ibm.uc.util.Machine;
import com.ibm.uc.util.MachineTask;
import com.ibm.uc.util.NonLegacyUpdate;
import com.ibm.uc.util.NonLegacyupdateDirectory;
import com.ibm.uc.util.Task;
import com.ibm.uc.util.UcSdk;
import com.ibm.uc.util.event.DisketteUpdateEvent;
import com.ibm.uc.util.event.DisketteUpdateListener;
import com.ibm.uc.util.event.MachineEvent;
import com.ibm.uc.util.event.MachineListener;
import com.ibm.uc.util.event.ScheduledTaskEvent;
import com.ibm.uc.util.event.ScheduledTaskListener;
import com.ibm.uc.util.event.ServerEvent;
import com.ibm.uc.util.event.ServerListener;
import com.ibm.uc.util.event.TaskEvent;
import com.ibm.uc.util.event.TaskListener;
import com.ibm.uc.util.event.UpdateEvent;
import com.ibm.uc.util.event.UpdateListener;
import com.ibm.uc.util.event.UtsEvent;
import com.ibm.uc.util.event.UtsEventHandler;
import com.ibm.uc.util.event.UtsListener;
import com.ibm.uc.util.remote.ClientServicesRemoteInterface;
import com.ibm.uc.util.remote.RemoteInterfaces;
import com.ibm.uc.util.remote.ServerServicesRemoteInterface;
import com.ibm.ucgui.UCDialog;

import ibm.upgrader.tools.Tools;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Acts as the server-side listener for machines, updates, tasks, scheduled tasks, diskette
 * updates, server status and MFD tasks. Apart from serverStatusChanged, each callback only passes
 * its event on to the matching handler in listenerManager.
 */
public class ClientServices implements MachineListener, UpdateListener, TaskListener,
   ScheduledTaskListener, DisketteUpdateListener, ServerListener,MFDTaskListener{

	static final Logger logger = UCLog.logger;
	/**
	 * A relative directory that is used both as the prefix of the local download location and as
	 * the database directory for diskette installs in executeDisketteUpdate.
	 */
	private static final String diskPath = "tempDiskUpdates" + SMBKeyManager.FILE_SEP;
    
    public static final String FILE_SEP = System.getProperty("file.separator");
    /**
     * Self-update files are expected under NEWCLIENT inside SMBsurfin.DIRECTORY; executeUTS and
     * selfUpdate check that installerFile exists before they go on.
     */
    private String m_newClientDir = SMBsurfin.DIRECTORY + "NEWCLIENT" + FILE_SEP + "";
    /* Path of the self-update installer class file */
    private String installerFile = m_newClientDir + "UpdateClient.class";
    /**
     * The queue shared with taskPerformer: doTask puts tasks here and the performer thread takes
     * them, so callers never run a task themselves.
     */
    private LinkedListOfTasks tasksLinkedList;
    TaskPerformer taskPerformer;
    /**
     * Stays null until the first getInstance call and is reset by destroyInstance, so a later
     * getInstance builds a new instance with a new performer thread.
     */
    private static ClientServices clientServicesInstance = null;
    private Machine machine;
    private ClientListenerManager listenerManager = ClientListenerManager.getInstance();
    
    /**
     * Read once when the class is loaded and used only by executeUTS, whereas
     * getCurrentServerModuleName reads the same property again on each call and upper-cases it.
     */
    private static String szHost = Network.getProperty("smbServerName", "");
    /**
     * receiveFiles compares the ACTION_ values without regard to case; an action that matches none
     * of the branches leaves the information null.
     */
    public static final String ACTION_SYSTEM_RECO = "SYSTEM_RECO";
    public static final String ACTION_LIST_UPDATES = "LIST_UPDATES";
    public static final String ACTION_DOWNLOAD_UPDATES = "DOWNLOAD_UPDATES";
    public static final String ACTION_GET_README = "GET_README";
    public static final String ACTION_DISK_UPDATES = "DISK_UPDATES";
    /**
     * Each SPACE_ prefix is joined to this machine's converted name to form the transfer space
     * handed to takeTSFiles, e.g. SPACE_UTS plus the converted name; the readme and diskette
     * spaces are used without that suffix.
     */
    public static final String SPACE_SYSTEM_RECO = "SYSTEM_RECO_";
    public static final String SPACE_LIST_UPDATES = "LIST_UPDATES_";
    public static final String SPACE_DOWNLOAD_UPDATES = "DOWNLOAD_UPDATES_";
    public static final String SPACE_GET_README = "GET_README_";
    public static final String SPACE_UTS = "UTS_";
    public static final String SPACE_DISKETTE_UPDATES = "DISK_UPDATES_";
    /**
     * Maps a Long ticket to the WaitingThread that sent the request; the requesting thread and the
     * receive thread both use it, and Hashtable synchronizes each single call.
     */
    Hashtable tableOfWaitingThreads = new Hashtable();
    /**
     * Session directory from which getUpdate loads a fresh UpdateDatabase on each call.
     */
    private File db;
    
    
    
    /*
     * Method Name : ClientServices 
     * Arguments   : None
     * Description : Constructor
     * Special Notes   : 
     * Other Methods Referenced :
     */
    private ClientServices() {
    	db = new File(Tools.getSessionDir());
        machine = new Machine(getThisMachineName(), 1, null);
        // The queue must exist before the performer is built, because the performer is given the
        // same list to take from.
        tasksLinkedList = new LinkedListOfTasks();
        taskPerformer = new TaskPerformer(tasksLinkedList, machine);
        // The performer thread starts here, so tasks handed to doTask are picked up as soon as the
        // instance exists.
        taskPerformer.start();
        // Registers for server events so that serverStatusChanged can release a performer that is
        // waiting for files when the server goes offline.
        UcSdk.getInstance().addServerListener(this);
    }
    
    /*
     * Method Name : getInstance 
     * Arguments   : None
     * Description : Method that return one instance (singleton)
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public static ClientServices getInstance() {
        // Creates the instance lazily on first use; every later call returns the same object until
        // destroyInstance clears it.
        if (clientServicesInstance == null) {
        	clientServicesInstance = new ClientServices();
        }
        return clientServicesInstance;
    }
    
    /*
     * Method Name : destroyInstance 
     * Arguments   : None
     * Description : Method that destroy the instance ( singleton)
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public static void destroyInstance() {
        if (clientServicesInstance != null) {
        	// Stops the performer before dropping the reference, so the old thread does not keep
        	// running tasks once a new instance may be created.
        	clientServicesInstance.taskPerformer.shutdown();
        	clientServicesInstance = null;
        }
    }
    
    /*
     * Method Name : doTask 
     * Arguments   : Task
     * Description : run a Task
     * Special Notes   : 
     * Other Methods Referenced :
     */
    
    public void doTask(Task task) {
        // Only queues the task and returns at once; the TaskPerformer thread runs it in queue
        // order.
        tasksLinkedList.put(task);
    }
    
    /*
     * Method Name : cancelTask 
     * Arguments   : 
     * Description : cancel the task
     * Special Notes   : 
     * Other Methods Referenced :
     */
    
    public void cancelTask(Long taskIDObject) {
        // Cancellation is passed to the performer by task id; receiveFiles then sees the CANCELED
        // status and skips taking files.
        taskPerformer.cancelTask(taskIDObject);
    }
  
    /*
     * Method Name : receiveFiles 
     * Arguments   : 
     * Description : Called when the files are received from the server
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public void receiveFiles(final SMBreceiver receiver, final String action) {
        // The work runs on its own thread so that the caller delivering the receiver returns at
        // once.
        Thread process = new Thread() {
            public void run() {
            	Exception exc = null;
            	Object infoAboutFilesDownloaded;
            	if(receiver != null)
                	exc = receiver.getException();
            	
            	String szUpdates = null;
            	Vector vectorUpdates = null;
                Vector vUpdList = null;              
                infoAboutFilesDownloaded = null;
                
                // The server name is read once here and used for every takeTSFiles call in this
                // reply.
                String szServerModuleName = getCurrentServerModuleName();      
                // Files are taken only when the receiver reports no exception and the current task
                // is not canceled. A cancel without an exception goes to the else branch, sets no
                // status and passes null on.
                if( exc == null && taskPerformer.getActualTaskStatus() != TaskPerformer.CANCELED){
                    Vector vectorFiles = (Vector) receiver.getInformation();
                    logger.log(Level.INFO, "receiver.getInformation() = " + vectorFiles.toString());
                    // For system recognition every element of the vector is a file name, so the
                    // whole vector goes to takeTSFiles.
                    if(action.equalsIgnoreCase(ACTION_SYSTEM_RECO)){
                        //Pick up the system recognition files received from the server.
                    	logger.log(Level.FINE, "start picking system reco files...");
                    	SMBTSFileManager.takeTSFiles(szServerModuleName, SPACE_SYSTEM_RECO + RemoteInterfaces.convertMachineNameToSpaceName(getThisMachineName()), vectorFiles);
                    	logger.log(Level.FINE, "End picking system reco files...");
                    } else if(action.equalsIgnoreCase(ACTION_LIST_UPDATES)){
                        //The first element is the list of updates; the rest are the update recognition files.
                        if(vectorFiles.size() > 0 && taskPerformer.getActualTaskStatus() != TaskPerformer.CANCELED){
                            // With a vector such as [list, f1, f2], szUpdates becomes list and
                            // only f1 and f2 are taken as recognition files.
                            szUpdates = (String)vectorFiles.elementAt(0);
                            vectorFiles.removeElementAt(0);
                            logger.log(Level.FINE, "start picking update reco files...");
                            SMBTSFileManager.takeTSFiles(szServerModuleName, SPACE_LIST_UPDATES + RemoteInterfaces.convertMachineNameToSpaceName(getThisMachineName()), vectorFiles);
                            logger.log(Level.FINE, "End picking update reco files...");
                        } else {
                            // An empty reply, or a cancel between the two checks, gives an empty
                            // update list instead of null.
                            szUpdates = "";
                        }
                        infoAboutFilesDownloaded = szUpdates;
                    } else if(action.equalsIgnoreCase(ACTION_DOWNLOAD_UPDATES)){
                        //The last element is the list of updates; the rest are the downloaded files.
                        vectorUpdates = (Vector) receiver.getInformation();
                        // With [f1, f2, updates] the last index is 2, so updates becomes vUpdList
                        // and f1 and f2 remain as the downloaded files.
                        int iLastElement = vectorUpdates.size() - 1;
                        vUpdList = (Vector)vectorUpdates.elementAt(iLastElement);                       
                        vectorUpdates.removeElementAt(iLastElement);
                        logger.log(Level.FINE, "start downloading reco files...");
                        SMBTSFileManager.takeTSFiles(szServerModuleName, SPACE_DOWNLOAD_UPDATES + RemoteInterfaces.convertMachineNameToSpaceName(getThisMachineName()), vectorUpdates);
                        logger.log(Level.FINE, "End downloading update reco files...");
                        infoAboutFilesDownloaded = vUpdList;
                    }    
                } else {
                	 // The exception itself becomes the information sent to the performer.
                	 infoAboutFilesDownloaded = exc;

                    // The instanceof chain sets one failure reason for each known exception type,
                    // and the first match wins. An unknown exception type sets no status, but it
                    // is still passed to the performer.
                    if(exc instanceof FTPCancelException){
                        logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.CANCELED_BY_USER);
                    } else if(exc instanceof SMBNoConnectionException) {
                    	logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.NO_CONNECTION);
                    } else if(exc instanceof SMBBackLevelException) {
                    	logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.BACK_LEVEL);
                    } else if(exc instanceof SMBServerMaintException) {
                    	logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.SERVER_MAINTENANCE);
                    } else if(exc instanceof SMBMimeException) {
                    	logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                    	taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.MIME_PROBLEM);
                    } else if(exc instanceof SMBFTPException) {
                    	logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.FTP_PROBLEM);
                    } else if(exc instanceof SMBProxyValidateException) {
                    	logger.log(Level.INFO, "It failed connecting. ConnectiException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.PROXY_VALIDATE);
                    } else if(exc instanceof AutoProxyRetrievalException) {
                    	logger.log(Level.INFO, "error getting auto script. ConnectException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.PROXY_RETRIEVAL);
                    } else if(exc instanceof AutoProxyEvaluationException) {
                    	logger.log(Level.INFO, "error evaluating auto script. ConnectException = ", exc);
                        taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.PROXY_EVALUATION);
                    } 
                }
                // Reached on every path that does not throw, so the performer hears of success,
                // cancel or failure.
                taskPerformer.filesHasBeenReceived(infoAboutFilesDownloaded);
            }
        };
        process.start();
    }
    
    public void requestExecuteUTS(final SMBreceiver receiver) {
    	// Stored in a field because executeUTS may be called later, for example by a UTS listener,
    	// and it reads the receiver from there.
    	UtsSmbReceiver = receiver; 
        Thread process = new Thread() {
            public void run() {
            	logger.log(Level.INFO, "About to shutdown this machine because an UTS 1 !!!");
                // The performer is stopped first so that no further tasks run while the client may
                // be replaced.
                taskPerformer.shutdown();
            	
                String thisMachineName = UcSdk.getInstance().getThisMachineName();
                String consoleMachineName = null;
                
                logger.log(Level.INFO, "About to shutdown this machine because an UTS  2 !!!");
                try {
                	// If the lookup fails, consoleMachineName stays null and the code below runs
                	// the UTS directly.
                	consoleMachineName = UcSdk.getInstance().getMachineNameWhereConsoleIsOpen();
                } catch(Exception ex) {
                	logger.log(Level.SEVERE, "Unable to get the machine name where console is open ", ex);                    				
                }
                
                logger.log(Level.INFO, "About to shutdown this machine because an UTS  3 !!!");
                if(consoleMachineName != null) {
                	logger.log(Level.INFO, "About to shutdown this machine because an UTS  4 !!!");
                	// When the console is open on this machine, the decision is left to the UTS
                	// listeners through an event; otherwise the UTS runs at once.
                	if(thisMachineName.equalsIgnoreCase(consoleMachineName)) {
                    	logger.log(Level.INFO, "About to shutdown this machine because an UTS  5 !!!");
                		// Inside the anonymous Thread, this refers to the thread, so the event's
                		// source is that thread and not ClientServices.
                		UtsEvent e = new UtsEvent(this);
                    	fireUtsEvent(e);
                    }
                    else {
                    	logger.log(Level.INFO, "About to shutdown this machine because an UTS  6 !!!");
                    	executeUTS();
                    }
                } else {
                	executeUTS();
                }
            }
        };
        process.start();
    }

    public void executeUTS(){
    	// Uses the receiver saved by the latest requestExecuteUTS call.
    	SMBreceiver receiver = UtsSmbReceiver;
    	logger.log(Level.INFO, "Starting the UTS !!! ");
        String[] arrFileNames = (String[])receiver.getInformation();
        
        // Element 0 is either the PathNotFound marker or the new client level. For ["L2", "a",
        // "b"], newLevel is L2 and only a and b are taken as files.
        if(arrFileNames[0].equals("PathNotFound")){
			logger.log(Level.SEVERE, "Error getting  UTS files...");
        	return;
        }
        
        String newLevel = arrFileNames[0];
        Vector vectorFiles = new Vector(0);
        for(int i=1; i< arrFileNames.length; i++){
        	logger.log(Level.INFO, "Files for UTS !!! " + arrFileNames[i]);
        	vectorFiles.addElement(arrFileNames[i]);
        }
        //Take the UTS files from the TS folder.
        SMBTSFileManager.setTakeRoot("");
        // Uses szHost, captured when the class was loaded, as the server name for the take.
        SMBTSFileManager.takeTSFiles(szHost, SPACE_UTS+ RemoteInterfaces.convertMachineNameToSpaceName(getThisMachineName()), vectorFiles);
		logger.log(Level.FINE, "Starting UTS on client" + newLevel);
        if(new File(installerFile).exists()){
        	// The self-update is refused while the console runs locally, and a message dialog is
        	// shown instead.
        	if(SMBidkGUI.isConsoleRunningLocally()) {
            	logger.log(Level.INFO, "Unable to perform UTS. The console is running locally");
            	new UCDialog(new JFrame()).showMessage("MSG_UTS");
            	return;
        	}
        	
        	selfUpdate(newLevel);
        }
        else{
			logger.log(Level.SEVERE, "The UTS file doesn't exists " + installerFile);
        }	
    }
  
    /**
     * Stores the new level, starts UpdateClient as a separate Java process from the install
     * directory, and then shuts this application down and exits the JVM.
     */
    private void selfUpdate(String newLevel) {
    	
        	
        String ucResult = "";
        logger.log(Level.SEVERE, " Client is backlevel.");
        
        // Now store the new client level in the property file.
        UCProperties.put("updateClientLevel", newLevel);
        try {
            UCProperties.saveSettings();
            logger.log(Level.FINE, "Stored new client level.");
        }
        catch(Exception e) {
        	logger.log(Level.SEVERE, "Failed to save new surfin settings.");
        }

        // Now run the new client side updater.
        if (new File(installerFile).exists()) {

            try {
            	SSClassLoader cl = new SSClassLoader();
                // Loading the class first means a missing or broken UpdateClient throws into the
                // catch blocks below, which return before any command is spawned.
                cl.loadClass("NEWCLIENT.UpdateClient", false);
                String UCCmd;
                // A runtime version starting with 1.1 is launched through jre; any other version
                // is launched through java.
                if (System.getProperty("java.version").startsWith("1.1")) {
                    UCCmd = "jre";
                } else {
                    UCCmd = "java";
                }
                // Produces, for example, java -cp .;INSTALL/jars/tools.jar NEWCLIENT.UpdateClient
                // INSTALL, with the platform's path separator between the classpath entries.
                UCCmd += " -cp ." + File.pathSeparator + Tools.getUCInstallDir() + File.separator + "jars" + File.separator + "tools.jar " + "NEWCLIENT.UpdateClient " + Tools.getUCInstallDir();
                System.out.println("UCCmd = " + UCCmd);
                // The tray icon is unregistered only in SMB client and server modes, before the
                // new process is spawned.
                if((UcSdk.getInstance().getMode() == UcSdk.SMB_CLIENT)||(UcSdk.getInstance().getMode() == UcSdk.SMB_SERVER)){
					logger.log(Level.INFO, "unRegistering the TrayIcon");
                	UcSdk.getInstance().unRegisterTrayIconfromSingleton();
                }
                				
                Thread.sleep(5000);
                Tools.spawnCommand( UCCmd);
                
            }
            catch (Exception e) {
            	logger.log(Level.SEVERE,"Error "+ e);
               return;
            }
			catch (Throwable t) {
				logger.log(Level.SEVERE,"Error "+ t);
	               return;
			}
            // Reached only after a successful spawn; System.exit in the finally block ends the JVM
            // even if shuthDownApplication throws.
            logger.log(Level.SEVERE, "Shutting down to complete an update-thyself.");
            try {
				Thread.sleep(5000);
                UcSdk.getInstance().shuthDownApplication();
			} catch (Exception exc) {
				exc.printStackTrace();
			} finally {
	        	System.exit(0);
	        }
            
            
        }
        else{
			logger.log(Level.SEVERE, "The file doesn't exists " + installerFile);
        }
    }
    
    /*
     * Method Name : getThisMachineName 
     * Arguments   : None
     * Description : Method that return the machine name
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public String getThisMachineName() {
        // Reads the computer name from the Windows registry key under HKEY_LOCAL_MACHINE.
        String szMachineName = Tools.getRegData("HKEY_LOCAL_MACHINE",
                "system\\currentcontrolset\\control\\computername\\computername",
                "computername", "local");
        // Upper-casing gives one spelling for comparisons with the console machine and for
        // building space names.
        return szMachineName.toUpperCase();
    }
    
    /*
     * Method Name : receiveReadmeFiles 
     * Arguments   : SMBreceiver
     * Description : Notify that readme has been received from the server
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public void receiveReadmeFiles(final SMBreceiver receiver) {
        // The reply vector holds the ticket at index 0 and, at index 1, either a String array of
        // file names or an Exception.
        Thread process = new Thread() {
            public void run() {
            	Exception exc = null; 
                String szServerModuleName = getCurrentServerModuleName();
                Vector infoAboutReadmeFiles = (Vector)receiver.getInformation();
                Long ticketObject = (Long)infoAboutReadmeFiles.get(0);
                // The entry is only read here; removing it is left to the requesting thread, in
                // its finally block.
                WaitingThread waitingThread = (WaitingThread)tableOfWaitingThreads.get(ticketObject); 
	            if(!(infoAboutReadmeFiles.get(1) instanceof Exception)) {	            
	                String[] arrFileNames = (String[])infoAboutReadmeFiles.get(1);
	                Vector vectorOfFiles = new Vector();
	                for(int i=0; i<arrFileNames.length; i++)
	                    vectorOfFiles.addElement(arrFileNames[i]);
	                
	                logger.log(Level.INFO, "arrFileNames = " + arrFileNames.toString());
	                logger.log(Level.INFO, "start picking Readme files...");
	            	SMBTSFileManager.takeTSFiles(szServerModuleName, 
	        			SPACE_GET_README, vectorOfFiles );
	            	logger.log(Level.INFO, "End picking Readme files...");
	            } 
	            else {
                	logger.log(Level.SEVERE, "It failed connecting. ConnectiException = ", exc);
                	exc = (Exception)infoAboutReadmeFiles.get(1);
                	logger.log(Level.SEVERE, "It failed connecting. ConnectiException = ", exc);
                	// The same WaitingThread is put back with the exception set, so the requester
                	// finds it when it removes the entry after waking.
                	waitingThread = (WaitingThread)tableOfWaitingThreads.remove(ticketObject); 
                	waitingThread.setException(exc);
                	tableOfWaitingThreads.put(ticketObject, waitingThread);
                }
	            
                // Wake up the thread waiting for these files
                Thread thread = waitingThread.getThread(); 
                if (thread != null)
                	try {
                		thread.interrupt();
                	} catch(Exception ex) {
                		logger.log(Level.SEVERE, "Couldn't interupt a waiting thread", ex);
                	}
            }
        };
        process.start();
    }
    
    /*
     * Method Name : getReadme 
     * Arguments   : String
     * Description : getReadme Files from the server
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public String getReadme(String updateID, String szMachine) throws RemoteException, IOException {
        // Creates ReadmeFiles/updateID, registers a ticket, asks the server to send the readme,
        // and sleeps until receiveReadmeFiles interrupts it. It then returns the path of a local
        // readme or throws IOException.
        ServerServicesRemoteInterface server;
        ClientServicesRemoteInterface client;
        
        String szLocalLocation = "ReadmeFiles" + File.separator + updateID; 
        File fixDir = new File(szLocalLocation);
        // A directory that is missing and cannot be created is reported as an IOException with
        // message DISK_FULL.
        if (!fixDir.exists() && !fixDir.mkdirs()) {
        	logger.log(Level.SEVERE, "Could not create fix directory " + fixDir);
            throw new IOException("DISK_FULL");
        }
        
        long ticket = 0;
        boolean exit = false;
        Random random = new Random();
        // Wraps the current thread so that the receive thread can interrupt this caller.
        WaitingThread waitingThread = new WaitingThread(Thread.currentThread()); 
        if (fixDir.canWrite()) {
            try {
            	server = RemoteInterfaces.getServerServicesRemoteInterface();
            	client =    RemoteInterfaces.getClientServicesRemoteInterface(getThisMachineName());
            	// The random ticket is the table key and is sent to the server, which hands it
            	// back in the reply so that receiveReadmeFiles can find this caller.
            	ticket = random.nextLong();
                logger.log(Level.INFO, "before put in waitingthreads, ticket = " + ticket  );
            	// The entry is put in place before the server request, so a quick reply already
            	// finds it.
            	tableOfWaitingThreads.put(new Long(ticket), waitingThread);
                logger.log(Level.INFO, "after put in waitingthreads, ticket = " + ticket  );
            	
            	try {
            		logger.log(Level.INFO, "before server.getReadme, ticket = " + ticket  );
                	server.getReadme(updateID, szMachine, szLocalLocation, client, ticket);  
                	logger.log(Level.INFO, "after server.getReadme, ticket = " + ticket  );
            	}catch (RemoteException re) {            		
            		logger.log(Level.SEVERE, "Couldn't make the request for the Readme file with ID " + updateID + " ", re);
            		throw re;
            	}
                // Wait until the receiving thread interrupts this one
            	while (exit == false) {
            		try {
            			Thread.sleep(1000000);
            		} catch(InterruptedException ie) {
                    	logger.log(Level.FINEST, "Interupted Exception " + ie);
            			exit=true;
            		}
            	}
            	 
            } finally {
            	logger.log(Level.INFO, "tableOfWaitingThreads ", tableOfWaitingThreads.toString());
            	// The finally block removes the ticket even when the request throws, so no stale
            	// entry stays in the table.
            	if(tableOfWaitingThreads.containsKey(new Long(ticket)))
            		waitingThread = 	(WaitingThread)tableOfWaitingThreads.remove(new Long(ticket));
        	}
            // With no exception, UpgradeReadme.html is preferred; otherwise the first file listed
            // in the readme directory is used, and an empty or missing directory ends in
            // IOException.
            Exception exc = waitingThread.getException(); 
            if(exc == null) {	            
	            String sLegacyUpd = "UpgradeReadme.html";
	            File fLegacyUpd = new File(Tools.getUCInstallDir() 
	                    	+ szLocalLocation + File.separator 
	                    	+ sLegacyUpd);
	            if(fLegacyUpd.exists())
	                return fLegacyUpd.getAbsolutePath();
	            else {
	                File fLegacyUpdDir = new File(Tools.getUCInstallDir()+ szLocalLocation);
	                String [] sFiles = fLegacyUpdDir.list();
	                if(sFiles != null && sFiles.length != 0)
	                    return Tools.getUCInstallDir()+ szLocalLocation+ File.separator + sFiles[0];
	            }
	            
	            throw new IOException("Unable to load the readme file ");
            }
            else{
            	// Even after a server error, local copies are tried: first a non-legacy update
            	// under session/updateID, then any file already in ReadmeFiles/updateID.
            	try {
            		String sDir = Tools.getUCInstallDir() + "session" + File.separator + updateID;
            		NonLegacyupdateDirectory nDir = new NonLegacyupdateDirectory();
            		HashSet s = nDir.getNonLegacyUpdatesFromDirectory(sDir, true);

            		Iterator i = s.iterator();
            		if(i.hasNext()) {
            			NonLegacyUpdate nonUpdate = (NonLegacyUpdate)i.next();
            			nonUpdate.copyDocsToUCReadmeSection();
            			// Only an xml at the end of the name is replaced, so for example doc.xml
            			// becomes doc.txt inside the update's ReadmeFiles folder.
            			return Tools.getUCInstallDir() + "ReadmeFiles" + File.separator + nonUpdate.getParentDirectoryName() + File.separator + nonUpdate.getXMLFileName().replaceAll("xml$", "txt");
            		}
            		sDir = Tools.getUCInstallDir() + "ReadmeFiles" + File.separator + updateID;
            		File f = new File(sDir);
            		String [] sfiles = f.list();
            		if(sfiles != null && sfiles.length != 0)
            			return Tools.getUCInstallDir()+ "ReadmeFiles" + File.separator +updateID+ File.separator + sfiles[0];
            		
            	}
            	catch(Exception re){
            		logger.log(Level.INFO, "Error " + re.getMessage());            		
            	}
            	// Reached when no local readme was found or a lookup threw; the server's exception
            	// text becomes the IOException message.
            	throw new IOException(exc.toString());
            }
            
        } else {
            throw new IOException("Directory write protected or disk full");
        }
        
    }

    private void tssChangeStatus(SMBTSSEvent event) {
    }
    
    /*
     * Method Name : receiveDisketteUpdateFiles 
     * Arguments   : SMBreceiver
     * Description : Notify that a Diskette Update has been received from the server
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public void receiveDisketteUpdateFiles(final SMBreceiver receiver) {
        // Follows the same ticket protocol as receiveReadmeFiles, but takes the files into the
        // diskette update space and wakes executeDisketteUpdate.
        Thread process = new Thread() {
            public void run() {
            	Exception exc = null; 
                String szServerModuleName = getCurrentServerModuleName();
                Vector infoAboutDiskketeUpdateFiles = (Vector)receiver.getInformation();
                Long ticketObject = (Long)infoAboutDiskketeUpdateFiles.get(0);  
                logger.log(Level.SEVERE, "----Table size " + tableOfWaitingThreads.size() + " tc " + tableOfWaitingThreads.toString());
                WaitingThread waitingThread = (WaitingThread)tableOfWaitingThreads.get(ticketObject); 
	            if(!(infoAboutDiskketeUpdateFiles.get(1) instanceof Exception)) {	            
	                String[] arrFileNames = (String[])infoAboutDiskketeUpdateFiles.get(1);
	                Vector vectorOfFiles = new Vector();
	                for(int i=0; i<arrFileNames.length; i++)
	                    vectorOfFiles.addElement(arrFileNames[i]);
	                
	                logger.log(Level.INFO, "arrFileNames = " + arrFileNames.toString());
	                logger.log(Level.INFO, "start picking Diskette Update files...");
	            	SMBTSFileManager.takeTSFiles(szServerModuleName, 
	        			SPACE_DISKETTE_UPDATES, vectorOfFiles );
	            	logger.log(Level.INFO, "End picking Diskette Update files...");
	            } 
	            else {
                	logger.log(Level.SEVERE, "It failed connecting. ConnectiException = ", exc);
                	exc = (Exception)infoAboutDiskketeUpdateFiles.get(1);
                	logger.log(Level.SEVERE, "It failed connecting. ConnectiException = ", exc);
                	// The entry is replaced with the exception set, so executeDisketteUpdate
                	// throws IOException instead of installing.
                	waitingThread = (WaitingThread)tableOfWaitingThreads.remove(ticketObject); 
                	waitingThread.setException(exc);
                	tableOfWaitingThreads.put(ticketObject, waitingThread);
                }
	            
                // Wake up the thread waiting for these files
                Thread thread = waitingThread.getThread(); 
                if (thread != null)
                	try {
                		thread.interrupt();
                	} catch(Exception ex) {
                		logger.log(Level.SEVERE, "Couldn't interupt a waiting thread", ex);
                	}
            }
        };
        process.start();
    }
    
    /*
     * Method Name : executeDisketteUpdate 
     * Arguments   : Update, taskID, machinename
     * Description : get the Diskette Update files from the server and install the update
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public void executeDisketteUpdate(Update upd, long taskID, String smachineName) throws RemoteException, IOException {
       // Fetches the update's base files through the ticket handshake, installs them, and reports
       // the install status to the machine named by smachineName.
       String sUpdateID="";
       int  iUpdateStatus = 0;
       // updPath = ID_UPD\"+"basefiles"
       String updPath = upd.getName() + SMBKeyManager.FILE_SEP + "basefiles";
       // For an update named U1 the local location is tempDiskUpdates/U1/basefiles, built with the
       // file separator.
       String szLocalLocation = diskPath + updPath;
       File fixDir = new File(szLocalLocation);
        if (!fixDir.exists() && !fixDir.mkdirs()) {
        	logger.log(Level.SEVERE, "Could not create diskupdate directory " + fixDir);
            throw new IOException("DISK_FULL");
        }
       long ticket = 0;
        boolean exit = false;
        Random random = new Random();
        WaitingThread waitingThread = new WaitingThread(Thread.currentThread()); 
        if (fixDir.canWrite()) {
            try {
            	ServerServicesRemoteInterface server = RemoteInterfaces.getServerServicesRemoteInterface();
            	ClientServicesRemoteInterface client = RemoteInterfaces.getClientServicesRemoteInterface(getThisMachineName());
            	ticket = random.nextLong();
                logger.log(Level.INFO, "before put in waitingthreads, ticket = " + ticket  );
            	// Registered before the server request so that receiveDisketteUpdateFiles can find
            	// this caller even if the reply arrives quickly.
            	tableOfWaitingThreads.put(new Long(ticket), waitingThread);
                logger.log(Level.INFO, "after put in waitingthreads, ticket = " + ticket  );
            	
            	try {
            		logger.log(Level.INFO, "before server.getDiskUpdate, ticket = " + ticket  );
                	server.getDisketteUpdateFiles(upd.getName() , szLocalLocation, client , ticket);  
                	logger.log(Level.INFO, "after server.getDiskUpdate, ticket = " + ticket  );
            	}catch (RemoteException re) {            		
            		logger.log(Level.SEVERE, "Couldn't make the request for the disketteupdate file with ID " + upd.getName() + " ", re);
            		throw re;
            	}
                // Wait until the receiving thread interrupts this one
            	while (exit == false) {
            		try {
            			// Sleeps in chunks of 1,000,000 ms until the receive thread interrupts it.
            			Thread.sleep(1000000);
            		} catch(InterruptedException ie) {
                    	logger.log(Level.FINEST, "Interupted Exception " + ie);
            			exit=true;
            		}
            	}
            	 
            } finally {
            	logger.log(Level.INFO, "FINALLY !!! tableOfWaitingThreads " + ticket);
            	if(tableOfWaitingThreads.containsKey(new Long(ticket))) {
            		waitingThread = (WaitingThread)tableOfWaitingThreads.remove(new Long(ticket));
            	}
        	}
            Exception exc = waitingThread.getException(); 
            // A server error ends the method with IOException; nothing is installed and no result
            // is sent to smachineName.
            if(exc != null) {	            
            	throw new IOException(exc.toString());
            }
            else{
            	try {
                	sUpdateID=upd.getName();
                    upd.setSMBDiskInstall();
                    // The update is marked for diskette install and pointed at diskPath as its
                    // database directory before install runs.
                    upd.setDBdir(diskPath);
                    upd.install();
                    iUpdateStatus = taskPerformer.updateWasInstalled(upd);
            	}
            	catch(Throwable t){
            		logger.log(Level.SEVERE, "Error installing " + upd.getName() + 
            							"Error : " + t);
            		iUpdateStatus = UpdateStatus.INSTALL_FAILED.getCode();
            	}
            	finally{
            		try {     
            			logger.log(Level.FINE, "The diskette Installation has finished");
            			logger.log(Level.FINE, "Task ID : " + taskID);
            			logger.log(Level.FINE, "MAchine Name: " + smachineName);
            			// The finally block sends the status to the machine named by smachineName
            			// whether the install succeeded or failed; a failure to send is only
            			// printed.
            			ClientServicesRemoteInterface client2SendResult = RemoteInterfaces.getClientServicesRemoteInterface(smachineName);
	            		client2SendResult.DiskketeUpdatewasInstalled(new Long(taskID), sUpdateID, new Integer(iUpdateStatus));
            		}
            		catch(Exception error ){
            			System.err.println( "ERROR : " + error);
            		}
            	}
            }
            
        } else {
            throw new IOException("Directory write protected or disk full");
        }
    }
    
    /*
     * Method Name : DiskketeUpdatewasInstalled
     * Arguments   : Long taskiD, String sUpdateName, Integer iUpdateStatus
     * Description : Register the result of a diskette update installation
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public void DiskketeUpdatewasInstalled(Long taskiD, String sUpdateName, Integer iUpdateStatus){
		logger.log(Level.SEVERE, "Parameter data: " + taskiD + "," +sUpdateName+","+iUpdateStatus);

    	Set s = new HashSet();
    	// The result is encoded as name.status, e.g. UPD.2, in a one-element set passed to the
    	// performer.
    	s.add( sUpdateName + "." + iUpdateStatus);
    	
    	try {     
			taskPerformer.registerMachineAndUpdatesInstalled(taskiD, s, true);
    	}
    	catch(Exception er){
    		System.err.println( "Error on the registerMachineAndUpdatesInstalled " + er);
    	}
    }    
    
    /*
     * Method Name : getUpdate
     * Arguments   : String updateID
     * Description : Get an installed update
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public Update getUpdate(String szUpdate) {
     
        // Loads a fresh database from the session directory on each call, so the result reflects
        // what is on disk at that moment.
        UpdateDatabase updateDatabase = new UpdateDatabase();
        updateDatabase.load(db);
		return updateDatabase.get(szUpdate);
    }
    
    /*
     * Method Name : getCurrentServerModuleName
     * Arguments   : none
     * Description : Get the name of the SMB server to be used
     * Special Notes   : 
     * Other Methods Referenced :
     */
    public String getCurrentServerModuleName() {
        // Read again on every call, so a change to smbServerName takes effect immediately; an
        // unset property gives an empty string.
        String szServer = Network.getProperty("smbServerName", "");
        return szServer.toUpperCase();
    }

    
    /*
     * Method Name : logoutThisMachine
     * Arguments   : none
     * Description : shut down the task performer
     */
    public void logoutThisMachine() {
        // Stops the performer but keeps the instance, unlike destroyInstance, which also clears
        // clientServicesInstance.
        taskPerformer.shutdown();
    }
     
    /*
     * Method Name : addUtsListener
     * Arguments   : UtsListener
     * Description : Add a new uts listener to the list
     */
    public void addUtsListener(UtsListener listener) {
    	logger.log(Level.FINE, "Adding Uts listener: " + listener);
    	// utsEventHandler is declared further down, but field initializers run before the
    	// constructor body, so it is set by the time this runs.
    	utsEventHandler.addListener(listener);
    }
    
    /*
     * Method Name : removeUtsListener
     * Arguments   : UtsListener
     * Description : Remove the uts listener from the list
     */
    public void removeUtsListener(UtsListener listener) {
    	logger.log(Level.FINE,"Removing Uts listener: " + listener);
        utsEventHandler.removeListener(listener);     
    }
    
    /*
     * Method Name : fireUtsEvent
     * Arguments   : UtsEvent
     * Description : Notify to all the uts listeners
     */
    public void fireUtsEvent(UtsEvent e) {
    	utsEventHandler.fireUtsEvent(e);
    }
    
    private final UtsEventHandler utsEventHandler = new UtsEventHandler();
    /**
     * Holds only the receiver from the most recent requestExecuteUTS call.
     */
    private SMBreceiver UtsSmbReceiver;

    
    /*
     * The following methods implements the ucServer listener interfaces so that these methods 
     * will be notified on any uc server changes
     * 
     */
    public void updateRemoved(UpdateEvent e) throws RemoteException {
        // Created, modified, removed and canceled events of one kind all reach the same fire
        // method, so receivers must tell them apart from the event itself.
        listenerManager.getUpdateEventHandler().fireUpdateEvent(e);
    }

    public void scheduledTaskCreated(ScheduledTaskEvent e) throws RemoteException {
        listenerManager.getScheduledTaskEventHandler().fireScheduledTaskEvent(e);
    }

    public void taskRemoved(TaskEvent e) throws RemoteException {
        listenerManager.getTaskEventHandler().fireTaskEvent(e);
    }
    
    public void scheduledTaskModified(ScheduledTaskEvent e) throws RemoteException {
        listenerManager.getScheduledTaskEventHandler().fireScheduledTaskEvent(e);
    }
    
    public void machineRegistered(MachineEvent e) throws RemoteException {
        listenerManager.getMachineEventHandler().fireMachineEvent(e);
    }
    
    public void taskCanceled(TaskEvent e) throws RemoteException {
        listenerManager.getTaskEventHandler().fireTaskEvent(e);
    }
  
    public void taskCreated(TaskEvent e) throws RemoteException {
        listenerManager.getTaskEventHandler().fireTaskEvent(e);
    }
    
    public void scheduledTaskCanceled(ScheduledTaskEvent e) throws RemoteException {
        listenerManager.getScheduledTaskEventHandler().fireScheduledTaskEvent(e);
    }

    public void machineRemoved(MachineEvent e) throws RemoteException {
        listenerManager.getMachineEventHandler().fireMachineEvent(e);
    }

    public void scheduledTaskRemoved(ScheduledTaskEvent e) throws RemoteException {
        listenerManager.getScheduledTaskEventHandler().fireScheduledTaskEvent(e);
    }
    

    public void updateRegistered(UpdateEvent e) throws RemoteException {
        listenerManager.getUpdateEventHandler().fireUpdateEvent(e);
    }

    public void taskModified(TaskEvent e) throws RemoteException {
        listenerManager.getTaskEventHandler().fireTaskEvent(e);
    }

    public void disketteUpdateCreationRequested(DisketteUpdateEvent e) {
        listenerManager.getDisketteUpdateEventHandler().fireDisketteUpdateEvent(e);
    }
    
    /*
     * serverStatusChanged
     * @param e the server event
     */
    public void serverStatusChanged(ServerEvent e) {
    	// Only offline events matter here, and only while the performer waits for files; online
    	// events are ignored.
    	if(e.isOnline() == false) {
            if(taskPerformer.isWaitingForFiles()) {
            	Object infoAboutFilesDownloaded;
            	infoAboutFilesDownloaded = new Exception ("The SMB server went down");
            	logger.log(Level.INFO, "The SMB server went down, while waiting for files ");
	            taskPerformer.setMachineTaskStatusAndReason(MachineTask.FAILED, MachineTask.SMB_SERVER_DOWN);
	            // Releases the waiting performer with an Exception as the information, the same
	            // way receiveFiles reports a failed transfer.
	            taskPerformer.filesHasBeenReceived(infoAboutFilesDownloaded);
            }
    	}
    }
    
    /*
     * Return the current execution mode.
     * @return
     */
    public Integer getMode(){
    	// Boxes the current UcSdk mode as an Integer.
    	return new Integer(UcSdk.getInstance().getMode());
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.uc.mfd.event.MFDTaskListener#taskProgressUpdated(com.ibm.uc.mfd.event.MFDTaskEvent)
	 */
	public void taskProgressUpdated(MFDTaskEvent e) throws RemoteException {
		// Progress updates and status changes go through the same MFD fire method.
		listenerManager.getMFDTaskEventHandler().fireMFDTaskEvent(e);
		
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.uc.mfd.event.MFDTaskListener#taskStatusChanged(com.ibm.uc.mfd.event.MFDTaskEvent)
	 */
	public void taskStatusChanged(MFDTaskEvent e) throws RemoteException {
		listenerManager.getMFDTaskEventHandler().fireMFDTaskEvent(e);
		
	}

}
