/*
 * Client-side gateway that turns GUI requests into tuple-space messages to the current server and
 * waits for the answers. Most methods do one round trip: build a space name from a fixed prefix
 * plus the upper-case server or machine name, start an SMBBlockingThread, pass it to
 * SMBSender.send, join it, then read the nested FieldPS answer from the returned SMBListener and
 * unregister the listener. The list, download, install, uninstall and retrieve actions also
 * publish their blocking thread so a cancel can interrupt the wait, set a progress-bar total, run
 * a console progress listener, and confirm receipt to the server. Static fields hold the control
 * engine, tray icon, console listeners, cancel flag and pending process name, and every instance
 * shares them. loadApplication must run before shutDownApplication, and getCurrentProcess must run
 * before doRetrieveDataAction.
 */
package com.ibm.smbidk;

import com.ibm.event.ProgressChangeSupport;
import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressGenerator;
import com.ibm.event.ProgressListener;
import com.ibm.html.HTMLPanel;
import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.net.Network;
import com.ibm.smbadmin.SMBDiscoveryAdmin;
import com.ibm.smbcontrol.SMBBlockingThread;
import com.ibm.smbcontrol.SMBControlEngine;
import com.ibm.smbcontrol.SMBEncryption;
import com.ibm.smbcontrol.SMBKeyManager;
import com.ibm.smbcontrol.SMBNode;
import com.ibm.smbcontrol.SMBobject;
import com.ibm.smbcontrol.SMBobjectDuplicateException;
import com.ibm.smbcontrol.SMBobjectNotFoundException;
import com.ibm.smbcontrol.SMBtask;
import com.ibm.smbcontrol.SMBtaskClient;
import com.ibm.smbgui.SMBTrayIcon;
import com.ibm.smbgui.SMBsmartDialog;
import com.ibm.smbgui.SMBsurfin;
import com.ibm.smbtasks.SMBConsoleDiskUpdateListener;
import com.ibm.smbtasks.SMBConsoleProgressListener;
import com.ibm.smbtasks.SMBListener;
import com.ibm.smbtasks.SMBSender;
import com.ibm.smbtasks.SMBTSFileManager;
import com.ibm.surfin.UCProperties;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceCommunicationException;
import com.ibm.tspaces.TupleSpaceException;

import ibm.upgrader.surfin.TextRepository;
import ibm.upgrader.tools.Tools;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

/** 		
* Base class for SMBidkGUI
*
* @see SMBidkGUI
*/ 

public class SMBidkGUIbase implements ProgressListener, ProgressGenerator{

	/**
	 * Set to true by setConsoleOnline and to false by setConsoleOffline. isConsoleRunningLocally
	 * returns it, and isConsoleRunning() answers from it without asking the server when it is
	 * true.
	 */
	private boolean 	blnIsConsoleRunning = false;
	/**
	 * Held per instance. Only setThisNodeAsOnline and setThisNodeAsOnOffline write it, and only
	 * isThisMachineOnline reads it; it starts false.
	 */
	private boolean 	blnIsThisMachineOnline = false;
	/**
	 * Per-instance registry behind addProgressListener, removeProgressListener and progressChange.
	 * The update actions below send their progress events to SMBidkGUI.progressChange, not through
	 * this object.
	 */
	private ProgressChangeSupport m_progressSupport = new ProgressChangeSupport();
	/**
	 * Static, so all instances share one engine. It stays null until loadApplication, and
	 * killListeners, serverIsUpWhenChanged and setMachineOffline do nothing while it is null.
	 */
	private static SMBControlEngine     m_controlEngine = null;
	/**
	 * Static tray icon stored by loadApplication. TSServerStatus reads its server-status flag and
	 * reports true while this is still null.
	 */
	private static SMBTrayIcon			m_TrayIcon = null;
	/**
	 * Static, so only the listener made by the latest launchConsoleProgressListener call is held
	 * here. killConsoleProgressListener acts on whatever this field holds at the time of the call.
	 */
	private static SMBConsoleProgressListener consoleProgressListener = null;
	/**
	 * Blocking thread of the update action now waiting, published so cancelCurrentProcess and
	 * cancelLocalCurrentProcess can interrupt it. Null means there is nothing to cancel, and both
	 * cancel methods set it back to null after interrupting.
	 */
	private SMBBlockingThread blockingThreadToCancel = null;
	/**
	 * Static cancel flag. The cancel methods set it before they interrupt, and each action clears
	 * it at its start and again when it sees it set, so a cancel only ends the wait that was in
	 * progress.
	 */
	private static boolean m_boCanceledProcess = false;
	/**
	 * Static listener made by launchConsoleDiskUpdateListener and stopped by
	 * killConsoleDiskUpdateListener; it is null until the first launch.
	 */
	private static SMBConsoleDiskUpdateListener consoleDiskUpdateListener = null;
	/**
	 * Static text repository loaded by initString. isConsoleRunning() reads the wait-dialog title
	 * and message from it after calling initString.
	 */
	public static TextRepository STRINGS;


	/**
	 * Constructor for SMBidkGUIbase
	 */
	public SMBidkGUIbase() {
	}
	
	/**	Starts the control engine.
	 *
	 * 
	 * @return     the status of this operation
	 */
	 public int loadApplication(){
		 
		 // Stores the tray icon for TSServerStatus, then creates and starts a new control engine
		 // in the static field. shutDownApplication calls shutdown on this engine, so this call
		 // must come first; a second call replaces the stored engine with a new one. No failure is
		 // reported and the result is always SUCCESSFUL.
		 m_TrayIcon = SMBTrayIcon.getInstance();
		 m_controlEngine = new SMBControlEngine();
		 m_controlEngine.start();

		 return ERROR_CODE.SUCCESSFUL;
	 }
	 
	 /**
	  * Ends the current update action on this machine only. Unlike cancelCurrentProcess, it sends
	  * nothing to the server and is not synchronized.
	  */
	 public void cancelLocalCurrentProcess(){
		 	 
		// With no action waiting, the field is null and the call has no effect, including no log
		// line.
		if(blockingThreadToCancel == null)
			return;

	 	Tools.writeString("SMBidkGUIbase.cancelLocalCurrentProcess: Cancel Local Process has been called...",2); 	 
	 	// The flag is set before the interrupt so that, when the action's join returns, the action
	 	// already sees it and throws SMBCancelTaskException instead of reading an answer.
	 	m_boCanceledProcess = true;
	 	blockingThreadToCancel.interruptALL();
	 	// Clearing the field makes a repeated cancel a no-op until the next action publishes a new
	 	// blocking thread.
	 	blockingThreadToCancel = null;
	 	// Stops the console progress listener that the action launched. The cancelled action also
	 	// calls killConsoleProgressListener on its own cancel path.
	 	killConsoleProgressListener();
	 }
	 
	 
	 
	 /**
	  * Cancels the given scheduler task
	  * @param task The SMBtask to be canceled
	  */
	 public void cancelTask(SMBtask task){
	 	
		// bail out early if this task isn't running
		if (task.getStatus() != SMBtask.STATUS_RUNNING)
			return;

		// Only a task whose status is STATUS_RUNNING gets this far; any other task returns at once
		// with nothing changed or sent.
		String szCurrentSpace, szHost;
		SMBSender sender = new SMBSender();	
	 
		// The canceled status is saved with validateRunningStatus false, because the stored copy
		// is still running and the validating overload would refuse it with
		// TASK_CURRENTLY_RUNNING. The result code of that update is not read, and the cancel
		// messages follow either way.
		try{
		
			// set the status to cancel the task
			task.setStatus(SMBtask.STATUS_CANCELED);
		
			// update the task
			modifySchedulerTask(task.getName(), task, false);
		
			// determine the long ID of the task being canceled
			Double longID = task.getTaskProcessID();
			// The process ID is a Double and travels in its toString form; for example, 1234.0 is
			// sent as "1234.0".
			String szLongID = new String(longID.toString());
		
			// determine if this is a download or install task
			if (task.getActivity().equals("Download")){
			
				szCurrentSpace = new String("DownloadSpace");
			}
			else{
			
				// Only "Download" and "Install" lead to cancel messages. Any other activity
				// returns here after the canceled status has already been saved, so no server or
				// client is told to stop.
				if( ! task.getActivity().equals("Install"))
					return;
				szCurrentSpace = new String("InstallSpace");
			}
		
			// send the cancel to the server
			szHost = getCurrentServerModuleName();				
			// The server copy goes to "FTPSpace" plus the server name, for example
			// "FTPSpaceHOST1". The two names after the empty answer space are this machine and
			// then the server. Its data wraps the ID in one more FieldPS level than the client
			// messages do.
			String szMainSpace = new StringBuffer("FTPSpace").append(szHost).toString();
			String szTarget = getThisMachineName();
			sender.send(szHost, szMainSpace, "", szTarget, szHost, "cancelCurrenProcess", new FieldPS(new FieldPS(szLongID)), null, null);
		
		
			// send it to the clients
			SMBtaskClient clients[] = task.getClients();
			int i;
			// Each client of the task gets its own message in the activity space suffixed with the
			// client name, for example "DownloadSpaceCLIENT2". The two names passed are the server
			// and then that client. With an empty answer space and no blocking thread, none of
			// these sends waits for a reply.
			for (i=0; i<clients.length; i++){
				
				String szCurrentClient = clients[i].getName();
				String szCurrentClientSpace = new StringBuffer(szCurrentSpace).append(szCurrentClient).toString();
				sender.send(szHost, szCurrentClientSpace, "", szHost, szCurrentClient, "cancelCurrenProcess", new FieldPS(szLongID), null, null);	
			}
		}
		catch(TupleSpaceException tse){					

			// A TupleSpaceException leaves the loop, so clients after the failing send receive no
			// cancel. The error is only logged, and the task stays saved as canceled.
			Tools.writeString("SMBMainCurrentProcessAdmin.doCancelCurrentProcess: TupleSpaceException "+tse,1);	
		}
	 }
 
 
	 /**	Cancels the current action.
	 *
	 * 
	 * @return   0 when successful
	 */
	 public synchronized int cancelCurrentProcess(){
		// Synchronized on this instance, so two concurrent cancels cannot both interrupt and clear
		// the field. With nothing waiting, it returns SUCCESSFUL without sending anything.
		if(blockingThreadToCancel == null)
			return ERROR_CODE.SUCCESSFUL;

		Tools.writeString("SMBidkGUIbase.cancelCurrentProcess: Cancel Process has been called...",2); 
		SMBSender sender = new SMBSender();
		
		try{ 
			
			// As in the local cancel, the flag comes first so the woken action sees it. After the
			// interrupt, the server is told through "MainCurrentSpace" plus its name, the same
			// space the actions send their create requests to, with an empty string as data.
			m_boCanceledProcess = true;
			blockingThreadToCancel.interruptALL();
			blockingThreadToCancel = null;
			sender.send(getCurrentServerModuleName(),new StringBuffer("MainCurrentSpace").append(getCurrentServerModuleName()).toString(),"", getThisMachineName(), getCurrentServerModuleName(), "cancelCurrenProcess", new FieldPS(new FieldPS(new String())), null, null);
		}catch(TupleSpaceException tse){
			// A send failure is only printed. The local wait has already been interrupted, so the
			// action still ends with SMBCancelTaskException.
			System.out.println("SMBidkGUI.cancelCurrentProcess(): TupleSpaceException "+ tse);
		}
		
		killConsoleProgressListener();
		return ERROR_CODE.SUCCESSFUL;
	 }

	/** Gets all scheduler tasks into the given vector
	 * 
	 * @return	the status of this operation
	 */
	public int getAllSchedulerTasks(Vector tasks){
		
		// The caller's vector is emptied first, so after any failure it comes back empty instead
		// of holding an older list.
		tasks.removeAllElements();
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		// A fresh blocking thread per request is started before the send and handed to it; the
		// join below waits for it to end before the answer is read from the listener.
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{	
					
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("SchedulerControlSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
			
			// Goes to "SchedulerControlSpace" plus the server name, for example
			// "SchedulerControlSpaceHOST1". The answer is expected in the fixed space
			// "GetAllSchedulerTasksAnswerSpace", not a space suffixed with this machine name.
			listener = sender.send(szHost, szMainSpace, "GetAllSchedulerTasksAnswerSpace", szTarget, szHost2, "getAllSchedulerTasks", new FieldPS(new FieldPS(String.class)), new FieldPS(Vector.class),blockingThread);			
		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUI.getAllSchedulerTasks(): TupleSpaceException "+tse);	
			return ERROR_CODE.TSERVER_NO_ACCESS;			
		}
		
		try{
			// An interrupt of this wait is swallowed, and the method goes on to read what the
			// listener holds.
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUI : END breaking getAllSchedulerTasks...");

		// send can return null; then there is no answer to read, and the caller gets
		// TSERVER_NO_ACCESS with its vector still empty.
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS listAllTasks = listener.getData();
		
		System.out.println("SMBidkGUI : VECTOR OLD: "+listAllTasks.getValue());
		// The answer's value is a Vector whose elements modifySchedulerTask and
		// removeSchedulerTask cast to SMBtask. They are copied into the caller's own vector
		// instead of replacing it.
		Vector allTasks = (Vector)listAllTasks.getValue();
		
		for (int i=0; i<allTasks.size(); i++)
			tasks.addElement(allTasks.elementAt(i));
		
		// The listener is unregistered only after its data has been copied out.
		listener.unRegister();	
		
		System.out.println("SMBidkGUI : VECTOR NEW: "+tasks);
	
		return ERROR_CODE.SUCCESSFUL;	 
	}

	/** Modifies a scheduler task, checking first that it isn't running
	 *
	 * @param taskName name of the task to modify
	 * @param task     the SMBtask object defining the new task
	 * @return status of this operation
	 */
	public int modifySchedulerTask(String taskName, SMBtask task){
		// The validating form refuses a task whose stored copy is running, returning
		// TASK_CURRENTLY_RUNNING. cancelTask uses the three-argument form with false to save a
		// canceled status on a running task.
		return modifySchedulerTask(taskName, task, true);
	}
	
	/**
	 * Modifies a scheduler task
	 * @param taskName The name of the task to modify, used as the ID
	 * @param task     The SMBtask object defining the new task
	 * @param validateRunningStatus Whether to check the task status first
	 */
	public int modifySchedulerTask(String taskName, SMBtask task, boolean validateRunningStatus){
					
		// The full task list is fetched even when validation is off, so a failed fetch returns its
		// code, such as TSERVER_NO_ACCESS, before any change is sent.
		Vector allTasks = new Vector(0);					 
					 
		int intErrorCode  = getAllSchedulerTasks(allTasks);
		if (intErrorCode != ERROR_CODE.SUCCESSFUL)
			return intErrorCode;
								
		SMBtask currentTask = null;
		boolean blntaskFound = false;
		boolean blnStatusRunning = false;

		if (validateRunningStatus){
		
			Enumeration tasks = allTasks.elements();
			// The search stops at the first task whose name equals taskName. A name not found
			// leaves blnStatusRunning false, so the request is still sent and the server's
			// not-found answer maps to SCH_TASK_NOT_IN_DB below.
			while (tasks.hasMoreElements() && ! blntaskFound){
				currentTask = (SMBtask)tasks.nextElement();
				if( currentTask.getName().equals(taskName) ){
					blntaskFound = true;
					blnStatusRunning = currentTask.getStatus() == SMBtask.STATUS_RUNNING;
				}//if
			}//while
										
			if (blnStatusRunning)
				return ERROR_CODE.TASK_CURRENTLY_RUNNING;
		}
		
		// The server receives a two-element vector: index 0 is taskName, used as the ID, and index
		// 1 is the task object with the new definition.
		Vector myParams = new Vector(0);
		myParams.addElement(taskName);
		myParams.addElement(task);

		SMBSender sender = new SMBSender();	
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{	
					
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("SchedulerControlSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
			
			// Sent to the scheduler space with the fixed answer space "modifyTaskAnswerSpace". The
			// answer's value is an SMBreceiver whose exception field carries the outcome.
			listener = sender.send(szHost, szMainSpace, "modifyTaskAnswerSpace", szTarget, szHost2, "modifyTask", new FieldPS(new FieldPS(myParams)), new FieldPS(SMBreceiver.class), blockingThread);			
		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUI.modifySchedulerTask(): TupleSpaceException "+tse);	
			return ERROR_CODE.TSERVER_NO_ACCESS;			
		}
		
		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUI : END breaking modifySchedulerTask...");
				
						
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();					
		SMBreceiver result = (SMBreceiver)information.getValue();
						
		listener.unRegister();
		
		// A null exception means SUCCESSFUL. A duplicate maps to SCH_TASK_ALREADY_IN_DB and a
		// not-found to SCH_TASK_NOT_IN_DB; any other exception falls through to SCH_DB_SAVE_ERROR.
		Exception e = result.getException();
		if(e == null){
			System.out.println("SMBidkGUI.modifySchedulerTask(): Successful");
			return ERROR_CODE.SUCCESSFUL;
		}
		else{	
			System.out.println("SMBidkGUI.modifySchedulerTask(): returning an exception->" + e);	
			if(e instanceof SMBobjectDuplicateException)
				return ERROR_CODE.SCH_TASK_ALREADY_IN_DB;
			if(e instanceof SMBobjectNotFoundException)
				return ERROR_CODE.SCH_TASK_NOT_IN_DB;
		}
		return ERROR_CODE.SCH_DB_SAVE_ERROR;
	}
	
	/**
	 * Adds a scheduler task
	 * @param task The SMBtask to add
	 * @return The status of this operation
	 */
	public int addSchedulerTask(SMBtask task){

		// No local duplicate or running check is made; the task is sent as it is, and the server's
		// answer decides the result.
		SMBSender sender = new SMBSender();	
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{	
					
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("SchedulerControlSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
			// The answer comes in the fixed space "addTaskAnswerSpace" as an SMBreceiver.
			listener = sender.send(szHost, szMainSpace, "addTaskAnswerSpace", szTarget, szHost2, "addTask", new FieldPS(new FieldPS(task)), new FieldPS(SMBreceiver.class),blockingThread);			
		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUI.addSchedulerTask(): TupleSpaceException "+tse);	
			return ERROR_CODE.TSERVER_NO_ACCESS;			
		}
		
		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUI : END breaking addSchedulerTask...");
						
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();					
		SMBreceiver result = (SMBreceiver)information.getValue();
						
		listener.unRegister();
		
		// An IOException reported by the server gives SCH_DB_SAVE_ERROR, and any other exception
		// is reported as SCH_TASK_ALREADY_IN_DB.
		Exception e = result.getException();
		if(e == null){
			System.out.println("SMBidkGUI.addSchedulerTask(): Successful");
			return ERROR_CODE.SUCCESSFUL;
		}
		else{	
			System.out.println("SMBidkGUI.addSchedulerTask(): returning an exception->" + e);	
			if(e instanceof IOException)
				return ERROR_CODE.SCH_DB_SAVE_ERROR;
			return ERROR_CODE.SCH_TASK_ALREADY_IN_DB;
		}
	
	}
	
	
	/**
	 * Reads the name of this machine from the registry
	 *
	 * @return the name of this machine
	 */
	public String getThisMachineName(){
		String szMachineName;
		// Read from the registry on every call and upper-cased, so each space name built from it
		// has one case whatever the registry holds. For example, "pc7" turns
		// "ListUpdatesAnswerSpace" plus this name into "ListUpdatesAnswerSpacePC7".
		szMachineName = Tools.getRegData("HKEY_LOCAL_MACHINE","system\\currentcontrolset\\control\\computername\\computername","computername", "local"); 
		return szMachineName.toUpperCase(); 		
	}
	


	/**	Performs a List Updates action. We create our own SMBListener to handle status messages from the remote application module and reflect them in the GUI.
	 *
	 * @param			toListUpdatesList an array of updates to list.  It will modify what is in the array
	 * @exception       SMBNoConnectionException		no network connection
	 * @exception       SMBServerMaintException		server maintenance is in progress
	 * @exception   	SMBBackLevelException		back level version
	 * @exception   	SMBMimeException			Network problem
	 * @exception   	SMBProxyValidateException	Proxy Validation problem
	 * @exception   	SMBFTPException				FTP problem
	 * @exception   	SMBCandidatesException		Candidates file problem
	 * @exception   	SMBTaskException			Problem running an SMBtask
	 * @exception   	TupleSpaceException			Problem with tuple space
	 * @exception   	AutoProxyRetrievalException	Problem retrieving the automatic proxy script
	 * @exception   	AutoProxyEvaluationException Problem evaluating the automatic proxy script
	 * @exception       SMBCancelTaskException		the action was canceled by the user
	 */
	 public void doListUpdatesAction(SMBupdatesToClient[] toListUpdatesList)
		throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, SMBMimeException, SMBProxyValidateException, SMBFTPException, SMBCandidatesException, SMBTaskException, 
		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException,SMBCancelTaskException,Exception{
		
        // The same sequence is used by the download, install and uninstall actions: publish the
        // blocking thread, clear the flag, set the progress total, launch the console listener,
        // send, wait, check for cancel, read, confirm, and map failures.
        String szServerModuleName;
		SMBSender sender = new SMBSender();
		szServerModuleName = getCurrentServerModuleName();        
		// The new blocking thread is published before anything is sent so the cancel methods can
		// reach this action. The flag is cleared so a cancel left over from an earlier action
		// cannot end this one.
		blockingThreadToCancel = new SMBBlockingThread(); 
		m_boCanceledProcess = false;
		
        // Each update counts four steps toward the progress-bar total; 3 updates give a total of
        // 12.
        ProgressEvent eventProgressBar = new ProgressEvent("ObjectSource", 
                ProgressEvent.TOTAL_OPERATIONS, "", 0, (4 * (toListUpdatesList.length)));
        SMBidkGUI.progressChange(eventProgressBar);	
        Tools.writeString("SMBidkGUIBase.doListUpdatesAction(): started sending progress",2);            						
        // The console progress listener is launched before the request is sent. Each exit path
        // written below stops it again through killConsoleProgressListener.
        launchConsoleProgressListener();
				
        int i = 0; 
		// The thread starts only now. It is the thread the join below waits on and the one the
		// cancel methods interrupt.
		blockingThreadToCancel.start();
				
		System.out.println("lenght = "+toListUpdatesList.length);
		System.out.println("host ==="+ szServerModuleName);
		SMBListener listenerCreateProcessListUpdatesAnswer;
		try{
			Tools.writeString("SMBidkGUIbase.doListUpdatesAction: Creating sending doListUpdates action to MainCurrentProcessAdmin...",3);	
			String szSpace = new StringBuffer("MainCurrentSpace").append(szServerModuleName).toString();
			String szAnswerSpace = new StringBuffer("ListUpdatesAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
							 					       
			// The create request goes to "MainCurrentSpace" plus the server name. The answer is
			// awaited in "ListUpdatesAnswerSpace" plus this machine's name, so each machine reads
			// from its own answer space; the whole array travels inside one FieldPS.
			listenerCreateProcessListUpdatesAnswer = sender.send(szServerModuleName, szSpace, szAnswerSpace, szTarget, szServerModuleName, "createListUpdatesProcess", new FieldPS(new FieldPS(toListUpdatesList)), new FieldPS(FieldPS.class), blockingThreadToCancel);			
		}
		catch(TupleSpaceException tse){					
			Tools.writeString("SMBidkGUIBase.doListUpdatesAction(): exception sending request ",1);
			killConsoleProgressListener();			
			// A failed send stops the progress listener and rethrows the same TupleSpaceException
			// to the caller.
			throw tse;
		}
			
		try{
			Tools.writeString("SMBidkGUIbase.doListUpdatesAction: start waiting for List Updates Answer...",3); 			
		  	// Returns once the blocking thread ends, which a cancel causes through interruptALL.
		  	// The flag check below tells a cancel apart from an answer.
		  	blockingThreadToCancel.join();
       	}catch(InterruptedException ie){}
        
       	Tools.writeString("SMBidkGUIbase.doListUpdatesAction: end waiting for List Updates Answer...",3); 
			
		// On cancel, the answer listener is unregistered and the server still gets the
		// dataObtained confirmation before SMBCancelTaskException is thrown. The flag is reset so
		// the next action starts clear.
		if(m_boCanceledProcess){
			
			Tools.writeString("SMBidkGUIbase.doListUpdatesAction: Cancel Process is TRUE...Canceling List Updates Action",1);
			m_boCanceledProcess = false;
			Tools.writeString("SMBidkGUIbase.doListUpdatesAction: returning SMBCancelTaskException...",1);
			listenerCreateProcessListUpdatesAnswer.unRegister();	
			sendConfirmation(szServerModuleName);		
			killConsoleProgressListener();
			throw new SMBCancelTaskException("SMBidkGUIbase.doListUpdatesActionException: Action canceled");
		}
		
		// The answer is nested two levels: the listener's FieldPS holds a FieldPS whose value is
		// the SMBupdatesToClient array sent back by the server.
		FieldPS fieldData = listenerCreateProcessListUpdatesAnswer.getData(); 	
		FieldPS fieldValue = (FieldPS)fieldData.getValue();
		SMBupdatesToClient[] toListUpdatesListReceived = (SMBupdatesToClient[])fieldValue.getValue();	
		listenerCreateProcessListUpdatesAnswer.unRegister();
		// The server is told the data has arrived only after the listener is unregistered.
		sendConfirmation(szServerModuleName);
		
		SMBreceiver receiver = null;
		Exception e;
		int exceptionCount = 0;
		int lastException = -1; 
		// Each received entry carries an SMBreceiver. Entries without an exception take their
		// update list from the receiver's information, while failed entries are counted and the
		// index of the last one is kept.
		for (i=0; i<toListUpdatesListReceived.length; i++){
			
			receiver = toListUpdatesListReceived[i].getReceiverData();
			
			if((e = receiver.getException()) != null){
								
				// A disk-full or local-file-system failure in any entry aborts at once, even if
				// other entries succeeded. With three updates and DISK_FULL on the second,
				// SMBFTPException("DISK_FULL") is thrown before the third is examined; the test is
				// on the exception's string form.
				if((e.toString().indexOf("DISK_FULL")>=0) || (e.toString().indexOf("FTPLocalFileSystemException")>=0)){
					killConsoleProgressListener();
					throw new SMBFTPException("DISK_FULL");         					
				}
				
				exceptionCount++;
				lastException = i;
			}
			else{
	
				Tools.writeString("SMBidkGUIBase.doListUpdatesAction(): filling updates ",1);							
				toListUpdatesListReceived[i].setUpdatesList((Vector)receiver.getInformation());
			}
		}
		
		// An exception is raised only when every entry failed, and then only the last failed
		// entry's exception is used. With 3 entries and 2 failures nothing is thrown, and the
		// failed entries reach the caller with their receiver exceptions still set.
		if(exceptionCount == toListUpdatesListReceived.length){
			
			receiver = toListUpdatesListReceived[lastException].getReceiverData();
			// Each known type is rethrown as a new exception of the same type carrying the
			// original's string form. SMBBackLevelException is recreated without a message, and
			// the final Exception test catches every remaining type.
			if((e = receiver.getException()) instanceof SMBNoConnectionException){ 
				killConsoleProgressListener();			
				throw new SMBNoConnectionException(e.toString());
			}   
			if((e = receiver.getException()) instanceof SMBServerMaintException){
				killConsoleProgressListener();			
	  			throw new	SMBServerMaintException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBBackLevelException){
				killConsoleProgressListener();			
	  			throw new	SMBBackLevelException();        					
			}
			if((e = receiver.getException()) instanceof SMBMimeException){
				killConsoleProgressListener();			
	  			throw new	SMBMimeException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBProxyValidateException){
				killConsoleProgressListener();			
	  			throw new	SMBProxyValidateException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBFTPException){
				killConsoleProgressListener();			
	  			throw new	SMBFTPException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBCandidatesException){
				killConsoleProgressListener();			
	  			throw new	SMBCandidatesException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBTaskException){
				killConsoleProgressListener();			
	  			throw new	SMBTaskException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof TupleSpaceException){
				killConsoleProgressListener();			
	  			throw new	TupleSpaceException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyRetrievalException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyRetrievalException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyEvaluationException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyEvaluationException(e.toString());        					
			}               					           					
			if((e = receiver.getException()) instanceof Exception){
				killConsoleProgressListener();			
	  			throw new	Exception(e.toString());        					
			}               			
			
		}
		
		// The caller's array is overwritten slot by slot with the received entries; this is how
		// the filled update lists reach the caller. The loop runs over the caller's length.
		for (i=0; i<toListUpdatesList.length; i++){                 					
			toListUpdatesList[i] = toListUpdatesListReceived[i];
			System.out.println("toListUpdatesList[count]= "+toListUpdatesList[i]);			
			System.out.println("toListUpdatesListReceived[count]= "+toListUpdatesListReceived[i]);					
		}
		
		killConsoleProgressListener();
		// Only the success path fires an END event. The failure paths stop the listener but leave
		// the progress bar without an END.
		eventProgressBar = new ProgressEvent("ObjectSource", ProgressEvent.END, "", 1, 0);
    	SMBidkGUI.progressChange(eventProgressBar);			
	}
	
	/**	Performs a download updates action. We create our own SMBListener to handle status messages from the remote application module and reflect them in the GUI.
	 *
	 * @param			toDownloadList an array of updates to download.  It will modify what is in the array
	 * @exception       SMBNoConnectionException		no network connection
	 * @exception       SMBServerMaintException		server maintenance is in progress
	 * @exception   	SMBBackLevelException		back level version
	 * @exception   	SMBMimeException			Network problem
	 * @exception   	SMBProxyValidateException	Proxy Validation problem
	 * @exception   	SMBFTPException				FTP problem
	 * @exception   	SMBCandidatesException		Candidates file problem
	 * @exception   	SMBTaskException			Problem running an SMBtask
	 * @exception   	TupleSpaceException			Problem with tuple space
	 * @exception   	AutoProxyRetrievalException	Problem retrieving the automatic proxy script
	 * @exception   	AutoProxyEvaluationException Problem evaluating the automatic proxy script
	 * @exception       SMBCancelTaskException		the action was canceled by the user
	 */
	 public void doDownloadUpdatesAction(SMBupdatesToClient[] toDownloadList)
		throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, SMBMimeException, SMBProxyValidateException, SMBFTPException, SMBCandidatesException, SMBTaskException, 
		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException, SMBCancelTaskException,Exception{
		
		String szServerModuleName;
		SMBSender sender = new SMBSender();
		szServerModuleName = getCurrentServerModuleName();
		// Same sequence as doListUpdatesAction, with a new published blocking thread and a cleared
		// cancel flag for this action.
		blockingThreadToCancel = new SMBBlockingThread(); 
		m_boCanceledProcess = false;
		
        ProgressEvent eventProgressBar = new ProgressEvent("ObjectSource", 
                ProgressEvent.TOTAL_OPERATIONS, "", 0, (6 * (toDownloadList.length)));
        SMBidkGUI.progressChange(eventProgressBar);		
        Tools.writeString("SMBidkGUIBase.doListUpdatesAction(): started sending progress",2);	    			                        
        launchConsoleProgressListener();
				
        int i = 0; 
		blockingThreadToCancel.start();
				
		System.out.println("lenght = "+toDownloadList.length);
			
		System.out.println("host ==="+ szServerModuleName);
		SMBListener listenerCreateProcessDownloadUpdatesAnswer;
		try{
			Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): sending DownloadUpdatesAction",1);			
			String szSpace = new StringBuffer("MainCurrentSpace").append(szServerModuleName).toString();
			String szAnswerSpace = new StringBuffer("DownloadAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
						
			// Request name "createDownloadUpdatesProcess"; the answer is awaited in
			// "DownloadAnswerSpace" plus this machine's name.
			listenerCreateProcessDownloadUpdatesAnswer = sender.send(szServerModuleName, szSpace, szAnswerSpace, szTarget, szServerModuleName, "createDownloadUpdatesProcess", new FieldPS(new FieldPS(toDownloadList)), new FieldPS(FieldPS.class), blockingThreadToCancel);			
		}
		catch(TupleSpaceException tse){					
			Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): exception sending request "+tse,1);
			killConsoleProgressListener();			
			throw tse;
		}
		
		try{
			Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): start waiting for Download Answer ",3);				
		  	blockingThreadToCancel.join();
       	}catch(InterruptedException ie){}    		
       		
		Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): end waiting for Download Answer ",3);					
			
		// The cancel path matches the list action: unregister, confirm, stop the progress
		// listener, then throw SMBCancelTaskException.
		if(m_boCanceledProcess){
			
			Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): Download Action has been canceled",1);
			m_boCanceledProcess = false;
			Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): returning SMBCancelTaskException...",3);
			listenerCreateProcessDownloadUpdatesAnswer.unRegister();
			sendConfirmation(szServerModuleName);
			killConsoleProgressListener();
			throw new SMBCancelTaskException("SMBidkGUIbase.doDownloadUpdatesAction: Action canceled");
		}			
		
		FieldPS fieldData = listenerCreateProcessDownloadUpdatesAnswer.getData(); 	
		FieldPS fieldValue = (FieldPS)fieldData.getValue();
		// Same two-level FieldPS nesting as the list answer, with the SMBupdatesToClient array
		// innermost.
		SMBupdatesToClient[] toDownloadUpdatesListReceived = (SMBupdatesToClient[])fieldValue.getValue();	
		listenerCreateProcessDownloadUpdatesAnswer.unRegister();
		sendConfirmation(szServerModuleName);
		
		SMBreceiver receiver = null;
		int exceptionCount = 0;
		int lastException = -1;
		// Unlike the list action, no entry is checked for a disk-full failure here; all failures
		// go through the all-entries-failed rule below.
		for (i=0; i<toDownloadUpdatesListReceived.length; i++){
			
			receiver = toDownloadUpdatesListReceived[i].getReceiverData();
			
			if(receiver.getException() != null){	
				exceptionCount++;
				lastException = i;
			}
			else{
				Tools.writeString("SMBidkGUIBase.doDownloadUpdatesAction(): filling updates ",1);				
				toDownloadUpdatesListReceived[i].setUpdatesList((Vector)receiver.getInformation());
			}				
		}
		
		// Throws only when every entry failed, using the last failed entry's exception and the
		// same type mapping as doListUpdatesAction.
		if(exceptionCount == toDownloadUpdatesListReceived.length){
			
			receiver = toDownloadUpdatesListReceived[lastException].getReceiverData();
			Exception e;
			if((e = receiver.getException()) instanceof SMBNoConnectionException){
				killConsoleProgressListener();			
				throw new SMBNoConnectionException(e.toString());
			}   
			if((e = receiver.getException()) instanceof SMBServerMaintException){
				killConsoleProgressListener();			
	  			throw new	SMBServerMaintException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBBackLevelException){
				killConsoleProgressListener();			
	  			throw new	SMBBackLevelException();        					
			}
			if((e = receiver.getException()) instanceof SMBMimeException){
				killConsoleProgressListener();			
	  			throw new	SMBMimeException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBProxyValidateException){
				killConsoleProgressListener();			
	  			throw new	SMBProxyValidateException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBFTPException){
				killConsoleProgressListener();			
	  			throw new	SMBFTPException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBCandidatesException){
				killConsoleProgressListener();			
	  			throw new	SMBCandidatesException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBTaskException){
				killConsoleProgressListener();			
	  			throw new	SMBTaskException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof TupleSpaceException){
				killConsoleProgressListener();			
	  			throw new	TupleSpaceException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyRetrievalException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyRetrievalException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyEvaluationException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyEvaluationException(e.toString());        					
			}               					           					
			if((e = receiver.getException()) instanceof Exception){
				killConsoleProgressListener();			
	  			throw new	Exception(e.toString());        					
			}              				
		}
		
		// The caller's array receives the received entries, including failed ones when only some
		// failed.
		for (i=0; i<toDownloadList.length; i++){                 					
			toDownloadList[i] = toDownloadUpdatesListReceived[i];
			System.out.println("toDownloadList[count]= "+toDownloadList[i]);			
			System.out.println("toDownloadUpdatesListReceived[count]= "+toDownloadUpdatesListReceived[i]);					
		}
			
		killConsoleProgressListener();		
		// END is fired only after a complete, not wholly failed, download.
		eventProgressBar = new ProgressEvent("ObjectSource", ProgressEvent.END, "", 0, 0);
    	SMBidkGUI.progressChange(eventProgressBar);	
	}
	
	/**	Performs an install updates action. We create our own SMBListener to handle status messages from the remote application module and reflect them in the GUI.
	 *
	 * @param			toInstallList an array of updates to install.  It will modify what is in the array
	 * @exception       SMBNoConnectionException		no network connection
	 * @exception       SMBServerMaintException		server maintenance is in progress
	 * @exception   	SMBBackLevelException		back level version
	 * @exception   	SMBMimeException			Network problem
	 * @exception   	SMBProxyValidateException	Proxy Validation problem
	 * @exception   	SMBFTPException				FTP problem
	 * @exception   	SMBCandidatesException		Candidates file problem
	 * @exception   	SMBTaskException			Problem running an SMBtask
	 * @exception   	TupleSpaceException			Problem with tuple space
	 * @exception   	AutoProxyRetrievalException	Problem retrieving the automatic proxy script
	 * @exception   	AutoProxyEvaluationException Problem evaluating the automatic proxy script
	 * @exception       SMBCancelTaskException		the action was canceled by the user
	 */
	 public void doInstallUpdatesAction(SMBupdatesToClient[] toInstallList)
		throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, SMBMimeException, SMBProxyValidateException, SMBFTPException, SMBCandidatesException, SMBTaskException, 
		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException, SMBCancelTaskException,Exception{
		
		
		String szServerModuleName;
		SMBSender sender = new SMBSender();
		szServerModuleName = getCurrentServerModuleName();        
		// Same sequence again, publishing this action's blocking thread for the cancel methods.
		blockingThreadToCancel = new SMBBlockingThread(); 
		m_boCanceledProcess = false;
		
		
        ProgressEvent eventProgressBar = new ProgressEvent("ObjectSource", 
                ProgressEvent.TOTAL_OPERATIONS, "", 0, (8 * (toInstallList.length)));
        SMBidkGUI.progressChange(eventProgressBar);		
        Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): started sending progress",2);	    					                                
        launchConsoleProgressListener();
				
        int i = 0; 
		blockingThreadToCancel.start();
				
		System.out.println("lenght = "+toInstallList.length);
			
		System.out.println("host ==="+ szServerModuleName);
		SMBListener listenerCreateProcessInstallUpdatesAnswer;
		try{
			Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): sending Install Action to MainCurrentProcessAdmin",1);				
			String szSpace = new StringBuffer("MainCurrentSpace").append(szServerModuleName).toString();
			String szAnswerSpace = new StringBuffer("InstallAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
						
			// Request name "createInstallUpdatesProcess"; the answer is awaited in
			// "InstallAnswerSpace" plus this machine's name.
			listenerCreateProcessInstallUpdatesAnswer = sender.send(szServerModuleName, szSpace, szAnswerSpace, szTarget, szServerModuleName, "createInstallUpdatesProcess", new FieldPS(new FieldPS(toInstallList)), new FieldPS(FieldPS.class), blockingThreadToCancel);			
		}
		catch(TupleSpaceException tse){					
			Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): exception sending request "+tse,1);
			killConsoleProgressListener();			
			throw tse;
		}
		
		try{
			Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): start waiting for Install Action Answer ",3);					
		  	blockingThreadToCancel.join();
        }catch(InterruptedException ie){}
        	
        Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): end waiting for Install Action Answer ",3); 
        
		// On cancel, the listener is unregistered and the server is confirmed before the
		// exception, as in the other actions.
		if(m_boCanceledProcess){
			
			Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): Install Action has been canceled...",3);
			m_boCanceledProcess = false;
			Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): returning SMBCancelTaskException...",3);
			listenerCreateProcessInstallUpdatesAnswer.unRegister();
			sendConfirmation(szServerModuleName);
			killConsoleProgressListener();
			throw new SMBCancelTaskException("SMBidkGUIbase.doListUpdatesActionException: Action canceled");
		}			
		
		FieldPS fieldData = listenerCreateProcessInstallUpdatesAnswer.getData(); 	
		FieldPS fieldValue = (FieldPS)fieldData.getValue();
		// Two-level FieldPS answer, with the SMBupdatesToClient array innermost.
		SMBupdatesToClient[] toInstallUpdatesListReceived = (SMBupdatesToClient[])fieldValue.getValue();	
		listenerCreateProcessInstallUpdatesAnswer.unRegister();
		sendConfirmation(szServerModuleName);
		
		SMBreceiver receiver = null;
		int exceptionCount = 0;
		int lastException = -1;
		// Successful entries get their update list filled. Failed ones are counted, with no
		// disk-full shortcut.
		for (i=0; i<toInstallUpdatesListReceived.length; i++){
			
			receiver = toInstallUpdatesListReceived[i].getReceiverData();
			
			if(receiver.getException() != null){	
				exceptionCount++;
				lastException = i;
			}
			else{
				Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): filling updates ",1);				
				toInstallUpdatesListReceived[i].setUpdatesList((Vector)receiver.getInformation());
			}				
		}
		
		// Throws only when every entry failed, using the last failed entry's exception.
		if(exceptionCount == toInstallUpdatesListReceived.length){
			
			receiver = toInstallUpdatesListReceived[lastException].getReceiverData();
			Exception e;
			if((e = receiver.getException()) instanceof SMBNoConnectionException){
				killConsoleProgressListener();			
				throw new SMBNoConnectionException(e.toString());
			}   
			if((e = receiver.getException()) instanceof SMBServerMaintException){
				killConsoleProgressListener();			
	  			throw new	SMBServerMaintException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBBackLevelException){
				killConsoleProgressListener();			
	  			throw new	SMBBackLevelException();        					
			}
			if((e = receiver.getException()) instanceof SMBMimeException){
				killConsoleProgressListener();			
	  			throw new	SMBMimeException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBProxyValidateException){
				killConsoleProgressListener();			
	  			throw new	SMBProxyValidateException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBFTPException){
				killConsoleProgressListener();			
	  			throw new	SMBFTPException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBCandidatesException){
				killConsoleProgressListener();			
	  			throw new	SMBCandidatesException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBTaskException){
				killConsoleProgressListener();			
	  			throw new	SMBTaskException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof TupleSpaceException){
				killConsoleProgressListener();			
	  			throw new	TupleSpaceException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyRetrievalException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyRetrievalException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyEvaluationException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyEvaluationException(e.toString());        					
			}               					           					
			if((e = receiver.getException()) instanceof Exception){
				killConsoleProgressListener();			
	  			throw new	Exception(e.toString());        					
			}              				
		}
		
		// Received entries overwrite the caller's array slot by slot.
		for (i=0; i<toInstallList.length; i++){                 					
			toInstallList[i] = toInstallUpdatesListReceived[i];
			System.out.println("toInstallList[count]= "+toInstallList[i]);			
			System.out.println("toInstallUpdatesListReceived[count]= "+toInstallUpdatesListReceived[i]);					
		}
		
		killConsoleProgressListener();
		eventProgressBar = new ProgressEvent("ObjectSource", ProgressEvent.END, "", 0, 0);
    	SMBidkGUI.progressChange(eventProgressBar);
	}
	
	/**
	 * One-way notice: "dataObtained" is sent to "ConfirmDataObtainedSpace" plus the server name
	 * with no answer space and no blocking thread, so nothing waits for a reply. Every action
	 * calls it after reading or abandoning an answer, and a send failure is only logged.
	 */
	private void sendConfirmation(String szServerModuleName){
		
		SMBSender sender = new SMBSender();
		
		try{
															
			String szSpace = new StringBuffer("ConfirmDataObtainedSpace").append(szServerModuleName).toString();
			String szTarget = getThisMachineName();
																						 					       
			sender.send(szServerModuleName, szSpace,"", szTarget, szServerModuleName,"dataObtained", new FieldPS("dataObtained"), new FieldPS(String.class), null);			
		}
		catch(TupleSpaceException tse){					
			Tools.writeString("SMBidkGUIBase.doInstallUpdatesAction(): exception sending confirmation  "+tse,1);
		}
		
	}
	
	
	/**	Performs an uninstall updates action.
	 *
	 * @param			toUninstallList an array of updates to uninstall.  It will modify what is in the array
	 * @exception       SMBNoConnectionException		no network connection
	 * @exception       SMBServerMaintException		server maintenance is in progress
	 * @exception   	SMBBackLevelException		back level version
	 * @exception   	SMBMimeException			Network problem
	 * @exception   	SMBProxyValidateException	Proxy Validation problem
	 * @exception   	SMBFTPException				FTP problem
	 * @exception   	SMBCandidatesException		Candidates file problem
	 * @exception   	SMBTaskException			Problem running an SMBtask
	 * @exception   	TupleSpaceException			Problem with tuple space
	 * @exception   	AutoProxyRetrievalException	Problem retrieving the automatic proxy script
	 * @exception   	AutoProxyEvaluationException Problem evaluating the automatic proxy script
	 * @exception       SMBCancelTaskException		the action was canceled by the user
	 */
	 public void doUninstallUpdatesAction(SMBupdatesToClient[] toUninstallList)
		throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, SMBMimeException, SMBProxyValidateException, SMBFTPException, SMBCandidatesException, SMBTaskException, 
		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException, SMBCancelTaskException, Exception{
		
		String szServerModuleName;
		SMBSender sender = new SMBSender();
		szServerModuleName = getCurrentServerModuleName();        
		// Same sequence as the other actions, publishing this action's blocking thread and
		// clearing the cancel flag.
		blockingThreadToCancel = new SMBBlockingThread(); 
		m_boCanceledProcess = false;
		
		
        ProgressEvent eventProgressBar = new ProgressEvent("ObjectSource", 
                ProgressEvent.TOTAL_OPERATIONS, "", 0, (4 * (toUninstallList.length)));
        SMBidkGUI.progressChange(eventProgressBar);		
        Tools.writeString("SMBidkGUIBase.doUninstallUpdatesAction(): started sending progress",2);							                        
        launchConsoleProgressListener();
				
        int i = 0; 
		blockingThreadToCancel.start();
				
		System.out.println("lenght = "+toUninstallList.length);
			
		System.out.println("host ==="+ szServerModuleName);
		SMBListener listenerCreateProcessUninstallUpdatesAnswer;
		try{
						
			String szSpace = new StringBuffer("MainCurrentSpace").append(szServerModuleName).toString();
			String szAnswerSpace = new StringBuffer("UninstallAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
						
			// Request name "createUninstallUpdatesProcess"; the answer is awaited in
			// "UninstallAnswerSpace" plus this machine's name.
			listenerCreateProcessUninstallUpdatesAnswer = sender.send(szServerModuleName, szSpace, szAnswerSpace, szTarget, szServerModuleName, "createUninstallUpdatesProcess", new FieldPS(new FieldPS(toUninstallList)), new FieldPS(FieldPS.class), blockingThreadToCancel);			
		}
		catch(TupleSpaceException tse){					
			Tools.writeString("SMBidkGUIBase.doUninstallUpdatesAction(): exception sending request "+tse,1);
			killConsoleProgressListener();			
			throw tse;
		}
		
		try{
		  	// An interrupt from a cancel ends this wait, and the flag check after it decides the
		  	// outcome.
		  	blockingThreadToCancel.join();
        }catch(InterruptedException ie){}
        
        System.out.println("SMBidkGUIBase.doUninstallUpdatesAction(): END breaking doUninstallUpdatesAction...");
			
		// As in the other actions, a cancel ends the action here instead of reading an answer.
		if(m_boCanceledProcess){
			
			Tools.writeString("SMBidkGUIbase.doUninstallUpdatesAction: Cancel Process is TRUE...Canceling Uninstall Updates Action",1);
			m_boCanceledProcess = false;
			listenerCreateProcessUninstallUpdatesAnswer.unRegister();	
			sendConfirmation(szServerModuleName);		
			killConsoleProgressListener();
			throw new SMBCancelTaskException("SMBidkGUIbase.doUninstallUpdatesAction: Action canceled");
		}
		
		FieldPS fieldData = listenerCreateProcessUninstallUpdatesAnswer.getData(); 	
		FieldPS fieldValue = (FieldPS)fieldData.getValue();
		// Two-level FieldPS answer holding the SMBupdatesToClient array.
		SMBupdatesToClient[] toUninstallUpdatesListReceived = (SMBupdatesToClient[])fieldValue.getValue();	
		listenerCreateProcessUninstallUpdatesAnswer.unRegister();
		sendConfirmation(szServerModuleName);
		
		SMBreceiver receiver = null;
		int exceptionCount = 0;
		int lastException = -1;
		for (i=0; i<toUninstallUpdatesListReceived.length; i++){
			
			receiver = toUninstallUpdatesListReceived[i].getReceiverData();
			
			if(receiver.getException() != null){	
				exceptionCount++;
				lastException = i;
			}
			else{
				Tools.writeString("SMBidkGUIBase.doUninstallUpdatesAction(): filling updates ",1);				
				toUninstallUpdatesListReceived[i].setUpdatesList((Vector)receiver.getInformation());
			}				
		}
		
		// Throws only when every entry failed, using the last failed entry's exception.
		if(exceptionCount == toUninstallUpdatesListReceived.length){
			
			receiver = toUninstallUpdatesListReceived[lastException].getReceiverData();
			Exception e;
			if((e = receiver.getException()) instanceof SMBNoConnectionException){
				killConsoleProgressListener();			
				throw new SMBNoConnectionException(e.toString());
			}   
			if((e = receiver.getException()) instanceof SMBServerMaintException){
				killConsoleProgressListener();			
	  			throw new	SMBServerMaintException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBBackLevelException){
				killConsoleProgressListener();			
	  			throw new	SMBBackLevelException();        					
			}
			if((e = receiver.getException()) instanceof SMBMimeException){
				killConsoleProgressListener();			
	  			throw new	SMBMimeException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBProxyValidateException){
				killConsoleProgressListener();			
	  			throw new	SMBProxyValidateException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBFTPException){
				killConsoleProgressListener();			
	  			throw new	SMBFTPException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBCandidatesException){
				killConsoleProgressListener();			
	  			throw new	SMBCandidatesException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBTaskException){
				killConsoleProgressListener();			
	  			throw new	SMBTaskException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof TupleSpaceException){
				killConsoleProgressListener();			
	  			throw new	TupleSpaceException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyRetrievalException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyRetrievalException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyEvaluationException){
				killConsoleProgressListener();			
	  			throw new	AutoProxyEvaluationException(e.toString());        					
			}               					           					
			if((e = receiver.getException()) instanceof Exception){
				killConsoleProgressListener();			
	  			throw new	Exception(e.toString());        					
			}              				
		}
		
		// Received entries overwrite the caller's array, as in the other actions.
		for (i=0; i<toUninstallList.length; i++){                 					
			toUninstallList[i] = toUninstallUpdatesListReceived[i];
			System.out.println("toUninstallList[count]= "+toUninstallList[i]);			
			System.out.println("toUninstallUpdatesListReceived[count]= "+toUninstallUpdatesListReceived[i]);					
		}
			
		killConsoleProgressListener();
		eventProgressBar = new ProgressEvent("ObjectSource", ProgressEvent.END, "", 0, 0);
    	SMBidkGUI.progressChange(eventProgressBar);
	}
	
	/**	Removes a Scheduled Task
	 *
	 * @param task     The SMBtask to be removed
	 * @return 		   The status of this operation
	 */
	public int removeSchedulerTask(SMBtask task){
										
		// Fetches the task list first, and a failed fetch returns its code before anything is
		// removed.
		Vector allTasks = new Vector(0);					 
					 
		int intErrorCode  = getAllSchedulerTasks(allTasks);
		if (intErrorCode != ERROR_CODE.SUCCESSFUL)
			return intErrorCode;
								
		SMBtask currentTask = null;
		boolean blntaskFound = false;
		boolean blnStatusRunning = false;			
	
		Enumeration tasks = allTasks.elements();
		while (tasks.hasMoreElements() && ! blntaskFound){
			currentTask = (SMBtask)tasks.nextElement();
			// Matches on the name of the given task and stops at the first match. A running match
			// refuses the removal; a missing one still lets the request go to the server.
			if( currentTask.getName().equals(task.getName()) ){
				blntaskFound = true;
				blnStatusRunning = currentTask.getStatus() == SMBtask.STATUS_RUNNING;
			}//if
		}	
										
		if (blnStatusRunning)
			return ERROR_CODE.TASK_CURRENTLY_RUNNING;
		
		SMBSender sender = new SMBSender();	
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{	
					
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("SchedulerControlSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
	
			// The task object itself is sent; the answer comes in the fixed space
			// "removeTaskAnswerSpace".
			listener = sender.send(szHost, szMainSpace, "removeTaskAnswerSpace", szTarget, szHost2, "removeTask", new FieldPS(new FieldPS(task)), new FieldPS(SMBreceiver.class),blockingThread);			
		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUI.removeSchedulerTask(): TupleSpaceException "+tse);	
			return ERROR_CODE.TSERVER_NO_ACCESS;			
		}
		
		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUI : END breaking removeSchedulerTask...");
						
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();					
		SMBreceiver result = (SMBreceiver)information.getValue();
						
		listener.unRegister();
		
		// Not-found maps to SCH_TASK_NOT_IN_DB, and any other exception to SCH_DB_SAVE_ERROR.
		Exception e = result.getException();
		if(e == null){
			System.out.println("SMBidkGUI.removeSchedulerTask(): Successful");
			return ERROR_CODE.SUCCESSFUL;
		}
		else{	
			System.out.println("SMBidkGUI.removeSchedulerTask(): returning an exception->" + e);	
			if(e instanceof SMBobjectNotFoundException)
				return ERROR_CODE.SCH_TASK_NOT_IN_DB;
			return ERROR_CODE.SCH_DB_SAVE_ERROR;
		}
	}
	
	/**	Shuts down the control engine.
	 * 
	 * @return status of this operation
	 */
	public int shutDownApplication(){
		// Requires loadApplication to have run, because the static engine is only set there.
		m_controlEngine.shutdown();
		return ERROR_CODE.SUCCESSFUL;
	}

	/* 	Returns the name of the current server, in upper case.
	 * 
	 * @return 		the name of the current server
	 */
	public String getCurrentServerModuleName(){
		// Read from the Network property on every call, so a changed server name applies to the
		// next request. It is upper-cased, like getThisMachineName, so every space name built from
		// it uses one case.
		String szServer = Network.getProperty("smbServerName", "");
		return szServer.toUpperCase();
	}
	
	/**	Writes database data to Properties space.
	 *
	 * 
	 * @param			objectID the ID of the object to write
	 * @param			data data to be written to PropertiesSpace
	 * @return			the status of this operation
	 */
	public int writeDBdata(String objectID, Object data){

		System.out.println("Writting data");		
		// The ID and value travel together as one SMBobject to "PropertiesSpace" plus the server
		// name, with "writeDataAnswerSpace" as the answer space.
		SMBobject smbobject = new SMBobject(objectID, data);
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{	
					
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
			
			listener = sender.send(szHost, szMainSpace, "writeDataAnswerSpace", szTarget, szHost2, "writeData", new FieldPS(new FieldPS(smbobject)), new FieldPS(SMBreceiver.class),blockingThread);			
		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUI.writeDBdata(): TupleSpaceException "+tse);	
			return ERROR_CODE.TSERVER_NO_ACCESS;			
		}
		
		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUI.writeDBdata(): END breaking writeDBdata...");
						
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();					
		SMBreceiver result = (SMBreceiver)information.getValue();
						
		listener.unRegister();
		
		// Any exception reported by the server, IOException or not, gives DB_SAVE_ERROR.
		Exception e = result.getException();
		if(e == null){
			System.out.println("SMBidkGUI.writeDBdata(): Successful");
			return ERROR_CODE.SUCCESSFUL;
		}
		else{	
			System.out.println("SMBidkGUI.writeDBdata(): returning an exception->" + e);	
			if(e instanceof IOException)
				return ERROR_CODE.DB_SAVE_ERROR;
			return ERROR_CODE.DB_SAVE_ERROR;				
		}					
	}
	
	/**	Reads data from the database.
	 *
	 * @param			objectID the ID of the object to read
	 * @param			data data to be read from PropertiesSpace
	 * @return			the status of this operation
	 */
	public int readDBdata(String objectID, Object data){

		
		System.out.println("Reading data");
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();	
		try{	
					
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
	
			// Unlike most requests here, the answer space is the plain "readData", not a name
			// suffixed with this machine's name; only the object ID is sent.
			listener = sender.send(szHost, szMainSpace, "readData", szTarget, szHost2, "readData", new FieldPS(new FieldPS(objectID)), new FieldPS(SMBreceiver.class),blockingThread);			
		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUI.readDBdata(): TupleSpaceException "+tse);	
			return ERROR_CODE.TSERVER_NO_ACCESS;			
		}

		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUI.readDBdata(): END breaking writeDBdata...");
						
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();					
		SMBreceiver result = (SMBreceiver)information.getValue();
						
		listener.unRegister();		
		
		// The value read is the receiver's information and is printed. Any exception, not-found or
		// not, gives DB_OBJ_NOT_IN_DB.
		Exception e = result.getException();
		if(e == null){
			data = result.getInformation();
			System.out.println("SMBidkGUI.readDBdata(): object info->" + data);
			return ERROR_CODE.SUCCESSFUL;
		}
		else{	
			System.out.println("SMBidkGUI.readDBdata(): returning an exception->" + e);	
			if(e instanceof SMBobjectNotFoundException)
				return ERROR_CODE.DB_OBJ_NOT_IN_DB;
			return ERROR_CODE.DB_OBJ_NOT_IN_DB;				
		}	
	}
	
	/**
	 * Pauses the calling thread for the given number of milliseconds and ignores any exception,
	 * including an interrupt.
	 */
	private void sleep(int time){

		try{
		Thread.sleep(time);
		}catch(Exception ex){}	
	}
					
	/**
	 * Gets the current pending process from the server.
	 * @return A string representation of the current process, in the form "create<something>Process".
	 */
	public String getCurrentProcess() throws TupleSpaceException{
	
        // Asks the server which process is pending and stores the answer in the static
        // retrieveDataCurrentProcess. doRetrieveDataAction reads that field, so this must be
        // called first. Its blocking thread is not published, so the cancel methods cannot
        // interrupt this wait.
        String szServerModuleName;
		SMBSender sender = new SMBSender();
		szServerModuleName = getCurrentServerModuleName();
        
		// This listener is replaced by the one send returns; it is only read if send succeeds.
		SMBListener listenerCreateProcessGetCurrentProcessAnswer = new SMBListener();
		SMBBlockingThread blockingThread = new SMBBlockingThread();
				
				
        int i = 0; 
		blockingThread.start();
				
			
		System.out.println("host ==="+ szServerModuleName);
		try{
						
			String szSpace = new StringBuffer("MainCurrentSpace").append(szServerModuleName).toString();
			String szAnswerSpace = new StringBuffer("retrieveCurrentProcessAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
						
			// Sent to "MainCurrentSpace" plus the server name; the answer is awaited in
			// "retrieveCurrentProcessAnswerSpace" plus this machine's name.
			listenerCreateProcessGetCurrentProcessAnswer = sender.send(szServerModuleName, szSpace, szAnswerSpace, szTarget, szServerModuleName, "getCurrentProcess", new FieldPS(new FieldPS("getCurrentProcess")), new FieldPS(FieldPS.class), blockingThread);			
		}
		catch(TupleSpaceException tse){
			Tools.writeString("SMBidkGUIBase.getCurrentProcess(): exception sending request "+tse,1);
			throw tse;
		}
			
		try{
		  	blockingThread.join();
        }catch(InterruptedException ie){}
			
		System.out.println("END breaking doRetrieveData...");
			
		// A missing listener is reported as TupleSpaceCommunicationException naming the server,
		// while a failed send rethrows its own TupleSpaceException.
		if(listenerCreateProcessGetCurrentProcessAnswer == null) // the request could not be sent
			throw new TupleSpaceCommunicationException("SMBidkGUIBase.getCurrentProcess(): no answer from "+szServerModuleName);
		FieldPS fieldData = listenerCreateProcessGetCurrentProcessAnswer.getData(); 	
		FieldPS fieldValue = (FieldPS)fieldData.getValue();
		// The innermost value is a String, which doRetrieveDataAction compares with names such as
		// "createInstallUpdatesProcess".
		String szCurrentProcess = (String)fieldValue.getValue();
		listenerCreateProcessGetCurrentProcessAnswer.unRegister();
				
		System.out.println("DATA == "+szCurrentProcess);
		retrieveDataCurrentProcess = szCurrentProcess;

		return szCurrentProcess;

	}
	
	/**
	 * Static, so a value stored by one instance's getCurrentProcess is read by any instance's
	 * doRetrieveDataAction.
	 */
	private static String retrieveDataCurrentProcess;
	
 	/**	Retrieves from the server the data of the process left pending by getCurrentProcess.
	 *
	 * 
	 * @return     the updates received from the server
	 */
	 public SMBupdatesToClient[] doRetrieveDataAction()
		throws SMBNoConnectionException, SMBServerMaintException, SMBBackLevelException, SMBMimeException, SMBProxyValidateException, SMBFTPException, SMBTaskException, 
		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException,SMBCancelTaskException, Exception{
		
        String szServerModuleName;
		SMBSender sender = new SMBSender();
		szServerModuleName = getCurrentServerModuleName();
        
		// Replaced by the listener send returns.
		SMBListener listenerCreateProcessRetrieveDataAnswer = new SMBListener();
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		// Published so that the cancel methods can interrupt this retrieval.
		blockingThreadToCancel = blockingThread;
		// The progress total is fixed per process, not multiplied by an update count. List and
		// uninstall give 4, download gives 6, install gives 8, and any other name keeps the
		// default of 4.
		int totalProgress = 4;
		
		if( retrieveDataCurrentProcess.equals("createListUpdatesProcess"))
			totalProgress = 4;
		else if( retrieveDataCurrentProcess.equals("createDownloadUpdatesProcess"))
			totalProgress = 6;
		else if( retrieveDataCurrentProcess.equals("createInstallUpdatesProcess"))
			totalProgress = 8;
		else if( retrieveDataCurrentProcess.equals("createUninstallUpdatesProcess"))
			totalProgress = 4;
		
		m_boCanceledProcess = false;
		
        ProgressEvent eventProgressBar = new ProgressEvent("ObjectSource", 
                ProgressEvent.TOTAL_OPERATIONS, "", 0, totalProgress);
        SMBidkGUI.progressChange(eventProgressBar);            						
        launchConsoleProgressListener();
				
        int i = 0; 
		// Started only after the progress total and console listener are in place.
		blockingThread.start();				
			
		System.out.println("host ==="+ szServerModuleName);
		try{
						
			String szSpace = new StringBuffer("MainCurrentSpace").append(szServerModuleName).toString();
			String szAnswerSpace = new StringBuffer("RetrieveDataAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
						
			// A "retrieveData" request to "MainCurrentSpace" plus the server name; the answer is
			// awaited in "RetrieveDataAnswerSpace" plus this machine's name.
			listenerCreateProcessRetrieveDataAnswer = sender.send(szServerModuleName, szSpace, szAnswerSpace, szTarget, szServerModuleName, "retrieveData", new FieldPS(new FieldPS("retrieveData")), new FieldPS(FieldPS.class), blockingThread);			
		}
		catch(TupleSpaceException tse){					
			Tools.writeString("SMBidkGUIBase.doRetrieveDataAction(): exception sending request ",1);
			throw tse;
		}
			
		try{
		  	blockingThread.join();
        }catch(InterruptedException ie){}
					
		// A cancel here is handled like the update actions: unregister, confirm, stop the progress
		// listener, then throw SMBCancelTaskException.
		if(m_boCanceledProcess){
			
			Tools.writeString("SMBidkGUIbase.doListUpdatesAction: Cancel Process is TRUE...Canceling List Updates Action",3);
			m_boCanceledProcess = false;
			Tools.writeString("SMBidkGUIbase.doListUpdatesAction: returning SMBCancelTaskException...",4);
			listenerCreateProcessRetrieveDataAnswer.unRegister();	
			sendConfirmation(szServerModuleName);		
			killConsoleProgressListener();
			throw new SMBCancelTaskException("SMBidkGUIbase.doRetrieveData: Action canceled");
		}		
			
		System.out.println("END breaking doRetrieveData...");
			
		FieldPS fieldData = listenerCreateProcessRetrieveDataAnswer.getData();
				 	
		FieldPS fieldValue = (FieldPS)fieldData.getValue();
		// Two-level FieldPS answer with the SMBupdatesToClient array innermost.
		SMBupdatesToClient[] toUpdatesListReceived = (SMBupdatesToClient[]) fieldValue.getValue();
		listenerCreateProcessRetrieveDataAnswer.unRegister();
		sendConfirmation(szServerModuleName);		
										    	    
	    // One increment of 1 is fired once the answer is read, before the entries are examined.
	    eventProgressBar = new ProgressEvent("ObjectSource", ProgressEvent.INCREMENT, "", 1, 0);
	    SMBidkGUI.progressChange(eventProgressBar);   
        SMBreceiver receiver = null;
		int exceptionCount = 0;
		int lastException = -1;
		// Fills successful entries and counts failed ones, with the same rules as the update
		// actions.
		for (i=0; i<toUpdatesListReceived.length; i++){
			
			receiver = toUpdatesListReceived[i].getReceiverData();
			
			if(receiver.getException() != null){	
				exceptionCount++;
				lastException = i;
			}
			else{
				Tools.writeString("SMBidkGUIBase.doRetrieveDataAction(): filling updates ",1);				
				toUpdatesListReceived[i].setUpdatesList((Vector)receiver.getInformation());
			}				
		}
		
		// Throws only when every entry failed, using the last failed entry's exception and the
		// same type mapping as the update actions.
		if(exceptionCount == toUpdatesListReceived.length){
			
			receiver = toUpdatesListReceived[lastException].getReceiverData();
			Exception e;
			if((e = receiver.getException()) instanceof SMBNoConnectionException){
				throw new SMBNoConnectionException(e.toString());
			}   
			if((e = receiver.getException()) instanceof SMBServerMaintException){
	  			throw new	SMBServerMaintException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBBackLevelException){
	  			throw new	SMBBackLevelException();        					
			}
			if((e = receiver.getException()) instanceof SMBMimeException){
	  			throw new	SMBMimeException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBProxyValidateException){
	  			throw new	SMBProxyValidateException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBFTPException){
	  			throw new	SMBFTPException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBCandidatesException){
	  			throw new	SMBCandidatesException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof SMBTaskException){
	  			throw new	SMBTaskException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof TupleSpaceException){
	  			throw new	TupleSpaceException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyRetrievalException){
	  			throw new	AutoProxyRetrievalException(e.toString());        					
			}
			if((e = receiver.getException()) instanceof AutoProxyEvaluationException){
	  			throw new	AutoProxyEvaluationException(e.toString());        					
			}               					           					
			if((e = receiver.getException()) instanceof Exception){
	  			throw new	Exception(e.toString());        					
			}              				
		}
		// On success, END is fired and the received array itself is returned; no argument array is
		// written.
		eventProgressBar = new ProgressEvent("ObjectSource", ProgressEvent.END, "", 0, 0);
		SMBidkGUI.progressChange(eventProgressBar);

		return toUpdatesListReceived;	
	}				
	
	/**
	 * Gets all machines, sorted by their online status
	 * @param szActiveMachineNames  The active Machine nodes
	 * @param szInactiveMachineNames  The inactive Machine nodes
	 * @return status
	 */
	public int getMachines(Vector szActiveMachineNames, Vector szInactiveMachineNames){
	
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();   
        try{    
	                
	        String szHost = getCurrentServerModuleName();
	        String szMainSpace = new StringBuffer("NodesSpace").append(getCurrentServerModuleName()).toString();
	        String szAnswerSpace = new StringBuffer("GetActiveMachinesAnswerSpace").append(getThisMachineName()).toString();
	        String szTarget = getThisMachineName();
	        String szHost2 = getCurrentServerModuleName();
	
	        // A "getMachines" request goes to "NodesSpace" plus the server name, with the answer
	        // in "GetActiveMachinesAnswerSpace" plus this machine's name. The receiver's
	        // information is a Vector of SMBNode.
	        listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "getMachines", new FieldPS(new FieldPS(String.class)), new FieldPS(SMBreceiver.class), blockingThread);            
        }catch(TupleSpaceException tse){                  
                System.out.println("SMBidkGUI.getActiveMachines(): TupleSpaceException "+tse);    
                return ERROR_CODE.TSERVER_NO_ACCESS;
        }
       	      	
       	try{
               blockingThread.join();
       	}catch(InterruptedException ie){}
        System.out.println("SMBidkGUI : END breaking getActiveMachines...");
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();                     
        SMBreceiver result = (SMBreceiver)information.getValue();
        
        Vector Machines = (Vector)result.getInformation();                     
        listener.unRegister();
                
        System.out.println("SMBidkGUI : VECTOR OLD: "+result.getInformation());

        // Names are appended to the caller's vectors, which are not cleared first; the status is
        // 0 once the answer is in, and 2 when the request could not be sent.
        for (int i=0; i<Machines.size(); i++){
                
            // A node whose online status is true goes to the active vector; every other node goes
            // to the inactive one.
            SMBNode node = (SMBNode)Machines.elementAt(i);
            if(node.getOnlineStatus())
                szActiveMachineNames.addElement(node.getName());
            else
                szInactiveMachineNames.addElement(node.getName());
        }                
        
		return ERROR_CODE.SUCCESSFUL;		
	}
	
	 /**
	  * Sends the update name and the copy location as a two-element vector to "PropertiesSpace"
	  * plus the server name; the answer is an array of file names. A send failure, a missing
	  * listener or the "PathNotFound" marker all surface as FileNotFoundException.
	  */
	 public void getDiskUpdateFiles(String szUpdName, String szCopyToLocation) throws FileNotFoundException{
		
			SMBSender sender = new SMBSender();
			SMBListener listener = null;
			Vector vParams = new Vector(0);
			SMBBlockingThread blockingThread = new SMBBlockingThread();
			blockingThread.start();

			vParams.addElement(szUpdName);
			vParams.addElement(szCopyToLocation);
		
			try{	
							
				String szHost = getCurrentServerModuleName();
				String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
				String szAnswerSpace = new StringBuffer("getDiskUpdateFilesAnswerSpace").append(getThisMachineName()).toString();
				String szTarget = getThisMachineName();
				String szHost2 = getCurrentServerModuleName();
			
				// The answer space is "getDiskUpdateFilesAnswerSpace" plus this machine's name.
				// The same space is used again below to take the files.
				listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "GetDiskUpdateFilesAction", new FieldPS(new FieldPS(vParams)), new FieldPS(SMBreceiver.class), blockingThread);						
			}
			catch(TupleSpaceException tse){					

				Tools.writeString("SMBidkGUI.getDiskUpdateFiles(): TupleSpaceException "+tse,1);					
				throw new FileNotFoundException("SMBidkGUI.getDiskUpdateFiles(): TupleSpaceException "+tse);
			}
							
			try{
				blockingThread.join();
			}catch(InterruptedException ie){}
					
			if(listener == null) // the request could not be sent
				throw new FileNotFoundException("SMBidkGUI.getDiskUpdateFiles(): no answer from "+getCurrentServerModuleName());
			FieldPS information = listener.getData();					
			SMBreceiver result = (SMBreceiver)information.getValue();
									
			String[] arrFileNames = (String[])result.getInformation();
			listener.unRegister();
			
			// "PathNotFound" in slot 0 is a marker from the server, not a file name. Any other
			// array is treated as the list of files to take.
			if(arrFileNames[0].equals("PathNotFound")){
				throw new FileNotFoundException();
			}					
				
			Vector vFiles = new Vector(0);
			for(int i=0; i<arrFileNames.length; i++){
				vFiles.addElement(arrFileNames[i]);
			}
			
			// The take root is set on the static SMBTSFileManager, and then the listed files are
			// taken from the same answer space the reply arrived in.
			SMBTSFileManager.setTakeRoot("");
			SMBTSFileManager.takeTSFiles(getCurrentServerModuleName(), new StringBuffer("getDiskUpdateFilesAnswerSpace").append(getThisMachineName()).toString(), vFiles);
			
	}
	
	/**
	 * Same exchange as getDiskUpdateFiles but reports status codes: TSERVER_NO_ACCESS when the
	 * request fails or no listener is returned, REPOSITORY_NO_ACCESS for the "PathNotFound"
	 * marker, and SUCCESSFUL after the files are taken.
	 */
	public int getReadme(String updateID, String szLocalLocation){
	
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		Vector vParams = new Vector(0);
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();   
		
		vParams.addElement(updateID);
		vParams.addElement(szLocalLocation);
        try{    
	                
	        String szHost = getCurrentServerModuleName();
	        String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
	        String szAnswerSpace = new StringBuffer("GetReadmeAnswerSpace").append(getThisMachineName()).toString();
	        String szTarget = getThisMachineName();
	        String szHost2 = getCurrentServerModuleName();
	
	        // Sends the update ID and local location as a two-element vector; the answer is
	        // awaited in "GetReadmeAnswerSpace" plus this machine's name.
	        listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "getReadme", new FieldPS(new FieldPS(vParams)), new FieldPS(SMBreceiver.class), blockingThread);            
        }catch(TupleSpaceException tse){                  
                System.out.println("SMBidkGUI.getReadme(): TupleSpaceException "+tse);    
                return ERROR_CODE.TSERVER_NO_ACCESS;
        }
       	      	
       	try{
               blockingThread.join();
       	}catch(InterruptedException ie){}		
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();                     
        SMBreceiver result = (SMBreceiver)information.getValue();
        
        String[] arrFileNames = (String[])result.getInformation();                     
        listener.unRegister();
        
        if(arrFileNames[0].equals("PathNotFound"))
        	return ERROR_CODE.REPOSITORY_NO_ACCESS;
        	
        Vector vFiles = new Vector(0);
        for(int i=0; i<arrFileNames.length; i++){
        	vFiles.addElement(arrFileNames[i]);
        }
        
        // The listed files are taken from the answer space after the static take root has been
        // set.
        SMBTSFileManager.setTakeRoot("");
        SMBTSFileManager.takeTSFiles(getCurrentServerModuleName(), new StringBuffer("GetReadmeAnswerSpace").append(getThisMachineName()).toString(), vFiles);        
		
		return ERROR_CODE.SUCCESSFUL;			
		
	}
	
	/**
	 * Gets history info for the given machine name
	 * @param szMachineName  The machine info that we are asking for
	 * @param vHistory       Receives the history info
	 * @return status
	 */
	public int getHistory(String szMachineName, Vector vHistory){
	
		// Sends the machine name as the only parameter; the answer is awaited in
		// "GetHistoryAnswerSpace" plus this machine's name.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();   
        try{    
	                
	        String szHost = getCurrentServerModuleName();
	        String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
	        String szAnswerSpace = new StringBuffer("GetHistoryAnswerSpace").append(getThisMachineName()).toString();
	        String szTarget = getThisMachineName();
	        String szHost2 = getCurrentServerModuleName();
	
	        listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "getHistory", new FieldPS(new FieldPS(szMachineName)), new FieldPS(SMBreceiver.class), blockingThread);            
        }catch(TupleSpaceException tse){                  
                System.out.println("SMBidkGUI.getHistory(): TupleSpaceException "+tse);    
                return ERROR_CODE.TSERVER_NO_ACCESS;
        }
       	      	
       	try{
               blockingThread.join();
       	}catch(InterruptedException ie){}
        System.out.println("END breaking SMBidkGUIbase.getHistory()...");
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();                     
        SMBreceiver result = (SMBreceiver)information.getValue();
        
        Vector vHistoryInfo = (Vector)result.getInformation();                     
        listener.unRegister();
        
        // Only the first two elements of the server's vector are appended. vHistory is not cleared
        // first, so a reused vector keeps its earlier entries in front.
        vHistory.addElement(vHistoryInfo.elementAt(0));
        vHistory.addElement(vHistoryInfo.elementAt(1));
        
        if(vHistory.isEmpty())
        	return 4;
		return 0;		
	}
	
	
	/**Checks if this machine is flagged as online
	*
	*
	*@return 	boolean	returns true if this node is online
	*/
	public boolean isThisMachineOnline(){
		// Starts false and changes only through the two setters below.
		return blnIsThisMachineOnline;	
	}

	public void setThisNodeAsOnline(){
		blnIsThisMachineOnline = true;
	}
    
	public void setThisNodeAsOnOffline(){
		blnIsThisMachineOnline = false;
	}


	/**Checks if the console is running LOCALLY
	*
	*
	*@return 	boolean	returns true if the console is running on this node
	*/
	public boolean isConsoleRunningLocally(){
		return blnIsConsoleRunning;
	}

	/**Checks if the console is running
	*
	*
	*@param blnLocal true to check with a wait dialog, false to ask the server directly
	*@return 	Vector	the console status data
	*/
	public Vector isConsoleRunning(boolean blnLocal){
	
		// True takes the dialog form, which answers from the local console flag when it is set.
		// False asks the server with "DONTBLOCK", waits without a dialog and never looks at the
		// local flag.
		if (blnLocal){
			return isConsoleRunning();
		}

		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();   
		SMBListener listener = null;
		listener = sendIsConsoleRunningRequest(blockingThread, "DONTBLOCK");
		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		
		// The server's Vector is returned as received.
		FieldPS information = listener.getData();					
		SMBreceiver result = (SMBreceiver)information.getValue();
								
		Vector vConsoleData = (Vector)result.getInformation();
		listener.unRegister();
		return vConsoleData;
	}
	
	
	public Vector isConsoleRunning(){

		// initString runs on every call, so the look and feel is set and STRINGS is reloaded
		// before the dialog texts are read.
		Thread	   TssThread;	
		initString();
		String SMB_Waiting_Server = STRINGS.get("SMB_Waiting_Server");
	    String SMB_IBM_UC_Network = STRINGS.get("TEXT_IBM_UC_Network");		
		HTMLPanel html = new HTMLPanel();

		// The modal wait dialog is owned by a new, never-shown JFrame, with fixed size 350 by 120,
		// centered and not resizable.
		JFrame ownerWaitServerDialog = new JFrame();
		html.addHTML("<h4><CENTER>"+SMB_Waiting_Server+"<CENTER></h4>");	
		SMBsmartDialog waitServerDialog = new SMBsmartDialog(ownerWaitServerDialog,SMB_IBM_UC_Network,true);
		waitServerDialog.getContentPane().setLayout(new BorderLayout());
		waitServerDialog.getContentPane().add(html,BorderLayout.CENTER);
		waitServerDialog.setSize(350,120);
		waitServerDialog.centerOnScreen();
		waitServerDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		waitServerDialog.setResizable(false);

		// When this machine's console flag is set, the answer is built locally: element 0 is
		// Boolean true and element 1 is this machine's name, for example [true, PC7]. The dialog
		// built above is not shown on this path.
		if (isConsoleRunningLocally() ){//Looking at local console
			
			Vector vConsoleDataLocally = new Vector();
			Boolean isblnTrue = new Boolean(true);
			vConsoleDataLocally.addElement(isblnTrue);
			vConsoleDataLocally.addElement(getThisMachineName()); //console is running locally, returns true
			return vConsoleDataLocally;
		}	
		
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();   
		SMBListener listener = null;	
		// The dialog form sends "BLOCK", while the other overload sends "DONTBLOCK".
		listener = sendIsConsoleRunningRequest(blockingThread, "BLOCK");		
		// The wait dialog is modal, so show() below blocks the calling thread until the dialog is
		// hidden. This thread does the waiting instead and hides the dialog once the blocking
		// thread ends, which releases show(). The dialog ignores the close button, so hiding it
		// from here is the only way it goes away. The thread starts once the dialog is open, so
		// the hide cannot come before show().
		TssThread = new Thread() { // waits for the answer, then closes the wait dialog
					
				public void run() {
					
					try {
								blockingThread.join();
							}
							catch(InterruptedException  e) {
							  }	
							waitServerDialog.setVisible(false);
					}
				};

		waitServerDialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				TssThread.start();
			}
		});
		waitServerDialog.show();
		waitServerDialog.dispose();
		
		System.out.println("SMBidkGUIbase::END breaking isConsoleRunning...");

		// A listener present means the request was sent, and the server's vector is returned after
		// the dialog has closed.
		if (listener != null){
			FieldPS information = listener.getData();	
			SMBreceiver result = (SMBreceiver)information.getValue();

			Vector vConsoleData = (Vector)result.getInformation();
			listener.unRegister();		
			return vConsoleData;
		}

		Vector vConsoleData = new Vector(0);
		Boolean isblnTrue = new Boolean(true);
		vConsoleData.addElement(isblnTrue);
		vConsoleData.addElement(getThisMachineName()); //no request could be sent
		return vConsoleData;
	}
	
	/**
	 * Returns the answer listener, or null when send threw; each caller decides what null means.
	 */
	private SMBListener sendIsConsoleRunningRequest(Thread blockingThread, String szAction){

		SMBListener listener = null;	
		SMBSender sender = new SMBSender();

		try{
			
				// getCurrentServerModuleName upper-cases the property, while the key read here is
				// raw, so they differ whenever the property contains lower-case letters. For
				// example, "host1" against "HOST1" sends the request to host "host1" in
				// "PropertiesSpacehost1".
				String szThisMachineName = getCurrentServerModuleName();  // Server name currently connected.
				String szServerNameKey = Network.getProperty("smbServerName", ""); //Key server name
				
				if( !(szThisMachineName.equals(szServerNameKey)))
					szThisMachineName = szServerNameKey; 
			
			String szHost = szThisMachineName;
			String szMainSpace = new StringBuffer("PropertiesSpace").append(szThisMachineName).toString();
			String szAnswerSpace = new StringBuffer("ConsoleStatusSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = szThisMachineName;
			
			// The answer is awaited in "ConsoleStatusSpace" plus this machine's name, and the
			// action string is the only data.
			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "isConsoleRunning", new FieldPS(new FieldPS(szAction)), new FieldPS(SMBreceiver.class), blockingThread);						
		}catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUIbase.isConsoleRunning():TupleSpaceException "+tse);
		}

		return listener;
	}
	
    /**Flags the console as running and tells the server.
	 *
     */
	public void setConsoleOnline(){
		// The local flag is set first, so it stays set even when the notice fails. The notice is
		// one-way, with an empty answer space and no blocking thread.
		blnIsConsoleRunning = true;		
		SMBSender sender = new SMBSender();		
		try{
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
			
			sender.send(szHost, szMainSpace, "", szTarget, szHost2, "setConsoleOnline", new FieldPS(FieldPS.class), new FieldPS(FieldPS.class), null);
		}
		catch(TupleSpaceException tse){					
			System.out.println("SMBidkGUIbase::setConsoleOnline(): TupleSpaceException "+tse);
		}				
	}

    /**Flags the console as not running and tells the server.
	 *
     */
	public void setConsoleOffline(){		
	
		// The local flag is cleared first, whatever happens to the notice.
		blnIsConsoleRunning = false;	
		SMBSender sender = new SMBSender();
		boolean blnChgPwd = false;
		
		// blnChgPwd is true only when the smbServer and smbMode properties both equal the
		// SMBsurfin mode constants. Then the notice goes to the current server even if the stored
		// old server name differs.
		if(SMBsurfin.modeType_SMB.equals(UCProperties.getProperty("smbServer", "")) &&
			SMBsurfin.modeType.equals(UCProperties.getProperty("smbMode", "")))
			blnChgPwd = true;
		
		try{
			// Otherwise the notice goes to SMBsurfin.szServerNameOLD. For example, with HOST1
			// stored there and HOST2 current, it is sent to HOST1 in "PropertiesSpaceHOST1".
			if (SMBsurfin.szServerNameOLD.equals(getCurrentServerModuleName()) || blnChgPwd){ //old server name is the current one
				String szHost = getCurrentServerModuleName();
				String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
				String szTarget = getThisMachineName();
				String szHost2 = getCurrentServerModuleName();
				
				sender.send(szHost, szMainSpace, "", szTarget, szHost2, "setConsoleOffline", new FieldPS(FieldPS.class), new FieldPS(FieldPS.class), null);			
				}
			else{ //old server name differs from the current one
				String szHost = SMBsurfin.szServerNameOLD;
				String szMainSpace = new StringBuffer("PropertiesSpace").append(SMBsurfin.szServerNameOLD).toString();
				String szTarget = getThisMachineName();
				String szHost2 = SMBsurfin.szServerNameOLD;

				sender.send(szHost, szMainSpace, "", szTarget, szHost2, "setConsoleOffline", new FieldPS(FieldPS.class), new FieldPS(FieldPS.class), null);			
					   }
		}
		catch(TupleSpaceException tse){					
			System.out.println("SMBidkGUIbase::setConsoleOffline(): TupleSpaceException "+tse);
		}				
	}

	/**Asks the server whether the given password is correct
	 *
	 *@param String szPwd  password to check
	 *@param String szServerName  server to ask
	 *
	 *@return boolean  the answer of the server
	 */	 
	public boolean isPwdOK(String szPwd, String szServerName)  throws TupleSpaceCommunicationException{

		// Targets the named server, not the current one, and uses szServerName as given, without
		// upper-casing, in "PasswordSpace" plus that name. Both a failed send and a missing
		// listener surface as TupleSpaceCommunicationException.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{
			String szMainSpace = new StringBuffer("PasswordSpace").append(szServerName).toString();
			String szAnswerSpace = new StringBuffer("PasswordAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			
			listener = sender.send(szServerName, szMainSpace, szAnswerSpace, szTarget, szServerName, "isPwdOK", new FieldPS(new FieldPS(szPwd)), new FieldPS(SMBreceiver.class),blockingThread); 

		}
		catch(TupleSpaceException tse){					

			System.out.println("SMBidkGUIbase::isPwdOK()::TupleSpaceException "+tse);	
			throw new TupleSpaceCommunicationException("SMBidkGUIbase::isPwdOK(): "+tse);
		}

		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUIbase::END breaking isPwdOK()...");

		if(listener == null) // the request could not be sent
			throw new TupleSpaceCommunicationException("SMBidkGUIbase::isPwdOK(): no answer from "+szServerName);
		FieldPS information = listener.getData();	
		SMBreceiver result = (SMBreceiver)information.getValue();

		// The server answers with a Boolean in the receiver's information, which is returned as a
		// primitive.
		Boolean PswStatus = (Boolean)result.getInformation();
		listener.unRegister();

		return PswStatus.booleanValue();
	}

	/**Sets new password on the server and retrieves true if it was properly set.
	 *
	 *@param String szPwd  password to set
	 * 
	 *@return boolean  Determines the status of same
	 */
	public boolean setPwd (String szPwd) {

		// Replaced by the server's answer below; this initial false is returned only when the
		// request could not be sent.
		Boolean blnStatus = new Boolean (false);	

		// Asks the current server to store the password; the answer is awaited in
		// "setPwdAnswerSpace" plus this machine's name.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{

			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PasswordSpace").append(getCurrentServerModuleName()).toString();
			String szAnswerSpace = new StringBuffer("setPwdAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();

			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "setPwd", new FieldPS(new FieldPS(szPwd)), new FieldPS(SMBreceiver.class), blockingThread); 
		}//try

		catch(TupleSpaceException tse){         
			System.out.println("SMBidkGUIbase::setPwd()::TupleSpaceException "+tse);    
			return blnStatus.booleanValue();
		}//catch

		try{
			blockingThread.join();
		}catch(InterruptedException ie){}
		System.out.println("SMBidkGUIbase::END breaking setPwd()...");

		if(listener == null) // the request could not be sent
			return blnStatus.booleanValue();
		FieldPS information = listener.getData();                     
		SMBreceiver result = (SMBreceiver)information.getValue();
		// The server's Boolean replaces the default false.
		blnStatus = (Boolean)result.getInformation();

		listener.unRegister();

		return blnStatus.booleanValue();		
	}

	/**Encode string
	 *
	 *
	 *@param String szPwd  string that will be encoded
	 *
	 *@return String 
	 */
	public String encodePwd(String szPwd){
		// Delegates to SMBEncryption.encode; decodePwd is the matching call.
		return SMBEncryption.encode(szPwd);
	}

	/**Decode string
	 *
	 *
	 *@param String szPwd  string to decode 
	 * 
	 *@return String 
	 */
	public String decodePwd(String szPwd){
		return SMBEncryption.decode(szPwd);
	}

   /**Gets the server properties 
	 *
	 *@return Vector  returns a vector with the server properties 
	 */
	public Vector getsNetworkProperties(){

		// The request data is FieldPS(FieldPS.class), a typed field without a value, and the
		// answer is awaited in "getServerPropertiesAnswerSpace" plus this machine's name. A send
		// failure is only printed.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{

			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szAnswerSpace = new StringBuffer("getServerPropertiesAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();

			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "getServerProperties", new FieldPS(FieldPS.class), new FieldPS(SMBreceiver.class), blockingThread);
		}//try
		catch(TupleSpaceException tse){         
		
			System.out.println("SMBidkGUIbase::getsNetworkProperties::TupleSpaceException "+tse);    
		}//catch

		try{
			blockingThread.join();
		}catch(InterruptedException ie){
			
			System.out.println("SMBidkGUIbase.getsNetworkProperties InterruptedException "+ie); 
		}//catch

		System.out.println("SMBidkGUIbase::END breaking getsNetworkProperties...");

		FieldPS information = listener.getData();                     
		SMBreceiver result = (SMBreceiver)information.getValue();

		// The receiver's information is cast to a Vector and returned as received.
		Vector vNetProp = (Vector)result.getInformation();                     
		listener.unRegister();
		
		return vNetProp;
	}

	/**Sets the server Properties on the Server in Properties Space
	 *
     *@param Vector  with Server Properties
	 *
	 */	 
	public void setNetworkProperties(Vector szVector){

		// One-way "setServerProperties" notice carrying the vector. Nothing confirms that the
		// server applied it, and a send failure is only printed.
		SMBSender sender = new SMBSender();
		try{
			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();
			sender.send(szHost, szMainSpace, "", szTarget, szHost2, "setServerProperties", new FieldPS(new FieldPS(szVector)), new FieldPS(FieldPS.class), null);			
		}//try
		catch(TupleSpaceException tse){					
			System.out.println("SMBidkGUIbase::setNetworkProperties(): TupleSpaceException "+tse);
		}//catch
	}

	/**Gets the dial-up connections known to the server
	 *
	 *
	 *@return String  the dial-up connection list
	 */
	 
	public String getsDialupConnections(){

		// Same request shape as getsNetworkProperties, answered in
		// "getDialUpConnectionAnswerSpace" plus this machine's name; the information is a single
		// String.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{    

			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szAnswerSpace = new StringBuffer("getDialUpConnectionAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();

			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "getDialUpConnectionAction", new FieldPS(FieldPS.class), new FieldPS(SMBreceiver.class), blockingThread);            
		}catch(TupleSpaceException tse){                  
			System.out.println("SMBidkGUIbase::getsDialupConnections::TupleSpaceException "+tse);    
		}//catch

		try{
			blockingThread.join();
		}catch(InterruptedException ie){
			System.out.println("SMBidkGUIbase.getsDialupConnections InterruptedException "+ie);
		}//catch

		System.out.println("SMBidkGUIbase::END breaking getsDialupConnections...");
		FieldPS information = listener.getData();                     
		SMBreceiver result = (SMBreceiver)information.getValue();

		String szDilaupList = (String)result.getInformation();                     
		listener.unRegister();
		
		return szDilaupList;
	}

	/**Gets the number of online nodes
	 *
	 *
	 *@return int  number of online nodes
	 */
	public int getOnlineNodes(){ //Gets the number of online nodes registered on the server
		// Uses the current server name, already upper-cased, as the host.
		return getOnlineNodes(getCurrentServerModuleName());
	}

	/**Gets the number of online nodes registered on the given server
	 *
	 *@param szHost the server module name, upper-cased like getCurrentServerModuleName()
	 *@return int  number of online nodes
	 */
	public int getOnlineNodes(String szHost){
	
		// szHost is used unchanged as host, target and space suffix, for example
		// "NodesSpaceHOST1". The answer is an Integer count in the receiver's information.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{    

			String szMainSpace = new StringBuffer("NodesSpace").append(szHost).toString();
			String szAnswerSpace = new StringBuffer("getOnlineNodesAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();

			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost, "getOnlineNodesAction", new FieldPS(FieldPS.class), new FieldPS(SMBreceiver.class), blockingThread);            
		}catch(TupleSpaceException tse){                  
			System.out.println("SMBidkGUIbase::getOnlineNodes::TupleSpaceException "+tse);    
		}//catch

		try{
			blockingThread.join();
		}catch(InterruptedException ie){
			System.out.println("SMBidkGUIbase.getOnlineNodes InterruptedException "+ie);
		}//catch

		System.out.println("SMBidkGUIbase::END breaking getOnlineNodes...");
		FieldPS information = listener.getData();                     
		SMBreceiver result = (SMBreceiver)information.getValue();

		Integer nodesOnline = (Integer)result.getInformation();                     
		listener.unRegister();
		
		return nodesOnline.intValue();
	}
	
	/**
	 * Gets the server time
	 *
	 * @return GregorianCalendar  Time
	 */
	public GregorianCalendar getServerTime(){

		// Same request shape, answered in "getServerTimeAnswerSpace" plus this machine's name. The
		// information is a GregorianCalendar, returned as received.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{    

			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("PropertiesSpace").append(getCurrentServerModuleName()).toString();
			String szAnswerSpace = new StringBuffer("getServerTimeAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();

			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "getServerTimeAction", new FieldPS(FieldPS.class), new FieldPS(SMBreceiver.class), blockingThread);            
		}catch(TupleSpaceException tse){                  
			System.out.println("SMBidkGUIbase::getServerTime::TupleSpaceException "+tse);    
		}//catch

		try{
			blockingThread.join();
		}catch(InterruptedException ie){
			System.out.println("SMBidkGUIbase.getServerTime InterruptedException "+ie);
		}//catch

		System.out.println("SMBidkGUIbase::END breaking getServerTime...");
		FieldPS information = listener.getData();                     
		SMBreceiver result = (SMBreceiver)information.getValue();

		GregorianCalendar serverTime = (GregorianCalendar)result.getInformation();                     
		listener.unRegister();
		
		return serverTime;
	}
	
	/**
	 * Deletes inactive Machine names
	 * @param Vector of inactive Machine names to be deleted
	 * @return integer	returns the error code from this method's operation
	 */
	public int deleteInactiveMachines(Vector szNodeName)	{
	
		// Sends the whole vector of node names in one "deleteThisNodeAction" request. The server's
		// Integer answer is returned as the status, so its codes pass straight through to the
		// caller.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread();
		blockingThread.start();
		try{    

			String szHost = getCurrentServerModuleName();
			String szMainSpace = new StringBuffer("NodesSpace").append(getCurrentServerModuleName()).toString();
			String szAnswerSpace = new StringBuffer("serverDeleteNodesAnswerSpace").append(getThisMachineName()).toString();
			String szTarget = getThisMachineName();
			String szHost2 = getCurrentServerModuleName();

			listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "deleteThisNodeAction", new FieldPS(new FieldPS(szNodeName)), new FieldPS(SMBreceiver.class), blockingThread);            
		}catch(TupleSpaceException tse){                  
			System.out.println("SMBidkGUIbase::deleteInactiveMachines(): TupleSpaceException "+tse);
			if (listener != null)
				listener.unRegister();    		
			return ERROR_CODE.TSERVER_NO_ACCESS;
		}//catch

		try{
			blockingThread.join();
		}catch(InterruptedException ie){
			System.out.println("SMBidkGUIbase.deleteInactiveMachines InterruptedException "+ie);
		}//catch

		System.out.println("SMBidkGUIbase::END breaking deleteInactiveMachines...");
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();                     
		SMBreceiver result = (SMBreceiver)information.getValue();

		Integer errorCode = (Integer)result.getInformation();                     
		listener.unRegister();
		
		return errorCode.intValue();
	}

	/**	Kills the listeners inside the control engine, if there is one
	 */
	public static void killListeners(){
		// Static; it does nothing before loadApplication has created the engine.
		if (m_controlEngine != null){
			m_controlEngine.killListeners();
		}
	}


	public static boolean TSServerStatus(){
		// Reports true while no tray icon exists yet; otherwise it returns the tray icon's
		// blnServerStatus field.
		boolean blnStatus = true;		
		
		if(m_TrayIcon != null){
			blnStatus = m_TrayIcon.blnServerStatus;					
		}
		return blnStatus;
	}

	public static void serverIsUpWhenChanged(String szNewSrvPwdEntered)	{
		// Static; it passes the entered password string to the engine, and does nothing before
		// loadApplication.
		if (m_controlEngine != null){
			m_controlEngine.serverIsUpWhenChanged(szNewSrvPwdEntered);
		}
	}

	public static void setMachineOffline(){
		// Static; it does nothing before loadApplication.
		if (m_controlEngine != null){
			m_controlEngine.setMachineOffline();
		}
	}
	
	/**
	 * Listeners are held per instance in m_progressSupport, not in the shared static state.
	 */
	public void addProgressListener(ProgressListener obj){
		
		m_progressSupport.addProgressListener(obj);
	}
	
	public void removeProgressListener(ProgressListener obj){
		
		m_progressSupport.removeProgressListener(obj);
	}	
	
	/**
	 * As a ProgressListener, this object re-fires each event it receives to the listeners
	 * registered on it.
	 */
	public void progressChange(ProgressEvent evt){
		
		m_progressSupport.fireProgressEvent(evt);
	}
	
	private void launchConsoleProgressListener(){
		
		// Each call replaces the static listener, so an earlier one that was not killed is no
		// longer held here.
		consoleProgressListener = new SMBConsoleProgressListener();
		((SMBListener)consoleProgressListener).setThisMachineName(getThisMachineName());
		
		String szServerModuleName = new String(); 
		// Listens on the current server in "consoleProgressSpace" plus this machine's name, for
		// the action "consoleProgressAction".
		String szSpaceToListen = new String(new StringBuffer("consoleProgressSpace").append(getThisMachineName()).toString());
			
		szServerModuleName = getCurrentServerModuleName();	
        System.out.println("startin "+szSpaceToListen);
        System.out.println("performing launchConsoleProgressListener where szHost = "+szServerModuleName+ " szTarget = "+ getThisMachineName());	            
		try{					
		
			// deletaAll is called right after listen starts. A TupleSpaceException is only
			// printed, and the new listener stays in the field, so killConsoleProgressListener can
			// still act on it.
			consoleProgressListener.listen(szServerModuleName, szSpaceToListen, "FromAll", getThisMachineName(), "consoleProgressAction", new FieldPS(FieldPS.class), null);
			((SMBListener)consoleProgressListener).deletaAll();           			
		}
		catch(TupleSpaceException exc){
			System.out.println("TupleSpaceException exc "+exc);
		}
	}	
	
	/**
	 * Calls deletaAll and then unRegister on the stored listener. The field is null until the
	 * first launch, so a launch must come first.
	 */
	private void killConsoleProgressListener(){
		
		((SMBListener)consoleProgressListener).deletaAll();
		((SMBListener)consoleProgressListener).unRegister();
	}
	
	public void launchConsoleDiskUpdateListener(){
		
		// Replaces the static disk-update listener on each call. The caller pairs this with
		// killConsoleDiskUpdateListener, which acts on the one stored last.
		consoleDiskUpdateListener = new SMBConsoleDiskUpdateListener();
		((SMBListener)consoleDiskUpdateListener).setThisMachineName(getThisMachineName());
		
		String szServerModuleName = new String(); 
		// The space name is the fixed "ConsoleDiskUpdateSpace", not suffixed with this machine's
		// name as the progress space is; this machine's name is passed separately to listen.
		String szSpaceToListen = new String("ConsoleDiskUpdateSpace");
			
		szServerModuleName = getCurrentServerModuleName();	
        System.out.println("startin "+szSpaceToListen);
        System.out.println("performing launchConsoleProgressListener where szHost = "+szServerModuleName+ " szTarget = "+ SMBidkGUI.getThisMachineName());	            
		try{					

			consoleDiskUpdateListener.listen(szServerModuleName, szSpaceToListen, "FromAll", getThisMachineName(), "ConsoleDiskUpdateAction", new FieldPS(FieldPS.class), null);
			((SMBListener)consoleDiskUpdateListener).deletaAll();           			
		}
		catch(TupleSpaceException exc){
			System.out.println("TupleSpaceException exc "+exc);
		}
	}	
	
	public void killConsoleDiskUpdateListener(){
	
		((SMBListener)consoleDiskUpdateListener).deletaAll();
		((SMBListener)consoleDiskUpdateListener).unRegister();
	}		
	
	/**
	 * Static; only fieldData is read. Its value is a FieldPS whose value is an Integer step count,
	 * fired as an INCREMENT; for example, 2 advances a total of 12 set by a three-update list
	 * action by 2.
	 */
	public static void sendProgressToConsole(String szHost, String szSender, String szTarget, String szAction, FieldPS fieldData){
		
				
		Tools.writeString("SMBidkGUIBase.sendProgressToConsole(): bump progress ",2);	
		FieldPS data = (FieldPS)fieldData.getValue();			
		Integer progress = (Integer)data.getValue();

		ProgressEvent eventProgressBar = new ProgressEvent("ObjectSource", 
            ProgressEvent.INCREMENT, "", progress.intValue(), 0);
        SMBidkGUI.progressChange(eventProgressBar);			    			
		
	}
	
	public void checkSystemPropsFile(){
		
		// The session directory and "system.properties" are joined without a separator, so the
		// directory string must end with one. A missing file triggers a full discovery, and an
		// existing one is loaded and registered.
		String szSystemPropsPath = Tools.getSessionDir() + "system.properties";
		File fileProp = new File(szSystemPropsPath);
		
		if (!fileProp.exists()){
			Tools.writeString(1+".SMBidkGUIbase.saveSystemProps(): Register my properties on Server ",2);
			saveSystemProps();
		}
		else{
			Tools.writeString(2+".SMBidkGUIbase.saveSystemProps(): Register my properties on Server ",2);
			sendSystemPropsFile(fileProp);
		}
	}
	
	
	public void saveSystemProps(){
	
		try{
		        // Runs discovery against "NodesSpace" plus the server name, passing this machine's
		        // name twice, the action "registerProperties" and SMBSpace.NO_PROCESS as the
		        // process ID. Every listed exception is logged and swallowed, so the caller never
		        // sees a failure.
		        SMBDiscoveryAdmin.doDiscovery(getCurrentServerModuleName(), new StringBuffer("NodesSpace").append(getCurrentServerModuleName()).toString(), getThisMachineName(), getThisMachineName(),"registerProperties", new Double(SMBSpace.NO_PROCESS));
		}catch(SMBNoConnectionException nce){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): exception in discovery "+nce,1);               
		}
		catch(SMBServerMaintException sme){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): exception in discovery "+sme,1);               
		}
		catch(SMBBackLevelException ble){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): exception in discovery "+ble,1);               
		}
		catch(SMBFTPException ftpe){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): exception in discovery "+ftpe,1);               
		}
		catch(SMBProxyValidateException pve){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): exception in discovery "+pve,1);               
		}
		catch(SMBMimeException me){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): exception in discovery "+me,1);               
		}
		catch(SMBTaskException te){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): Error executing Discovery"+te,1); 
        }
        
		catch(TupleSpaceException tse){
	        Tools.writeString("SMBidkGUIbase.saveSystemProps(): Error in TSS when executing Discovery",1);                
		}
		catch(AutoProxyRetrievalException apre){
			Tools.writeString("SMBidkGUIbase.saveSystemProps(): error getting script "+apre,1);          
		}
		catch(AutoProxyEvaluationException apee){
			Tools.writeString("SMBidkGUI.saveSystemProps(): error evaluating script "+apee,1);         
		} //catch		
				
	}
	
	public void sendSystemPropsFile(File fileProp) {
												
		try{
			// Loads the file into a Properties object and registers it for this machine on the
			// current server. FileNotFound and IO errors are printed and logged, while a
			// TupleSpaceException is only logged.
			Properties props = new Properties();
			try {
				System.out.println("                                               ");
				System.out.println("Local properties file found in :"+fileProp);
				props.load(new FileInputStream(fileProp));
				SMBDiscoveryAdmin.registerProperties(getThisMachineName(), getCurrentServerModuleName(), props);
			}
			catch (FileNotFoundException fne) {
				System.out.println(" SMBidkGUIbase ................FileNotFoundException : "+fne);
				Tools.writeString("  SMBidkGUIbase ................FileNotFoundException",1);
		    }
			catch (IOException io) {
				System.out.println(" TraySMBidkGUIbaseIcon ................IOException : "+io);
				Tools.writeString("  TraySMBidkGUIbaseIcon ................IOException : ",1);
		    }		
		 }
		 catch(TupleSpaceException tse){
		 	Tools.writeString("SMBListUpdatesAdmin.doLocalListUpdates(): Error in TSS when executing Discovery",1);				 	
		 }
	}
	
	private static void initString() {
		
		// Static and run on each isConsoleRunning() call. The Windows look and feel is tried
		// first, and a failure there is only logged.
		String DIRECTORY=null;
		DIRECTORY=Tools.getUCInstallDir();
		
		try { // use Windows look and feel
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
				Tools.writeString("SMBPwdDialog: Could not load look and feel",2);
		}//try/catch
		
		try {
			// The install directory is joined directly with "strings", so it must end with a
			// separator. If loading fails, the error is logged and STRINGS keeps whatever it held
			// before.
			STRINGS=new TextRepository(DIRECTORY + "strings" + SMBKeyManager.FILE_SEP + "surfin.rpo");			
		} catch(Exception e) { 
				Tools.writeString("SMBPwdDialog: unable to read Text repositories exception was  "+ e, 1);				
		}//catch
	}
	
	/**
	 * Gets Inactive Machines
	 * @param szInactiveMachineNames  The inactive Machine nodes
	 * @return status
	 */
	public int getInactiveMachines(Vector szInactiveMachineNames){
	
		// A "GetInactiveMachinesAction" request goes to "NodesSpace" plus the server name, with
		// the answer in "GetInactiveMachinesAnswerSpace" plus this machine's name.
		SMBSender sender = new SMBSender();
		SMBListener listener = null;
		SMBBlockingThread blockingThread = new SMBBlockingThread(); 
		blockingThread.start();  
        try{    
	                
	        String szHost = getCurrentServerModuleName();
	        String szMainSpace = new StringBuffer("NodesSpace").append(getCurrentServerModuleName()).toString();
	        String szAnswerSpace = new StringBuffer("GetInactiveMachinesAnswerSpace").append(getThisMachineName()).toString();
	        String szTarget = getThisMachineName();
	        String szHost2 = getCurrentServerModuleName();
	
	        listener = sender.send(szHost, szMainSpace, szAnswerSpace, szTarget, szHost2, "GetInactiveMachinesAction", new FieldPS(new FieldPS(String.class)), new FieldPS(SMBreceiver.class), blockingThread);            
        }catch(TupleSpaceException tse){                  
                System.out.println("SMBidkGUI.getInactiveMachines(): TupleSpaceException "+tse);    
                return ERROR_CODE.TSERVER_NO_ACCESS;
        }
       	      	
       	try{
               blockingThread.join();
       	}catch(InterruptedException ie){}
        System.out.println("SMBidkGUI : END breaking getInactiveMachines...");
		if(listener == null) // the request could not be sent
			return ERROR_CODE.TSERVER_NO_ACCESS;
		FieldPS information = listener.getData();                     
        SMBreceiver result = (SMBreceiver)information.getValue();
        
        // The receiver's information is a Vector of SMBNode, read before the listener is
        // unregistered.
        Vector Machines = (Vector)result.getInformation();                     
        listener.unRegister();

        // Every returned node is appended whatever its online status; the vector is not cleared
        // and 0 is returned once the answer is in (2 when the request could not be sent).
        for (int i=0; i<Machines.size(); i++){
                
            SMBNode node = (SMBNode)Machines.elementAt(i);
            szInactiveMachineNames.addElement(node.getName());
        }                
        
		return ERROR_CODE.SUCCESSFUL;		
	}

	
}
