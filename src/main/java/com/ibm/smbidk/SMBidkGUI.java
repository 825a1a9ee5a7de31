/*
 * Gives callers a static facade over one shared SMBidkGUIbase object, so no caller has to build or
 * hold an instance. Most methods forward their arguments to that object and return its result, or
 * let its exceptions propagate, unchanged. Diskette and TSS listener registration instead calls
 * static methods of the event manager classes. Diskette update execution goes to
 * SMBDisketteInstallAdmin, and a few calls use static methods of SMBidkGUIbase itself.
 * doUninstallUpdatesAction is the one method that stops forwarding exceptions: it catches every
 * Exception. Because instance state lives in the one shared object, calls made from different
 * parts of the program all act on the same object.
 */
package com.ibm.smbidk;

import com.ibm.event.ProgressEvent;
import com.ibm.event.ProgressListener;
import com.ibm.event.SMBDisketteUpdateEventManager;
import com.ibm.event.SMBDisketteUpdateListener;
import com.ibm.event.SMBTSSEventManager;
import com.ibm.event.SMBTSSListener;
import com.ibm.net.AutoProxyEvaluationException;
import com.ibm.net.AutoProxyRetrievalException;
import com.ibm.smbadmin.SMBDisketteInstallAdmin;
import com.ibm.smbcontrol.SMBtask;
import com.ibm.surfin.Update;
import com.ibm.tspaces.FieldPS;
import com.ibm.tspaces.TupleSpaceCommunicationException;
import com.ibm.tspaces.TupleSpaceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.GregorianCalendar;
import java.util.Vector;

/** 
 * Static entry points that delegate to a shared SMBidkGUIbase instance.
 */
public class SMBidkGUI
{
	/**
	 * Created once, when the class is initialized, and shared by every caller. Every
	 * instance-backed entry point below acts on this single object.
	 */
	private static SMBidkGUIbase m_SMBidkGUIbase = new SMBidkGUIbase();
	/** Listener to the TSS Server up/down actions */
	private static SMBTSSEventManager tssEvent;
	/** Listener to the update events coming from the diskette notification */
	private static SMBDisketteUpdateEventManager disketteUpdateEventManager;

	//
	// Add a remote event for IUL DisketteUpdate
	//
	public static void addDisketteUpdateListener(SMBDisketteUpdateListener l)
	{ SMBDisketteUpdateEventManager.addDisketteUpdateListener(l);
	}
	
	//
	// Remove a remote event for IUL DisketteUpdate
	//
	public static void removeDisketteUpdateListener(SMBDisketteUpdateListener l)
	{ SMBDisketteUpdateEventManager.removeDisketteUpdateListener(l);
	}
	
	//
	// Execute a diskette update
	//
	public static void executeDisketteUpdate(Update update)
	{ SMBDisketteInstallAdmin.executeDiskUpdate(update);
	}
	
	/**
	 * Launch and kill both go to the same shared instance. By contrast, the add/remove diskette
	 * listener methods above call static methods of SMBDisketteUpdateEventManager and bypass the
	 * shared instance.
	 */
	public static void launchConsoleDiskUpdateListener()
	{ m_SMBidkGUIbase.launchConsoleDiskUpdateListener();
	}
	
	/**
	 * Kill is sent to the same object that received the launch, so the two calls are paired on the
	 * shared instance.
	 */
	public static void killConsoleDiskUpdateListener()
	{ m_SMBidkGUIbase.killConsoleDiskUpdateListener();
	}
	
	//
	// Copy the files of a diskette update to the given location
	//
	public static void getDiskUpdateFiles( String szUpdName, 
										 String szCopyToLocation) throws
													FileNotFoundException
	{	m_SMBidkGUIbase.getDiskUpdateFiles(szUpdName, szCopyToLocation);
	}
	//
	// Add a remote event listener for TSS Server Up
	//
	public static void addTSSEventListener(SMBTSSListener l)
	{	SMBTSSEventManager.addTSSListener(l);
	}
	
	//
	// Remove a remote event listener to TSS Server Up
	//
	public static void removeTSSEventListener(SMBTSSListener l)
	{ SMBTSSEventManager.removeTSSListener(l);
	}
	
	//
	// Load App
	//
	public static int loadApplication()
	{ return m_SMBidkGUIbase.loadApplication();
	}
	
	//
	// Cancel current running process
	//
	public static int cancelCurrentProcess()
	{ return m_SMBidkGUIbase.cancelCurrentProcess();
	}
	
	//
	// Scheduler Task
	//
	public static int getAllSchedulerTasks(Vector tasks)
	{ return m_SMBidkGUIbase.getAllSchedulerTasks(tasks);
	}
	/**
	 * The two-argument form omits validateRunningStatus, so the base's own two-argument overload
	 * decides how that case is handled.
	 */
	public static int modifySchedulerTask(String taskName, SMBtask task)
	{ return m_SMBidkGUIbase.modifySchedulerTask(taskName, task);
	}
	/**
	 * The validateRunningStatus flag is handed unchanged to the base's three-argument overload.
	 * This overload and the one above differ only in this flag.
	 */
	public static int modifySchedulerTask(String taskName, SMBtask task, boolean validateRunningStatus)
	{ return m_SMBidkGUIbase.modifySchedulerTask(taskName, task, validateRunningStatus);
	}
	
	/**
	 * The task is passed as given, and the int status comes back from the base without being
	 * interpreted here.
	 */
	public static int addSchedulerTask(SMBtask task)
	{ return m_SMBidkGUIbase.addSchedulerTask(task);
	}

	/**
	 * Like addSchedulerTask, this returns the base's status unchanged. No checking of the task
	 * happens in this class.
	 */
	public static int removeSchedulerTask(SMBtask task)
	{	return m_SMBidkGUIbase.removeSchedulerTask(task);
	}

	//
	// Get this machine name
	//
	public static String getThisMachineName()
	{ return m_SMBidkGUIbase.getThisMachineName();
	}
	
	//
	// Do actual Actions for updates
	//
	public static void doListUpdatesAction(SMBupdatesToClient[] toListUpdatesList)
	  	throws SMBNoConnectionException,
	  		SMBServerMaintException,
	  		SMBBackLevelException,
	  		SMBMimeException,
	  		SMBProxyValidateException,
	  		SMBFTPException,
	  		SMBCandidatesException,
	  		SMBTaskException,
	  		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException,
	  		SMBCancelTaskException, Exception
	{	 m_SMBidkGUIbase.doListUpdatesAction(toListUpdatesList);
	}
	 
	//
	// doDownloadUpdatesAction
	//
	public static void doDownloadUpdatesAction(SMBupdatesToClient[] toDownloadList)
	  	throws SMBNoConnectionException,
	  		SMBServerMaintException,
	  		SMBBackLevelException,
	  		SMBMimeException,
	  		SMBProxyValidateException,
	  		SMBFTPException,
	  		SMBCandidatesException,
	  		SMBTaskException,
	  		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException,
	  		SMBCancelTaskException, Exception
	{	 m_SMBidkGUIbase.doDownloadUpdatesAction(toDownloadList);
	}

	//
	// doInstallUpdatesAction
	//
	public static void doInstallUpdatesAction(SMBupdatesToClient[] toInstallList)
	  	throws SMBNoConnectionException,
	  		SMBServerMaintException,
	  		SMBBackLevelException,
	  		SMBMimeException,
	  		SMBProxyValidateException,
	  		SMBFTPException,
	  		SMBCandidatesException,
	  		SMBTaskException,
	  		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException,
	  		SMBCancelTaskException, Exception
	{	 m_SMBidkGUIbase.doInstallUpdatesAction(toInstallList);
	}
	 
	//
	// doUninstallUpdatesAction, errors are ignored
	//
	public static void doUninstallUpdatesAction(SMBupdatesToClient[] toUninstallList)
	{	try
		{m_SMBidkGUIbase.doUninstallUpdatesAction(toUninstallList);
		}
		catch (Exception e)
		{
		}
	}
	
	//
	// Get all machines
	//
	public static int getMachines(Vector szActiveMachineNames, Vector szInactiveMachineNames)
	{ return m_SMBidkGUIbase.getMachines(szActiveMachineNames, szInactiveMachineNames);
	}
	
	//
	// Get inactive machines
	//
	public static int getInactiveMachines(Vector szInactiveMachineNames)
	{ return m_SMBidkGUIbase.getInactiveMachines(szInactiveMachineNames);
	}
	
	//
	// Shut Down APP
	//
	public static int shutDownApplication()
	{ return m_SMBidkGUIbase.shutDownApplication();
	}
	
	//
	// Get current server module name
	//
	public static String getCurrentServerModuleName()
	{ return m_SMBidkGUIbase.getCurrentServerModuleName();
	}
	
	//
	// Write
	//
	public static int writeDBdata(String objectID, Object data)
	{ return m_SMBidkGUIbase.writeDBdata(objectID, data);
	}
	
	//
	// Read
	//
	public static int readDBdata(String objectID, Object data)
	{ return m_SMBidkGUIbase.readDBdata(objectID, data);
	}

	//
	// get current process
	//
	public static String getCurrentProcess() throws TupleSpaceException
	{ return m_SMBidkGUIbase.getCurrentProcess();
	}

	//
	// update search
	//
	public static SMBupdatesToClient[] doRetrieveDataAction()
		throws SMBNoConnectionException,
		  		SMBServerMaintException,
		  		SMBBackLevelException,
		  		SMBMimeException,
		  		SMBProxyValidateException,
		  		SMBFTPException,
		  		SMBTaskException,
		  		TupleSpaceException, AutoProxyRetrievalException, AutoProxyEvaluationException,
		  		SMBCancelTaskException, Exception
  	{ return m_SMBidkGUIbase.doRetrieveDataAction();
  	}

/********* ProgressListener methods ************************/
	//
	// Progress Event handler
	//
	public static void progressChange(ProgressEvent evt)
	{ m_SMBidkGUIbase.progressChange(evt);
	}

	/**
	 * Registers on the shared instance, the same object that progressChange above forwards events
	 * to.
	 */
	public static void addProgressListener(ProgressListener obj)
	{ m_SMBidkGUIbase.addProgressListener(obj);
	}

	/**
	 * Removal acts on the same shared instance, so the listener must be the same object that was
	 * passed to addProgressListener.
	 */
	public static void removeProgressListener(ProgressListener obj)
	{ m_SMBidkGUIbase.removeProgressListener(obj);
	}

	/**
	 * Unlike most entry points, this calls a static method of SMBidkGUIbase, so it does not use
	 * the shared instance.
	 */
	public static void sendProgressToConsole( String szHost,
											  String szSender,
											  String szTarget,
											  String szAction,
											  FieldPS fieldData)
	{ SMBidkGUIbase.sendProgressToConsole(szHost, szSender, szTarget, szAction, fieldData);
	}

	/**
	 * The body is empty, so launching this class as a program only initializes the class, which
	 * creates the shared instance, and then returns.
	 */
	public static void main(String[] args)
	{
	}
	
	/**
	 * Passes the update id and local location through and returns the base's int status without
	 * checking it here.
	 */
	public static int getReadme(String updateID, String szLocalLocation)
	{ return m_SMBidkGUIbase.getReadme(updateID, szLocalLocation);
	}

	/**
	 * The caller's Vector itself is handed on, so any entries the base adds end up in the caller's
	 * object. The int return is the base's status.
	 */
	public static int getHistory(String szMachineName, Vector vHistory)
	{ return m_SMBidkGUIbase.getHistory(szMachineName, vHistory);
	}
	
	/**
	 * The no-argument form leaves the blocking choice to the base's own overload. The returned
	 * Vector is whatever the base produces.
	 */
	public static Vector isConsoleRunning()
	{ return m_SMBidkGUIbase.isConsoleRunning();
	}

	/**
	 * Passes the caller's bBlock choice straight to the base's one-argument overload.
	 */
	public static Vector isConsoleRunning(boolean bBlock)
	{ return m_SMBidkGUIbase.isConsoleRunning(bBlock);
	}
	
	//
	// Check if consoles is running on the current machine
	//
	public static boolean isConsoleRunningLocally()
	{ return m_SMBidkGUIbase.isConsoleRunningLocally();
	}
	
	//
	// Check if this machine is online
	//
	public static boolean isThisMachineOnline()
	{ return m_SMBidkGUIbase.isThisMachineOnline();
	}
	
	//
	// Set this node as Online
	//
	public static void setThisNodeAsOnline()
	{ m_SMBidkGUIbase.setThisNodeAsOnline();
	}
	
	//
	// Set this node as Online/Offline
	//
	public static void setThisNodeAsOnOffline()
	{ m_SMBidkGUIbase.setThisNodeAsOnOffline();
	}

	//
	// Set Console as Online
	//
	public static void setConsoleOnline()
	{ m_SMBidkGUIbase.setConsoleOnline();
	}

	//
	// Set Console as Offline
	//
	public static void setConsoleOffline()
	{ m_SMBidkGUIbase.setConsoleOffline();
	}


	//
	// Check if the entered pwd is ok
	//
	public static boolean isPwdOK(String szPwd, String szServerName) throws TupleSpaceCommunicationException
	{ return m_SMBidkGUIbase.isPwdOK(szPwd, szServerName);
	}

	//
	// set Password
	//
	public static boolean setPwd(String szPwd)
	{ return (m_SMBidkGUIbase.setPwd(szPwd));
	}
	
	//
	// Encode a pwd
	//
	public static String encodePwd(String szPwd)
	{ return m_SMBidkGUIbase.encodePwd(szPwd);
	}
	
	//
	// Decode a Password
	//
	public static String decodePwd(String szPwd)
	{ return m_SMBidkGUIbase.decodePwd(szPwd);
	}

	//
	//  Get network properties
	//
	public static Vector getsNetworkProperties()
	{ return m_SMBidkGUIbase.getsNetworkProperties();
	}


	/**
	 * Counterpart of getsNetworkProperties. The caller's Vector is handed to the shared instance
	 * as is.
	 */
	public static void setNetworkProperties(Vector szVector)
	{ m_SMBidkGUIbase.setNetworkProperties(szVector);
	}

	/**
	 * Returns the base's String unchanged. No parsing or splitting is done in this class.
	 */
	public static String getsDialupConnections()
	{ return m_SMBidkGUIbase.getsDialupConnections();
	}	
	
	/**
	 * Calls a static method of SMBidkGUIbase, not the shared instance, just as
	 * sendProgressToConsole does.
	 */
	public static void killListeners()
	{ SMBidkGUIbase.killListeners();
	}
	
	/**
	 * The newly entered server password is forwarded to a static method of SMBidkGUIbase. No check
	 * of it is made here.
	 */
	public static void serverIsUpWhenChanged(String szNewSrvPwdEntered)
	{ SMBidkGUIbase.serverIsUpWhenChanged(szNewSrvPwdEntered);
	}
	
	/**
	 * Another static SMBidkGUIbase call that bypasses the shared instance.
	 */
	public static void setMachineOffline()
	{	SMBidkGUIbase.setMachineOffline();
	}

	/**
	 * The count comes from the shared instance without naming a server. The overload below passes
	 * one explicitly.
	 */
	public static int getOnlineNodes()
	{ return m_SMBidkGUIbase.getOnlineNodes();
	}

	/**
	 * The same count, asked of the given server instead of the current one.
	 */
	public static int getOnlineNodes(String szServer)
	{ return m_SMBidkGUIbase.getOnlineNodes(szServer);
	}
	
	/**
	 * Returns the base's GregorianCalendar as is. No time zone or other adjustment is applied
	 * here.
	 */
	public static GregorianCalendar getServerTime()
	{ return m_SMBidkGUIbase.getServerTime();
	}

	/**
	 * The Vector of node names is passed through unchanged, and the int return is the base's
	 * status.
	 */
	public static int deleteInactiveMachines(Vector szNodeName)
	{ return m_SMBidkGUIbase.deleteInactiveMachines(szNodeName);
	}

	public static void checkSystemPropsFile()
	{
	    // Forwards to the shared instance with no arguments and no result, so any outcome shows
	    // only through the base's own effects.
	    m_SMBidkGUIbase.checkSystemPropsFile();
	}

	/**
	 * Like checkSystemPropsFile, this returns nothing, so callers cannot learn from this call
	 * whether saving succeeded.
	 */
	public static void saveSystemProps()
	{ m_SMBidkGUIbase.saveSystemProps();
	}

	/**
	 * Hands the caller's File object to the shared instance. No check that the file exists is made
	 * here.
	 */
	public static void sendSystemPropsFile(File fileProp)
	{ m_SMBidkGUIbase.sendSystemPropsFile(fileProp);
	}
	
	//
	// Cancel a given task
	//
	public static void cancelTask(SMBtask smbTask)
	{ m_SMBidkGUIbase.cancelTask(smbTask);
	}

	//
	// Cancel the local process
	//
	public static void cancelLocalCurrentProcess()
	{ m_SMBidkGUIbase.cancelLocalCurrentProcess();
	}
	
	// 
	// Check TS Server Status
	//
	public static boolean TSServerStatus()
	{ return SMBidkGUIbase.TSServerStatus();
	}
}
