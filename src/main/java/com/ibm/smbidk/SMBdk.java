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
import com.ibm.tspaces.TupleSpaceCommunicationException;
import com.ibm.tspaces.TupleSpaceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 *
 * Software Maintenance Development Kit<br>
 *
 * <p>This class can be used to allow to develop a new UI for the SMB solution,
 * one using the command line for instance.<br>
 * To compile a process issue the command:<br>
 * * at command line type<br>
 * >javac SSSS.java<br>
 * where:<br>
 * SSSS.java is the file you are compiling.<br>
 * e.g. :<br>
 * >javac MyDownload.java<br>
 * >java MyDownload where MyDownload is a file which uses the new IDK.<br><br>
 * * under your favorite IDE<br>
 * in the classpath add c:\surfin\smb\classes\20\<br>
 * type as argument the name of the file you will be running<br>
 * F5 (Run..) is the command to compile project under Visual Age<br><br>
 * * under Visual Age :<br>
 * > create an new applications project<br>
 * > in the Project Path add c:\surfin\smb\classes\20\<br>
 * > type as argument the name of the file you will be running<br>
 * > set fully qualified name of the file as the main class<br>
 * > F5 (Run..) is the command to compile project under Visual Age<br><br>
 * * under Visual Cafe :<br>
 * > create an new applications project<br>
 * > in the Build->Classpath add c:\surfin\smb\classes\20\<br>
 * > type as argument the name of the file you will be running<br>
 * > F5 (Run..) is the command to compile project under Visual Cafe<br><br>
 *
 * To run the project (under an IDE) the command line argument (A1)
 * will be assumed by the engine.<br>
 * e.g. A1 will be the name of a file you run<br>
 *
 */
 
public class SMBdk {

	/** Shared GUI base all calls are delegated to */
	private static SMBidkGUIbase m_SMBidkGUIbase = new SMBidkGUIbase();

	/**
	* This is the TSSEventManager which sends the event to
	* the associated listener in each bean.
	*/
	private static SMBTSSEventManager tssEvent;

	/**
	 * Manager dispatching diskette/CD update events.
	 */
	private static SMBDisketteUpdateEventManager
		disketteUpdateEventManager;

/**
 * DISKETTE Packages
 */

	/**
	 * This method allows adding an event listener.
	 *
	 * @param l <code>SMBDisketteUpdateListener</code>
	 */
	public static void addDisketteUpdateListener(
  	SMBDisketteUpdateListener l){
  	// The manager is held in a static field, so a listener registered here is shared by every user
  	// of this class and is not tied to any instance.
  	disketteUpdateEventManager.addDisketteUpdateListener(l);
  }


	/**
	 * This method allows removing an event listener.
	 *
	 * @param l <code>SMBDisketteUpdateListener</code>
	 */
	public static void removeDisketteUpdateListener(
  	SMBDisketteUpdateListener l){
  	// Removal goes to the same static manager that the listener was added to.
  	disketteUpdateEventManager.removeDisketteUpdateListener(l);

	}

	/**
	 * This method executes the given diskette/CD update.
	 *
	 * @param update <code>Update</code> update to execute
	 */
	public static void executeDisketteUpdate(Update update){
  	// This call goes straight to the diskette install admin, not through the shared GUI base that
  	// most other methods here delegate to.
  	SMBDisketteInstallAdmin.executeDiskUpdate(update);
  }



	/**
	 * This method launches a mini listener, that listens for
	 * updates on the diskette/CD. It retrieves each file over TSS.
	 */
	 public static void launchConsoleDiskUpdateListener(){
	 	// Pair this with killConsoleDiskUpdateListener, which stops the listener through the same
	 	// shared GUI base.
	 	m_SMBidkGUIbase.launchConsoleDiskUpdateListener();
	 }

	/**
	 * This method kills the console disk/CD update listener
 	 */
	 public static void killConsoleDiskUpdateListener(){
	 	m_SMBidkGUIbase.killConsoleDiskUpdateListener();
	 }


	/**
	 * This method retrieves all configuration files needed to run a disk/CD update.
	 *
	 * @param szUpdName <code>String</code> update name
	 * @param szCopyToLocation <code>String</code> Target Directory
	 *
	 */
	 public static void getDiskUpdateFiles(String
    szUpdName, String szCopyToLocation) throws FileNotFoundException{

    // A FileNotFoundException from the GUI base propagates to the caller unchanged.
    m_SMBidkGUIbase.getDiskUpdateFiles(szUpdName, szCopyToLocation);

	 }


/**
 * TSS EVENT Packages
 */


	/**
	 * This method allows adding an event listener.
	 *
	 * @param l <code>SMBTSSListener</code>
	 */
	public static void addTSSEventListener(SMBTSSListener l){
		// As with the diskette listeners, TSS listeners are kept by a static manager and shared
		// across all callers.
		tssEvent.addTSSListener(l);
	 }


	/**
	 * This method allows removing an event listener.
	 *
	 * @param l <code>SMBTSSListener</code>
	 */
	 public static void removeTSSEventListener(SMBTSSListener l){
		tssEvent.removeTSSListener(l);
	 }

/**
 * TASK Packages
 */

	/**
	 * This method cancels the current process.
	 *
	 * @return error code
	 */
	 public static int cancelCurrentProcess(){
  	// The int code from the shared GUI base is returned unchanged. This class never maps or checks
  	// codes, and the same holds for every int-returning method below.
  	int nRetCode = m_SMBidkGUIbase.cancelCurrentProcess();
  	return nRetCode;
	 }

	/**
	 * This method retrieves all available SCH Tasks.
	 * @param tasks <code>Vector</code>
	 * @return error code
	 */
	 public static int getAllSchedulerTasks(Vector tasks){
  	// The caller's Vector is handed to the GUI base as is. This method neither creates nor clears
  	// it.
  	int nRetCode = m_SMBidkGUIbase.getAllSchedulerTasks(tasks);
  	return nRetCode;
	 }

	/**
	 * This method modifies an existing task
	 *
	 * @param taskToModify <code>String</code> name of the task to modify
	 * @param task <code>SMBtask</code>
	 * @return error code
	 */
	 public static int modifySchedulerTask(String taskToModify, SMBtask task){
  	// taskToModify names the existing task, and the new attributes come from task.
  	int nRetCode = m_SMBidkGUIbase.modifySchedulerTask(taskToModify, task);
  	return nRetCode;
	 }

	/**
	 * This method adds a new task
	 * @param task <code>SMBtask</code>
	 * @return error code
	 */
	 public static int addSchedulerTask(SMBtask task){
  	int nRetCode = m_SMBidkGUIbase.addSchedulerTask(task);
  	return nRetCode;
	 }

	/**
	 * This method removes an existing task
	 * @param task <code>SMBtask</code>
	 * @return error code
	 */
	 public static int removeSchedulerTask(SMBtask task){
  	int nRetCode = m_SMBidkGUIbase.removeSchedulerTask(task);
  	return nRetCode;
	 }

  /**
   * This method performs the retrieve and list
   * actions on this thread
   *
   * @param toListUpdatesList <code>SMBupdatesToClient []</code> default list to be used
   * for this action.
   * @exception Exception for the retrieve and show action
   */
  public static void doListUpdatesAction(
  	SMBupdatesToClient [] toListUpdatesList) throws
  	SMBNoConnectionException, SMBServerMaintException,
  	SMBBackLevelException, SMBMimeException,
  	SMBProxyValidateException, SMBFTPException,
  	SMBCandidatesException, SMBTaskException, TupleSpaceException,
		AutoProxyRetrievalException, AutoProxyEvaluationException,
		SMBCancelTaskException, Exception {

    // Nothing is caught here, so every exception from the GUI base reaches the caller,
    // cancellation included. The download and install actions behave the same way.
    m_SMBidkGUIbase.doListUpdatesAction(toListUpdatesList);
    return;
  }

  /**
   * This method performs download updates
   * action on this thread
   *
   * @param toDownloadList <code>SMBupdatesToClient []</code>
   * list with all updates to be downloaded
   * @exception Exception for the download
   * and retrieve data
   */
  public static void doDownloadUpdatesAction(
  	SMBupdatesToClient [] toDownloadList)
  	throws SMBNoConnectionException, SMBServerMaintException,
  	SMBBackLevelException, SMBMimeException, SMBProxyValidateException,
  	SMBFTPException, SMBCandidatesException, SMBTaskException,
  	TupleSpaceException, AutoProxyRetrievalException,
  	AutoProxyEvaluationException, SMBCancelTaskException, Exception {

		m_SMBidkGUIbase.doDownloadUpdatesAction(toDownloadList);
   return;
  }

  /**
   * This method performs install updates
   * action on this thread
   *
   * @param toInstallList <code>SMBupdatesToClient []</code>
   * list with all updates to be installed
   * @exception Exception for the install
   * and retrieve data
   */
	public static void doInstallUpdatesAction(
  	SMBupdatesToClient [] toInstallList) throws SMBNoConnectionException,
  	SMBServerMaintException, SMBBackLevelException, SMBMimeException,
  	SMBProxyValidateException, SMBFTPException, SMBCandidatesException,
  	SMBTaskException, TupleSpaceException, AutoProxyRetrievalException,
  	AutoProxyEvaluationException, SMBCancelTaskException, Exception {

		m_SMBidkGUIbase.doInstallUpdatesAction(toInstallList);
  	return;
  }

  /**
   * This method performs (un)install updates
   * action on this thread; any exception is printed, not thrown
   *
   * @param toUninstallList <code>SMBupdatesToClient []</code>
   * list with all updates to be uninstalled
   */
  public static void doUninstallUpdatesAction(
  	SMBupdatesToClient [] toUninstallList) {

  	try {
			// Unlike the list, download and install actions, a failure here is only printed to
			// standard output and never rethrown. A caller cannot tell from this method whether
			// the uninstall succeeded.
			m_SMBidkGUIbase.doUninstallUpdatesAction(toUninstallList);
		}
		catch (Exception e){
     System.out.println("******* SMBdk doUninstallUpdatesAction : "
			 + e);
		}

  }

  /**
   * This method performs the retrieve data
   * action on this thread
   *
   * @return <code>SMBupdatesToClient []</code> object with all
   * updates for this client
   * @exception Exception for the retrieve and show action
   */
  public static SMBupdatesToClient [] doRetrieveDataAction()
  	throws SMBNoConnectionException, SMBServerMaintException,
    SMBBackLevelException, SMBMimeException,
    SMBProxyValidateException, SMBFTPException,
    SMBTaskException, TupleSpaceException, AutoProxyRetrievalException,
    AutoProxyEvaluationException, SMBCancelTaskException, Exception {

  	SMBupdatesToClient tmp[] = null;
		// Whatever the GUI base returns, null included, is passed back unchanged.
		tmp =  m_SMBidkGUIbase.doRetrieveDataAction();
  	return tmp;
  }


   /**
   * This method allows cancel a task.
   *
   * @param task <code>SMBtask</code> task to be canceled
   */
  public static void cancelTask(SMBtask task){

  	m_SMBidkGUIbase.cancelTask(task);

  }


  /**
   * This method allows to cancel the current process.
   *
   */
	public static void cancelLocalCurrentProcess(){

		// This is a separate path from cancelCurrentProcess, which returns a code, and from
		// cancelTask, which targets one task.
		m_SMBidkGUIbase.cancelLocalCurrentProcess();

	}


  /**
   * This method allows to update the process counter.
   *
   * @param evt<code>ProgressEvent</code> Generated Event
   */
	public static void progressChange(ProgressEvent evt){

		// Progress events and progress listeners both go through the same shared GUI base.
		m_SMBidkGUIbase.progressChange(evt);

	}


  /**
   * This method allows adding a listener for the process counter.
   *
   * @param obj<code>ProgressListener</code> Process Listener
   */
	public static void addProgressListener(ProgressListener obj){

		m_SMBidkGUIbase.addProgressListener(obj);

	}


  /**
   * This method allows removing a listener for the process counter.
   *
   * @param obj<code>ProgressListener</code> Process Listener
   */
	public static void removeProgressListener(ProgressListener obj){

		m_SMBidkGUIbase.removeProgressListener(obj);

	}



/**
 * DB ROUTINES Packages
*/

	 /**
   * This method loads the application.
   */
	 public static int loadApplication(){
  	int nRetCode = m_SMBidkGUIbase.loadApplication();
  	return nRetCode;
	 }

	 /**
   * This method write DB objects.
   */
	 public static int writeDBdata(String objectID, Object data){
  	int nRetCode = m_SMBidkGUIbase.writeDBdata(objectID, data);
  	return nRetCode;
	 }

	/**
   * This method read  DB objects.
   */
	 public static int readDBdata(String objectID, Object data){
  	// Java passes the reference by value. The GUI base can change the given object's contents but
  	// cannot hand back a different object through data, so the caller must pass an object that can
  	// be filled in.
  	int nRetCode = m_SMBidkGUIbase.readDBdata(objectID, data);
  	return nRetCode;
	 }

/**
 * EXIT clearing resources.
 */

  /**
   * This method serves for Software Update server
   * programs to EXIT and clean up their resources.<br>
   * If it is an user, it will logoff as well.<br>
   */
	 public static int shutDownApplication(){
  	int nRetCode = m_SMBidkGUIbase.shutDownApplication();
  	return nRetCode;
	 }

/**
 * TOOL Kit Packages
 */

  /**
   * This method returns the current process.
   */
	 public static String getCurrentProcess() throws TupleSpaceException{
  	String szCurrentProcess = m_SMBidkGUIbase.getCurrentProcess();
  	return szCurrentProcess;
	 }

  /**
   * This method retrieves the readme of an update
   * into a local location.
   */
	 public static int getReadme(String updateID, String szLocalLocation){
  	int nRetCode = m_SMBidkGUIbase.getReadme(updateID, szLocalLocation);
  	return nRetCode;
	 }

  /**
   * This method returns from SMB Database
   * installation history.
   */
	 public static int getHistory(String szMachineName, Vector vHistory){
  	int nRetCode = m_SMBidkGUIbase.getHistory(szMachineName, vHistory);
  	return nRetCode;
	 }

  /**
   * This method gets active and inactive machines names
   */
	 public static int getMachines(Vector szActiveMachineNames,
		Vector szInactiveMachineNames){
  	// Active and inactive names come back through two separate Vectors supplied by the caller.
  	int nRetCode = m_SMBidkGUIbase.getMachines(szActiveMachineNames,
			szInactiveMachineNames);
  	return nRetCode;
	 }

  /**
   * This method detects if any console is running
   */
	 public static Vector isConsoleRunning(){
  	Vector consoleRunning = m_SMBidkGUIbase.isConsoleRunning();
  	return consoleRunning;
	 }


  /**
   * This method detects if this instance is running as 
   * a console.
   */
	 public static boolean isConsoleRunningLocally(){
  	boolean isConsoleLocal = m_SMBidkGUIbase.isConsoleRunningLocally();
  	return isConsoleLocal;
	 }




 /**
   * This method detects if any console is running
 */
	 public static Vector isConsoleRunning(boolean bOK){
  	// This overload passes bOK through to the GUI base. The no-argument version above passes no
  	// flag.
  	Vector consoleRunning = m_SMBidkGUIbase.isConsoleRunning(bOK);
  	return consoleRunning;
	 }

  /**
   * This method detects the status for of node
   */
	 public static boolean isThisMachineOnline(){
  	boolean bMachineStatus = m_SMBidkGUIbase.isThisMachineOnline();
  	return bMachineStatus;
	 }

  /**
   * This method sets the current machine as online
	 */
	 public static void setThisNodeAsOnline(){
  	m_SMBidkGUIbase.setThisNodeAsOnline();
	 }

  /**
   * This method sets the current machine as Offline
  */
	 public static void setMachineOffline(){
  	m_SMBidkGUIbase.setMachineOffline();
	 }


  /**
   * This method test the password
   */
	 public static boolean isPwdOK(String szPwd, String szGetSrvName)
		throws TupleSpaceCommunicationException{
  	// Besides returning false, this can throw TupleSpaceCommunicationException from the GUI base.
  	boolean blnOK = m_SMBidkGUIbase.isPwdOK(szPwd, szGetSrvName);
  	return blnOK;
	 }

  /**
   * This method sets the password
   */
	 public static boolean setPwd(String szPwd){
  	// Unlike isPwdOK, this declares no checked exception, so only the boolean reports the outcome.
  	boolean blnOK = m_SMBidkGUIbase.setPwd(szPwd);
  	return blnOK;
	 }

  /**
   * This method returns information about client properties
   */
	 public static Vector getsNetworkProperties(){
  	Vector vList = m_SMBidkGUIbase.getsNetworkProperties();
  	return vList;
	 }

  /**
   * This method set client properties
   */
	 public static void setNetworkProperties(Vector szVector){
  	m_SMBidkGUIbase.setNetworkProperties(szVector);
	 }

  /**
   * This method return Windows external Dialup Connections
   */
	 public static String getsDialupConnections(){
  	String szDialupData = m_SMBidkGUIbase.getsDialupConnections();
  	return szDialupData;
	 }

  /**
   * This method gets number switched On Nodes
   * in TupleSpace Server
   */
	 public static int getOnlineNodes(){
  	int nNumberSwitchedOnMachines = m_SMBidkGUIbase.getOnlineNodes();
  	return nNumberSwitchedOnMachines;
	 }

  /**
   * This method allow deleting names/client from data base
   */
	 public static int deleteInactiveMachines(Vector szNodeName){
  	int nRetCode = m_SMBidkGUIbase.deleteInactiveMachines(szNodeName);
  	return nRetCode;
	 }

  /**
   * This method checks system properties in remote machine.
   */
	 public static void checkSystemPropsFile(){
  	m_SMBidkGUIbase.checkSystemPropsFile();
	 }

  /**
   * This method save system properties in remote machine.
   */
	 public static void saveSystemProps(){
  	m_SMBidkGUIbase.saveSystemProps();
	 }

  /**
   * This method send system properties Hash to refresh a remote machine.
   */
	 public static void sendSystemPropsFile(File fileProp){
  	// The file is forwarded as given, and this method does not check that it exists.
  	m_SMBidkGUIbase.sendSystemPropsFile(fileProp);
	 }

  /**
   * This method return TS server working status
   */
	 public static boolean TSServerStatus(){
  	boolean bServerStatus = m_SMBidkGUIbase.TSServerStatus();
  	return bServerStatus;
	 }

  /**
   * This method return actual server time
   * from TS server machine
   */
	 public static GregorianCalendar getServerTime(){
  	GregorianCalendar gc = m_SMBidkGUIbase.getServerTime();
  	return gc;
	 }

  /**
   * This method helps starting server
   */
	 public static void serverIsUpWhenChanged(String szNewSrvPwdEntered){
  	// The newly entered server password is passed through to the GUI base unchanged.
  	m_SMBidkGUIbase.serverIsUpWhenChanged(szNewSrvPwdEntered);
	 }

  /**
   * This method kills the listeners
   */
	 public static void killListeners(){
  	m_SMBidkGUIbase.killListeners();
	 }

  /**
   * This method returns the name of this machine
   */
	 public static String getThisMachineName(){
  	String szThisMachineName = m_SMBidkGUIbase.getThisMachineName();
  	return szThisMachineName;
	 }

  /**
   * This method returns the current server module name
   */
	 public static String getCurrentServerModuleName(){
  	String szCurrentServerModuleName = m_SMBidkGUIbase.getCurrentServerModuleName(); 
    return szCurrentServerModuleName;
	 }
	 
	 /**
    * This method set console machine OnLine
	 */
	 public static void setConsoleOnline(){
  	m_SMBidkGUIbase.setConsoleOnline();
}
	/**
   * This method set console machine Offline
	 */
	 public static void setConsoleOffline(){
  	m_SMBidkGUIbase.setConsoleOffline();
	 }

// MAIN PROGRAM DECLARATION
   public static void main (String args[]){

  }


}
